// Stand-in for Immersive Engineering's FurnaceHandler: fuel-burning logic; slots before the fuel slot are inputs, the one after it the output.
package blusunrize.immersiveengineering.common.blocks.multiblocks.logic;

import blusunrize.immersiveengineering.api.crafting.IESerializableRecipe;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class FurnaceHandler<R extends IESerializableRecipe> {
  private int process;
  private int processMax;
  private int burnTime;
  private int lastBurnTime;
  private final int fuelSlot;
  private final List<R> recipes;

  public FurnaceHandler(int fuelSlot, List<R> recipes) {
    this.fuelSlot = fuelSlot;
    this.recipes = recipes;
  }

  public boolean tickServer(IMultiblockContext<? extends IFurnaceEnvironment<R>> ctx) {
    IFurnaceEnvironment<R> env = ctx.getState();
    IItemHandlerModifiable inv = env.getInventory();
    R recipe = isAnyInputEmpty(inv) ? null : getRecipe(env);
    if (recipe == null) {
      process = 0;
      return false;
    }
    if (burnTime <= 0) {
      ItemStack fuel = inv.getStackInSlot(fuelSlot);
      int burn = env.getBurnTimeOf(ctx.getLevel().getRawLevel(), fuel);
      if (burn <= 0) return false;
      burnTime = lastBurnTime = burn;
      if (fuel.hasCraftingRemainingItem() && fuel.getCount() == 1) {
        inv.setStackInSlot(fuelSlot, fuel.getCraftingRemainingItem());
      } else {
        fuel.shrink(1);
      }
    }
    burnTime--;
    processMax = getProcessTime(recipe);
    if (++process >= processMax) {
      process = 0;
      doRecipeIO(env);
    }
    return true;
  }

  private boolean isAnyInputEmpty(IItemHandler inv) {
    for (int i = 0; i < fuelSlot; i++) if (inv.getStackInSlot(i).isEmpty()) return true;
    return false;
  }

  private R getRecipe(IFurnaceEnvironment<R> env) {
    IItemHandlerModifiable inv = env.getInventory();
    ItemStack out = inv.getStackInSlot(fuelSlot + 1);
    for (R recipe : recipes) {
      boolean matches = true;
      for (int i = 0; i < recipe.inputs().size(); i++) matches &= recipe.inputs().get(i).test(inv.getStackInSlot(i));
      ItemStack made = recipe.output();
      if (matches && (out.isEmpty() || ItemStack.isSameItemSameComponents(out, made)
          && out.getCount() + made.getCount() <= out.getMaxStackSize())) return recipe;
    }
    return null;
  }

  private void doRecipeIO(IFurnaceEnvironment<R> env) {
    R recipe = getRecipe(env);
    if (recipe == null) return;
    IItemHandlerModifiable inv = env.getInventory();
    for (int i = 0; i < recipe.inputs().size(); i++) inv.getStackInSlot(i).shrink(recipe.inputs().get(i).getCount());
    ItemStack out = inv.getStackInSlot(fuelSlot + 1);
    if (out.isEmpty()) inv.setStackInSlot(fuelSlot + 1, recipe.output().copy());
    else out.grow(recipe.output().getCount());
  }

  private int getProcessTime(R recipe) {
    return recipe.time();
  }

  public interface IFurnaceEnvironment<R extends IESerializableRecipe> {
    IItemHandlerModifiable getInventory();

    int getBurnTimeOf(Level level, ItemStack fuel);
  }
}
