/*
 * Checks that, with the mod loaded, one tick of an Ender IO style machine task crafts once per 100
 * energy until the eight raw iron or the stored energy run out, and that turning the enderIO
 * integration off leaves a single craft.
 */
package com.cymerix.stackprocessing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.enderio.enderio.foundation.SimpleMachineRecipe;
import com.enderio.enderio.foundation.io.energy.MachineEnergyStorage;
import com.enderio.enderio.foundation.task.SimpleMachineTask;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class EnderIOTest {
  /**
   * The stub task's own tick finishes at most one craft, so any count above one comes from the
   * mod.
   */
  private static SimpleMachineTask craftOnce(int energy) {
    var recipe = new SimpleMachineRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT), 100);
    var task = new SimpleMachineTask(new Level(), new MachineEnergyStorage(energy),
        new ItemStack(Items.RAW_IRON, 8), List.of(new RecipeHolder<>("smelt", recipe)));
    task.tick();
    return task;
  }

  @Test
  void aFinishedCraftRepeatsWhileEnergyLasts() throws Exception {
    ModHost.load("");
    SimpleMachineTask task = craftOnce(1000);
    assertEquals("8 iron_ingot", task.output.toString());
    // 1000 − 8 × 100 = 200, the eight crafts at the recipe's 100 each.
    assertEquals(200, task.getEnergyStorage().getEnergyStored());
    // 300 energy pays for only three crafts.
    assertEquals("3 iron_ingot", craftOnce(300).output.toString());
    ModHost.load("[integrations]\nenderIO = false\n");
    assertEquals("1 iron_ingot", craftOnce(1000).output.toString());
  }
}
