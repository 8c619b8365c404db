// Stand-in for Minecraft's RecipeManager: the smelting recipes as plain data, and the furnace's recipe lookup.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class RecipeManager {
  public static final List<RecipeHolder<SmeltingRecipe>> SMELTING = List.of(
      new RecipeHolder<>("iron_ingot", new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT), 200)),
      new RecipeHolder<>("sponge", new SmeltingRecipe(Items.WET_SPONGE, new ItemStack(Items.SPONGE), 200)));

  public interface CachedCheck<I extends RecipeInput, T extends Recipe<I>> {
    Optional<RecipeHolder<T>> getRecipeFor(I input, Level level);
  }

  public static CachedCheck<SingleRecipeInput, SmeltingRecipe> createCheck() {
    // Ignores recipe type and caches nothing; Minecraft's check is per type and remembers its last
    // match.
    return (input, level) -> SMELTING.stream().filter(r -> r.value().matches(input, level)).findFirst();
  }

  private RecipeManager() {}
}
