package com.cymerix.stackprocessing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Surface the furnace mixin exposes to the vanilla container sync: how the machine should be
 * displayed right now (it becomes negative when it is not batching, which hands the screen back to
 * the vanilla logic).
 */
public interface BatchFurnace {

    /** Run one tick of the batched smelting. Called from the furnace's static {@code serverTick}. */
    void stackprocessing$serverTick(Level level, BlockPos pos, BlockState state);

    /** Operations in the running batch, or {@code 0} when batching is inactive. */
    int stackprocessing$getBatchSize();

    /** Ticks elapsed in the running batch's cook cycle. */
    int stackprocessing$getBatchProgress();

    /**
     * Value for the lit-duration data slot (sync index 1). Returns the flame duration while
     * batching, or {@code -1} to let the vanilla field drive the screen.
     */
    int stackprocessing$flameDuration();

    /**
     * Value for the lit-time data slot (sync index 0): the flame drains over the remaining part of
     * the current cycle. {@code -1} defers to the vanilla field.
     */
    int stackprocessing$flameTime();
}
