// Stand-in for Minecraft's AbstractCookingRecipe: one ingredient cooked into a result over a cook time.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
  private final Item ingredient;
  private final ItemStack result;
  private final int cookingTime;

  protected AbstractCookingRecipe(Item ingredient, ItemStack result, int cookingTime) {
    this.ingredient = ingredient;
    this.result = result;
    this.cookingTime = cookingTime;
  }

  @Override
  public boolean matches(SingleRecipeInput input, Level level) {
    // Tests one exact item; Minecraft tests an Ingredient, which may accept several items.
    return input.item().is(ingredient);
  }

  public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries) {
    return result.copy();
  }

  @Override
  public ItemStack getResultItem(HolderLookup.Provider registries) {
    return result;
  }

  public int getCookingTime() {
    return cookingTime;
  }
}
