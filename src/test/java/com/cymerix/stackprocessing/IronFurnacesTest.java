/*
 * Checks that one cook time of an Iron Furnaces style furnace smelts all 16 raw iron and pays fuel
 * for them, while an excluded furnace type, a heater in the fuel slot and the ironFurnaces toggle
 * set to false each keep one item per cook time.
 */
package com.cymerix.stackprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ironfurnaces.items.ItemHeater;
import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTile;
import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;
import ironfurnaces.tileentity.furnaces.BlockMillionFurnaceTile;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class IronFurnacesTest {
  private static BlockIronFurnaceTileBase cycle(BlockIronFurnaceTileBase furnace, ItemStack fuel) {
    furnace.setItem(0, new ItemStack(Items.RAW_IRON, 16));
    furnace.setItem(1, fuel);
    Level level = new Level();
    // Ticks exactly one cook time as the furnace itself reports it, so without batching only one
    // item can finish.
    for (int i = 0; i < furnace.getCookTime(); i++) furnace.tick(level);
    return furnace;
  }

  @Test
  void oneSmeltDoesTheStackAndPaysItsFuel() throws Exception {
    ModHost.load("");
    BlockIronFurnaceTileBase furnace = cycle(new BlockIronFurnaceTile(), new ItemStack(Items.COAL, 4));
    assertEquals("16 iron_ingot", furnace.getItem(2).toString());
    // Two of the four coal are spent on the 16 items, and 1 tick of burn is left over.
    assertEquals("2 coal", furnace.getItem(1).toString());
    assertEquals(1, furnace.furnaceBurnTime);
  }

  @Test
  void excludedFurnacesHeatersAndTheToggleSmeltOne() throws Exception {
    ModHost.load("");
    // The million furnace expects a single ingot even with the mod on.
    assertEquals("1 iron_ingot", cycle(new BlockMillionFurnaceTile(), new ItemStack(Items.COAL, 4)).getItem(2).toString());
    BlockIronFurnaceTileBase heated = new BlockIronFurnaceTile();
    // The furnace is given burn time up front so it can run while a heater, not a fuel, sits in
    // slot 1.
    heated.furnaceBurnTime = 10_000;
    assertEquals("1 iron_ingot", cycle(heated, new ItemStack(new ItemHeater())).getItem(2).toString());
    ModHost.load("[integrations]\nironFurnaces = false\n");
    assertEquals("1 iron_ingot", cycle(new BlockIronFurnaceTile(), new ItemStack(Items.COAL, 4)).getItem(2).toString());
  }
}
