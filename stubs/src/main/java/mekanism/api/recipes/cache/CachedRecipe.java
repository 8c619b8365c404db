// Stand-in for Mekanism's CachedRecipe: one machine's recipe turning input items into output items with stored energy.
package mekanism.api.recipes.cache;

import java.util.function.IntSupplier;
import java.util.function.LongSupplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CachedRecipe {
  private int operatingTicks;
  private IntSupplier requiredTicks;
  private LongSupplier perTickEnergy;
  private LongSupplier storedEnergy;
  IntSupplier baselineMaxOperations;
  public final ItemStack input;
  public ItemStack output = ItemStack.EMPTY;
  private final Item result;
  public long energy;

  public CachedRecipe(ItemStack input, Item result, long energy, long perTick, int ticks, int baseline) {
    this.input = input;
    this.result = result;
    this.energy = energy;
    requiredTicks = () -> ticks;
    perTickEnergy = () -> perTick;
    storedEnergy = () -> this.energy;
    baselineMaxOperations = () -> baseline;
  }

  /** One machine tick: runs as many operations as the baseline, input, output room and energy allow. */
  public void process() {
    long perTick = perTickEnergy.getAsLong();
    int operations = (int) Math.min(
        Math.min(baselineMaxOperations.getAsInt(), input.getCount()),
        Math.min(output.getMaxStackSize() - output.getCount(), storedEnergy.getAsLong() / perTick));
    if (operations <= 0) return;
    energy -= operations * perTick;
    if (++operatingTicks >= requiredTicks.getAsInt()) {
      operatingTicks = 0;
      input.shrink(operations);
      output = new ItemStack(result, output.getCount() + operations);
    }
  }
}
