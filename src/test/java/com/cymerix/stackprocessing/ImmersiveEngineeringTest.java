/*
 * Checks the mod against Immersive Engineering style stubs: a blast furnace run for one 1000-tick
 * process time turns all ten iron ingots into steel, burning fuel for each, and a coke oven run
 * for one cycle takes as much coal as its output slot has room for. With the immersiveEngineering
 * integration off, each machine makes a single output.
 */
package com.cymerix.stackprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blusunrize.immersiveengineering.api.crafting.IESerializableRecipe;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;
import blusunrize.immersiveengineering.common.blocks.multiblocks.logic.BlastFurnaceState;
import blusunrize.immersiveengineering.common.blocks.multiblocks.logic.CokeOvenLogic;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ImmersiveEngineeringTest {
  private static final Item STEEL = new Item("steel_ingot");
  private static final Item COKE = new Item("coal_coke");

  private static BlastFurnaceState blastFurnace() {
    var recipe = new IESerializableRecipe(List.of(new IngredientWithSize(Items.IRON_INGOT, 1)), new ItemStack(STEEL), 1000);
    BlastFurnaceState furnace = new BlastFurnaceState(List.of(recipe));
    furnace.inventory.setStackInSlot(0, new ItemStack(Items.IRON_INGOT, 10));
    furnace.inventory.setStackInSlot(1, new ItemStack(Items.COAL, 8));
    Level level = new Level();
    // 1000 ticks is one process time of the recipe; the stub handler alone finishes one steel in
    // it.
    for (int i = 0; i < 1000; i++) furnace.tick(level);
    return furnace;
  }

  private static CokeOvenLogic cokeOven(int coke) {
    var recipe = new IESerializableRecipe(List.of(new IngredientWithSize(Items.COAL, 1)), new ItemStack(COKE), 100);
    CokeOvenLogic oven = new CokeOvenLogic(List.of(recipe));
    oven.inventory.setStackInSlot(0, new ItemStack(Items.COAL, 20));
    oven.inventory.setStackInSlot(1, new ItemStack(COKE, coke));
    // The first tick starts a cycle and the next 100 raise its progress to the recipe's 100, so
    // 101 ticks finish exactly one cycle.
    for (int i = 0; i < 101; i++) oven.tickServer();
    return oven;
  }

  @Test
  void aBlastFurnaceRepeatsTheRecipeBurningFuelForEach() throws Exception {
    ModHost.load("");
    BlastFurnaceState furnace = blastFurnace();
    assertEquals("10 steel_ingot", furnace.inventory.getStackInSlot(2).toString());
    // At 1600 ticks a coal, 7 of the 8 coal cover the 10 × 1000 = 10000 ticks the ten steel need.
    assertEquals("1 coal", furnace.inventory.getStackInSlot(1).toString());
    ModHost.load("[integrations]\nimmersiveEngineering = false\n");
    // Under the stub alone a cycle takes min(20 coal, the recipe's 1, room) = 1 item.
    assertEquals("1 steel_ingot", blastFurnace().inventory.getStackInSlot(2).toString());
  }

  @Test
  void aCokeOvenTakesTheStackWithoutOverfilling() throws Exception {
    ModHost.load("");
    assertEquals("20 coal_coke", cokeOven(0).inventory.getStackInSlot(1).toString());
    CokeOvenLogic full = cokeOven(50);
    // With 50 coke already stored, room for 64 − 50 = 14 caps the batch: 14 coal taken, 6 left.
    assertEquals("64 coal_coke", full.inventory.getStackInSlot(1).toString());
    assertEquals("6 coal", full.inventory.getStackInSlot(0).toString());
    ModHost.load("[integrations]\nimmersiveEngineering = false\n");
    assertEquals("1 coal_coke", cokeOven(0).inventory.getStackInSlot(1).toString());
  }
}
