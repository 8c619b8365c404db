package com.cymerix.stackprocessing;

/** Pure arithmetic for a batch, kept free of Minecraft imports so it is obviously testable. */
public final class BatchMath {

  /**
   * Synced container values are truncated to a signed short, so larger displayed values are
   * ratio-scaled into this range.
   */
  public static final int DISPLAY_MAX = 32000;

  /** Operations the output stack can still absorb at this recipe's yield. */
  public static int roomOps(int outputCount, boolean outputCompatible, int maxStack, int perOp) {
    // A non-positive yield would divide by zero below, and an output stack of a different item can
    // take no operations.
    if (perOp <= 0 || !outputCompatible) return 0;
    // For example, output 10 of 64 at 4 per op gives 54 / 4 = 13 ops. An output already past the
    // cap gives 0, not a negative count.
    return Math.max(0, (maxStack - outputCount) / perOp);
  }

  /**
   * Ops a batch can run with, limited by input, output room, the batch cap and the fuel available.
   *
   * @param banked leftover burn time already in the machine
   * @param burnPerItem burn time one fuel item contributes
   */
  public static int planOps(
      int inputCount,
      int roomOps,
      int maxBatch,
      int banked,
      int burnPerItem,
      int fuelCount,
      int opTime) {
    // Keeps the fuel division below from dividing by zero.
    if (opTime <= 0) opTime = 1;
    // Summed in long so burn time times fuel count cannot overflow. For example, 50 banked plus 2
    // fuel at 1600 gives 3250 ticks, which is 16 ops at 200 ticks each.
    long fuelTicks = Math.max(0, banked) + ((burnPerItem > 0) ? (long) burnPerItem * fuelCount : 0L);
    long fuelOps = fuelTicks / opTime;
    long n = Math.min(Math.min(inputCount, roomOps), Math.min(maxBatch, fuelOps));
    return (int) Math.max(0, n);
  }

  /**
   * Ratio-scales {@code progress/total} into the {@code [0, DISPLAY_MAX]} window the furnace arrow
   * renders.
   */
  public static int[] display(long progress, long total) {
    // With no usable total, this shows an empty arrow over the vanilla 200 ticks.
    if (total <= 0) return new int[] {0, 200};
    if (total <= DISPLAY_MAX) return new int[] {(int) progress, (int) total};
    // For example, progress 20000 of 40000 displays as 16000 of 32000.
    return new int[] {(int) (progress * DISPLAY_MAX / total), DISPLAY_MAX};
  }

  private BatchMath() {}
}
