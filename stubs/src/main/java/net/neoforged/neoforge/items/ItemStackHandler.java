// Stand-in for NeoForge's ItemStackHandler: a fixed number of plain slots.
package net.neoforged.neoforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike NeoForge, setting a slot calls no onContentsChanged hook.
 */
public class ItemStackHandler implements IItemHandlerModifiable {
  private final NonNullList<ItemStack> stacks;

  public ItemStackHandler(int size) {
    stacks = NonNullList.withSize(size, ItemStack.EMPTY);
  }

  @Override
  public ItemStack getStackInSlot(int slot) {
    return stacks.get(slot);
  }

  @Override
  public void setStackInSlot(int slot, ItemStack stack) {
    stacks.set(slot, stack);
  }
}
