// Stand-in for Minecraft's AbstractFurnaceBlock: its LIT property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class AbstractFurnaceBlock {
  public static final BooleanProperty LIT = new BooleanProperty("lit");
}
