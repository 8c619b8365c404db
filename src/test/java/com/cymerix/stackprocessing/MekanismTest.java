/*
 * Checks that a Mekanism style cached recipe batches the whole input into one operation paid in
 * energy, and that a batch which runs out of energy waits, then finishes as a smaller batch.
 */
package com.cymerix.stackprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mekanism.api.recipes.cache.CachedRecipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class MekanismTest {
  private static CachedRecipe recipe(long energy) {
    return new CachedRecipe(new ItemStack(Items.RAW_IRON, 64), Items.IRON_INGOT, energy, 10, 100, 1);
  }

  private static void process(CachedRecipe recipe, int ticks) {
    for (int i = 0; i < ticks; i++) recipe.process();
  }

  @Test
  void anOperationRunsTheBaselineTimesTheBatchSize() throws Exception {
    ModHost.load("");
    // 64,000 equals 64 × 10 × 100, the constructor's 10 and 100 scaled by a batch of 64.
    CachedRecipe recipe = recipe(64_000);
    process(recipe, 100);
    assertEquals("64 iron_ingot", recipe.output.toString());
    ModHost.load("[integrations]\nmekanism = false\n");
    recipe = recipe(64_000);
    process(recipe, 100);
    assertEquals("1 iron_ingot", recipe.output.toString());
  }

  @Test
  void aStarvedBatchWaitsThenFlushesSmaller() throws Exception {
    ModHost.load("");
    // 50 × 640 + 100 pays a 64 batch for 50 ticks at 640 a tick and leaves 100, which stays
    // untouched through tick 250.
    CachedRecipe recipe = recipe(50 * 640 + 100);
    process(recipe, 250);
    assertEquals(100, recipe.energy);
    process(recipe, 1);
    assertEquals(0, recipe.energy);
    recipe.energy = 49 * 100;
    process(recipe, 49);
    // The smaller batch of 10 pays 100 a tick, from the 100 left and then 49 × 100, for the last
    // 50 ticks: 10 ingots, 54 raw iron left.
    assertEquals("10 iron_ingot", recipe.output.toString());
    assertEquals(54, recipe.input.getCount());
  }
}
