// Stand-in for Minecraft's Blocks: the wet sponge.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Items;

public final class Blocks {
  public static final Block WET_SPONGE = new Block(Items.WET_SPONGE);

  private Blocks() {}
}
