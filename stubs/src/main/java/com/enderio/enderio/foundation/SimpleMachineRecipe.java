// Stand-in for an Ender IO machine recipe: one input item into an output stack for an amount of energy.
package com.enderio.enderio.foundation;

import com.enderio.core.common.recipes.OutputStack;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

public record SimpleMachineRecipe(Item input, ItemStack output, int energy) implements MachineRecipe<SingleRecipeInput> {
  @Override
  public boolean matches(SingleRecipeInput recipeInput, Level level) {
    return recipeInput.item().is(input);
  }

  @Override
  public ItemStack getResultItem(HolderLookup.Provider registries) {
    return output;
  }

  @Override
  public List<OutputStack> craft(SingleRecipeInput recipeInput, RegistryAccess registryAccess) {
    return List.of(new OutputStack(output.copy()));
  }
}
