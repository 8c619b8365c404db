// Stand-in for Minecraft's Block: the item it drops as.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;

public class Block {
  private final Item item;

  public Block(Item item) {
    this.item = item;
  }

  public Item asItem() {
    return item;
  }
}
