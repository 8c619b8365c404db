// Stand-in for NeoForge's IItemHandler: a machine's slots.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
  ItemStack getStackInSlot(int slot);
}
