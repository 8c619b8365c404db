// Stand-in for Ender IO's CraftingMachineTask: pays a recipe's progress in energy, then places its outputs and consumes its inputs.
package com.enderio.enderio.foundation.task;

import com.enderio.core.common.recipes.OutputStack;
import com.enderio.enderio.foundation.MachineRecipe;
import com.enderio.enderio.foundation.io.energy.IMachineEnergyStorage;

import java.util.List;

import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;

public abstract class CraftingMachineTask<R extends MachineRecipe<T>, T extends RecipeInput> extends PoweredMachineTask {
  protected final Level level;
  protected final T recipeInput;
  private RecipeHolder<R> recipe;
  private final List<RecipeHolder<R>> recipes;
  private int progressMade;

  protected CraftingMachineTask(Level level, IMachineEnergyStorage energy, T recipeInput, List<RecipeHolder<R>> recipes) {
    super(energy);
    this.level = level;
    this.recipeInput = recipeInput;
    this.recipes = recipes;
  }

  public void tick() {
    if (recipe == null || !recipe.value().matches(recipeInput, level)) {
      recipe = recipes.stream().filter(r -> r.value().matches(recipeInput, level)).findFirst().orElse(null);
      progressMade = 0;
      if (recipe == null) return;
    }
    R machineRecipe = recipe.value();
    int required = getProgressRequired(machineRecipe);
    progressMade += makeProgress(required - progressMade);
    if (progressMade < required) return;
    List<OutputStack> outputs =
        machineRecipe.craft(prepareToDetermineOutputs(machineRecipe, recipeInput), level.registryAccess());
    if (!placeOutputs(outputs, true)) return;
    placeOutputs(outputs, false);
    // Inputs are consumed only after the outputs are placed, unlike Ender IO's task, which
    // consumes them once when the craft starts, before any energy is spent.
    consumeInputs(machineRecipe);
    progressMade = 0;
  }

  protected int makeProgress(int availableProgress) {
    return getEnergyStorage().consumeEnergy(availableProgress);
  }

  protected abstract int getProgressRequired(R machineRecipe);

  protected T prepareToDetermineOutputs(R machineRecipe, T recipeInput) {
    return recipeInput;
  }

  protected abstract boolean placeOutputs(List<OutputStack> outputs, boolean isDryRun);

  protected abstract void consumeInputs(R machineRecipe);
}
