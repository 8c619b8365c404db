// Stand-in for Immersive Engineering's IMultiblockLevel: the level a multiblock stands in.
package blusunrize.immersiveengineering.api.multiblocks.blocks.env;

import net.minecraft.world.level.Level;

public interface IMultiblockLevel {
  Level getRawLevel();
}
