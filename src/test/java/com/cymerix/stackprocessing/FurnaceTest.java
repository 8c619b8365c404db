/*
 * Drives a vanilla furnace block entity through serverTick with the mod loaded and checks the
 * batch: a full stack smelts in one 200-tick cook time and spends the fuel it needs, vanilla's
 * bucket handling survives, the batch follows edits to the input and fuel slots, is saved and
 * restored through NBT and shows on the flame gauge, and turning batching off restores one item
 * per cook time. Each test loads the server config through ModHost first, then builds a furnace
 * with the helper.
 */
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
    // The level gets an unlit furnace state at pos first, because every tick is handed that state
    // and lit() reads it; flag 3 is vanilla's update-and-send-to-clients flag.
    level.setBlock(pos, new BlockState(Map.of(AbstractFurnaceBlock.LIT, false)), 3);
    FurnaceBlockEntity furnace = new FurnaceBlockEntity();
    furnace.setItem(0, new ItemStack(input, inputs));
    furnace.setItem(1, new ItemStack(fuel, fuels));
    return furnace;
  }

  private void tick(AbstractFurnaceBlockEntity furnace, int ticks) {
    // The state is fetched again on each pass, so a LIT change made by one tick is seen by the
    // next.
    for (int i = 0; i < ticks; i++) AbstractFurnaceBlockEntity.serverTick(level, pos, level.getBlockState(pos), furnace);
  }

  private boolean lit() {
    return level.getBlockState(pos).getValue(AbstractFurnaceBlock.LIT);
  }

  @Test
  void aWholeStackSmeltsInOneCookTimeAndPaysItsFuel() throws Exception {
    ModHost.load("");
    FurnaceBlockEntity furnace = furnace(Items.RAW_IRON, 64, Items.COAL, 8);
    // One tick short of the 200-tick cook time nothing is out yet, but the furnace already burns.
    tick(furnace, 199);
    assertTrue(furnace.getItem(2).isEmpty());
    assertTrue(lit());
    tick(furnace, 1);
    assertEquals("64 iron_ingot", furnace.getItem(2).toString());
    // All 8 coal are spent: 64 items × 200 ticks = 12800 burn ticks, exactly 8 coal at 1600 each.
    assertTrue(furnace.getItem(1).isEmpty());
    // recipesUsed counts every smelted item, so the experience later paid out covers all 64.
    assertEquals(64, furnace.recipesUsed.get("iron_ingot"));
    tick(furnace, 1);
    // With no input left, the next tick shows the furnace unlit.
    assertFalse(lit());
  }

  @Test
  void lavaLeavesItsBucketAndAWetSpongeFillsIt() throws Exception {
    ModHost.load("");
    FurnaceBlockEntity furnace = furnace(Items.WET_SPONGE, 1, Items.LAVA_BUCKET, 1);
    tick(furnace, 200);
    assertEquals("1 sponge", furnace.getItem(2).toString());
    // Vanilla leaves an empty bucket where the lava bucket burned and fills a bucket in the fuel
    // slot with water when a wet sponge dries; the batch keeps both.
    assertEquals("1 water_bucket", furnace.getItem(1).toString());
  }

  @Test
  void theBatchFollowsTheSlots() throws Exception {
    ModHost.load("");
    FurnaceBlockEntity furnace = furnace(Items.RAW_IRON, 64, Items.COAL, 8);
    BatchFurnace batch = (BatchFurnace) furnace;
    tick(furnace, 10);
    // Halving the fuel mid-batch; 4 coal × 1600 = 6400 ticks cover 32 items of 200 ticks, the size
    // expected after one more tick.
    furnace.setItem(1, new ItemStack(Items.COAL, 4));
    tick(furnace, 1);
    assertEquals(32, batch.stackprocessing$getBatchSize());
    furnace.setItem(0, new ItemStack(Items.RAW_IRON, 64));
    // Putting back an equal input stack keeps the 10 + 1 ticks of progress.
    assertEquals(11, batch.stackprocessing$getBatchProgress());
    furnace.setItem(0, new ItemStack(Items.WET_SPONGE, 1));
    // A different item in the input slot drops the batch to size 0.
    assertEquals(0, batch.stackprocessing$getBatchSize());
  }

  @Test
  void theBatchSurvivesSaveAndLoad() throws Exception {
    ModHost.load("");
    FurnaceBlockEntity furnace = furnace(Items.RAW_IRON, 64, Items.COAL, 8);
    CompoundTag idle = new CompoundTag();
    furnace.saveAdditional(idle, RegistryAccess.EMPTY);
    // An idle furnace writes no batch keys.
    assertFalse(idle.contains("stackprocessing:size"));
    tick(furnace, 100);
    CompoundTag tag = new CompoundTag();
    furnace.saveAdditional(tag, RegistryAccess.EMPTY);
    assertEquals(64, tag.getInt("stackprocessing:size"));
    assertEquals(100, tag.getInt("stackprocessing:progress"));
    FurnaceBlockEntity loaded = new FurnaceBlockEntity();
    loaded.loadAdditional(tag, RegistryAccess.EMPTY);
    // A fresh entity loaded from the tag needs only the remaining 100 ticks to finish the 64.
    tick(loaded, 100);
    assertEquals("64 iron_ingot", loaded.getItem(2).toString());
  }

  @Test
  void theFlameGaugeShowsTheBatchAndOtherwiseVanilla() throws Exception {
    ModHost.load("");
    FurnaceBlockEntity furnace = furnace(Items.RAW_IRON, 2, Items.COAL, 1);
    // Vanilla's data slot 1 is the fuel duration and slot 0 the remaining burn time; before any
    // tick the duration is 0.
    assertEquals(0, furnace.dataAccess.get(1));
    tick(furnace, 50);
    assertEquals(200, furnace.dataAccess.get(1));
    // After 50 ticks the gauge shows the batch's 200-tick cook time with 150 left, rather than a
    // coal's 1600.
    assertEquals(150, furnace.dataAccess.get(0));
    ModHost.load("[general]\nenabled = false\n");
    // Once batching is off, the same furnace reports a fuel duration of 0.
    assertEquals(0, furnace.dataAccess.get(1));
  }

  @Test
  void disabledSmeltsOneItemPerCookTime() throws Exception {
    ModHost.load("[general]\nenabled = false\n");
    FurnaceBlockEntity furnace = furnace(Items.RAW_IRON, 64, Items.COAL, 8);
    tick(furnace, 200);
    assertEquals("1 iron_ingot", furnace.getItem(2).toString());
    // Vanilla smelts one ingot per cook time, and one coal is lit, leaving 7.
    assertEquals("7 coal", furnace.getItem(1).toString());
  }
}
