// Stand-in for Minecraft's ItemStack: a count of one item (NeoForge adds its burn time).
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.RecipeType;

public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack(null, 0);
  private final Item item;
  private int count;

  public ItemStack(Item item) {
    this(item, 1);
  }

  public ItemStack(Item item, int count) {
    this.item = item;
    this.count = count;
  }

  public boolean isEmpty() {
    return item == null || count <= 0;
  }

  public Item getItem() {
    // An empty stack gives null here, where Minecraft gives the air item.
    return isEmpty() ? null : item;
  }

  public int getCount() {
    return isEmpty() ? 0 : count;
  }

  public void grow(int amount) {
    count += amount;
  }

  public void shrink(int amount) {
    count -= amount;
  }

  public boolean is(Item other) {
    return getItem() == other;
  }

  public int getMaxStackSize() {
    return isEmpty() ? 64 : item.maxStackSize;
  }

  public ItemStack copy() {
    return copyWithCount(count);
  }

  public ItemStack copyWithCount(int newCount) {
    return isEmpty() ? EMPTY : new ItemStack(item, newCount);
  }

  public boolean hasCraftingRemainingItem() {
    return !isEmpty() && item.craftingRemainingItem != null;
  }

  public ItemStack getCraftingRemainingItem() {
    return hasCraftingRemainingItem() ? new ItemStack(item.craftingRemainingItem) : EMPTY;
  }

  public int getBurnTime(RecipeType<?> type) {
    return isEmpty() ? 0 : item.burnTime;
  }

  public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
    // Compares only the items; Minecraft also requires equal data components.
    return a.getItem() == b.getItem();
  }

  @Override
  public String toString() {
    return isEmpty() ? "empty" : count + " " + item;
  }
}
