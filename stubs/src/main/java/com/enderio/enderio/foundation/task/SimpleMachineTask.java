// Stand-in for an Ender IO machine's task: one input slot, one output slot, an energy store.
package com.enderio.enderio.foundation.task;

import com.enderio.core.common.recipes.OutputStack;
import com.enderio.enderio.foundation.SimpleMachineRecipe;
import com.enderio.enderio.foundation.io.energy.IMachineEnergyStorage;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

public class SimpleMachineTask extends CraftingMachineTask<SimpleMachineRecipe, SingleRecipeInput> {
  public ItemStack output = ItemStack.EMPTY;

  public SimpleMachineTask(
      Level level, IMachineEnergyStorage energy, ItemStack input, List<RecipeHolder<SimpleMachineRecipe>> recipes) {
    super(level, energy, new SingleRecipeInput(input), recipes);
  }

  @Override
  protected int getProgressRequired(SimpleMachineRecipe machineRecipe) {
    return machineRecipe.energy();
  }

  @Override
  protected boolean placeOutputs(List<OutputStack> outputs, boolean isDryRun) {
    ItemStack made = outputs.get(0).stack();
    boolean fits = output.isEmpty()
        || ItemStack.isSameItemSameComponents(output, made)
            && output.getCount() + made.getCount() <= output.getMaxStackSize();
    if (fits && !isDryRun) output = made.copyWithCount(output.getCount() + made.getCount());
    return fits;
  }

  @Override
  protected void consumeInputs(SimpleMachineRecipe machineRecipe) {
    recipeInput.item().shrink(1);
  }
}
