// Stand-in for Immersive Engineering's IngredientWithSize: an item and how many of it.
package blusunrize.immersiveengineering.api.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record IngredientWithSize(Item item, int count) {
  public int getCount() {
    return count;
  }

  public boolean test(ItemStack stack) {
    return stack.is(item) && stack.getCount() >= count;
  }
}
