// Stand-in for Minecraft's Item: an id, a stack limit, a fuel burn time and what a craft leaves behind.
package net.minecraft.world.item;

public class Item {
  public final String id;
  final int maxStackSize;
  final int burnTime;
  final Item craftingRemainingItem;

  public Item(String id, int maxStackSize, int burnTime, Item craftingRemainingItem) {
    this.id = id;
    this.maxStackSize = maxStackSize;
    this.burnTime = burnTime;
    this.craftingRemainingItem = craftingRemainingItem;
  }

  public Item(String id) {
    this(id, 64, 0, null);
  }

  @Override
  public String toString() {
    return id;
  }
}
