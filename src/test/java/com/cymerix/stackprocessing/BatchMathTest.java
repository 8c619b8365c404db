/*
 * Checks the batch arithmetic on its own: how many whole operations fit in the output slot, how
 * many a furnace plans under its input, room, cap and fuel, and how progress is scaled before
 * syncing.
 */
package com.cymerix.stackprocessing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BatchMathTest {
  @Test
  void roomCountsWholeOperationsOfACompatibleOutput() {
    // The expected 13 equals (64 − 10) / 4 rounded down; an incompatible output, an overfull slot
    // and a zero per-operation count all expect 0.
    assertEquals(13, BatchMath.roomOps(10, true, 64, 4));
    assertEquals(0, BatchMath.roomOps(0, false, 64, 1));
    assertEquals(0, BatchMath.roomOps(70, true, 64, 1));
    assertEquals(0, BatchMath.roomOps(0, true, 64, 0));
  }

  @Test
  void planningIsBoundedByInputRoomCapAndFuel() {
    // The expected 16 matches the fuel bound: 50 + 2 × 1600 = 3250 burn ticks cover 16 cook times
    // of 200.
    assertEquals(16, BatchMath.planOps(64, 64, 64, 50, 1600, 2, 200));
    assertEquals(3, BatchMath.planOps(3, 64, 64, 0, 1600, 8, 200));
    assertEquals(0, BatchMath.planOps(64, 64, 64, 0, 0, 8, 200));
    assertEquals(1, BatchMath.planOps(64, 64, 1, 0, 1600, 1, 0));
  }

  @Test
  void progressIsScaledIntoTheSyncedRange() {
    assertArrayEquals(new int[] {100, 200}, BatchMath.display(100, 200));
    // Both values shrink by the same factor of 0.8, so progress keeps its share of the total.
    assertArrayEquals(new int[] {16000, 32000}, BatchMath.display(20000, 40000));
    assertArrayEquals(new int[] {0, 200}, BatchMath.display(5, 0));
  }
}
