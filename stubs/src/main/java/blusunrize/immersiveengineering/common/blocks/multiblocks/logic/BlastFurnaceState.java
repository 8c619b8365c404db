// Stand-in for Immersive Engineering's blast furnace: slot 0 input, 1 fuel, 2 output, run by a FurnaceHandler.
package blusunrize.immersiveengineering.common.blocks.multiblocks.logic;

import blusunrize.immersiveengineering.api.crafting.IESerializableRecipe;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockLevel;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;

public class BlastFurnaceState implements FurnaceHandler.IFurnaceEnvironment<IESerializableRecipe> {
  public final ItemStackHandler inventory = new ItemStackHandler(3);
  private final FurnaceHandler<IESerializableRecipe> furnace;

  public BlastFurnaceState(List<IESerializableRecipe> recipes) {
    furnace = new FurnaceHandler<>(1, recipes);
  }

  @Override
  public IItemHandlerModifiable getInventory() {
    return inventory;
  }

  /**
   * Fuel burns here for its ordinary furnace burn time, unlike Immersive Engineering's blast
   * furnace, which takes fuel times from its own blast furnace fuel recipes.
   */
  @Override
  public int getBurnTimeOf(Level level, ItemStack fuel) {
    return fuel.getBurnTime(null);
  }

  /** The multiblock's tick: hands this state and the level to the furnace logic. */
  public boolean tick(Level level) {
    BlastFurnaceState state = this;
    return furnace.tickServer(new IMultiblockContext<BlastFurnaceState>() {
      @Override
      public BlastFurnaceState getState() {
        return state;
      }

      @Override
      public IMultiblockLevel getLevel() {
        return () -> level;
      }
    });
  }
}
