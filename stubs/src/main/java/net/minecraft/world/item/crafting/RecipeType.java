// Stand-in for Minecraft's RecipeType: only smelting is used here.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
  RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {};
}
