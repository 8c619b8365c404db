// Stand-in for Ender IO's MachineRecipe: a recipe a machine crafts into outputs.
package com.enderio.enderio.foundation;

import com.enderio.core.common.recipes.OutputStack;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;

public interface MachineRecipe<T extends RecipeInput> extends Recipe<T> {
  List<OutputStack> craft(T input, RegistryAccess registryAccess);
}
