package com.cymerix.stackprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class FurnaceTest {
  private final Level level = new Level();
  private final BlockPos pos = new BlockPos(0, 64, 0);

  private FurnaceBlockEntity furnace(Item input, int inputs, Item fuel, int fuels) {
    level.setBlock(pos, new BlockState(Map.of(AbstractFurnaceBlock.LIT, false)), 3);
    FurnaceBlockEntity furnace = new FurnaceBlockEntity();
    furnace.setItem(0, new ItemStack(input, inputs));
    furnace.setItem(1, new ItemStack(fuel, fuels));
    return furnace;
  }

  private void tick(AbstractFurnaceBlockEntity furnace, int ticks) {
    for (int i = 0; i < ticks; i++) AbstractFurnaceBlockEntity.serverTick(level, pos, level.getBlockState(pos), furnace);
  }

  private boolean lit() {
    return level.getBlockState(pos).getValue(AbstractFurnaceBlock.LIT);
  }

  @Test
  void aWholeStackSmeltsInOneCookTimeAndPaysItsFuel() throws Exception {
    ModHost.load("");
    FurnaceBlockEntity furnace = furnace(Items.RAW_IRON, 64, Items.COAL, 8);
    tick(furnace, 199);
    assertTrue(furnace.getItem(2).isEmpty());
    assertTrue(lit());
    tick(furnace, 1);
    assertEquals("64 iron_ingot", furnace.getItem(2).toString());
    assertTrue(furnace.getItem(1).isEmpty());
    assertEquals(64, furnace.recipesUsed.get("iron_ingot"));
    tick(furnace, 1);
    assertFalse(lit());
  }
}
