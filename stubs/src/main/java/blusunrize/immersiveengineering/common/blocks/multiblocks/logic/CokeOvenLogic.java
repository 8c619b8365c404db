// Stand-in for Immersive Engineering's coke oven: slot 0 input, 1 output; a cycle takes up to the recipe's input count and yields its output per item.
package blusunrize.immersiveengineering.common.blocks.multiblocks.logic;

import blusunrize.immersiveengineering.api.crafting.IESerializableRecipe;
import blusunrize.immersiveengineering.api.crafting.IngredientWithSize;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class CokeOvenLogic {
  public final ItemStackHandler inventory = new ItemStackHandler(2);
  private final List<IESerializableRecipe> recipes;
  private IESerializableRecipe running;
  private int process;
  private int amount;

  public CokeOvenLogic(List<IESerializableRecipe> recipes) {
    this.recipes = recipes;
  }

  public void tickServer() {
    ItemStack output = inventory.getStackInSlot(1);
    int stored = output.getCount();
    if (running != null) {
      if (++process < running.time()) return;
      // Only items come out here, unlike Immersive Engineering's coke oven, which also fills its
      // tank with the recipe's creosote when a cycle ends.
      inventory.setStackInSlot(1, running.output().copyWithCount(stored + amount * running.output().getCount()));
      running = null;
      process = 0;
      return;
    }
    ItemStack input = inventory.getStackInSlot(0);
    for (IESerializableRecipe recipe : recipes) {
      IngredientWithSize in = recipe.inputs().get(0);
      if (!in.test(input) || !output.isEmpty() && !ItemStack.isSameItemSameComponents(output, recipe.output())) continue;
      amount = Math.min(Math.min(input.getCount(), in.getCount()), (64 - stored) / recipe.output().getCount());
      if (amount <= 0) return;
      input.shrink(amount);
      running = recipe;
      return;
    }
  }
}
