// Stand-in for Immersive Engineering's IMultiblockContext: a multiblock's state and level, handed to its logic each tick.
package blusunrize.immersiveengineering.api.multiblocks.blocks.env;

public interface IMultiblockContext<S> {
  S getState();

  IMultiblockLevel getLevel();
}
