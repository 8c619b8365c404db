package com.cymerix.stackprocessing.mixin.compat.mekanism;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.cymerix.stackprocessing.StackProcessingConfig;

import java.util.function.IntSupplier;
import java.util.function.LongSupplier;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Scales the baseline max operations of Mekanism cached recipes by the
 * configured batch size, and locks the operation count of an in-flight
 * recipe until enough stored energy is available for the whole batch.
 * <p>
 * {@code operatingTicks} is read directly to detect newly-started work.
 */
@Mixin(targets = "mekanism.api.recipes.cache.CachedRecipe", remap = false)
public abstract class CachedRecipeMixin {

    @Shadow
    private int operatingTicks;

    @Shadow
    private IntSupplier requiredTicks;

    @Shadow
    private LongSupplier perTickEnergy;

    @Shadow
    private LongSupplier storedEnergy;

    /**
     * Operations locked to the in-flight recipe (0 when idle).
     */
    @Unique
    private int stackprocessing$locked;
    /**
     * Consecutive starved dips for the locked recipe.
     */
    @Unique
    private int stackprocessing$waited;
    /**
     * After this many zero-op ticks the batch flushes as a smaller partial.
     */
    @Unique
    private static final int MAX_WAIT = 200;

    @ModifyExpressionValue(method = "process", at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
            target = "Lmekanism/api/recipes/cache/CachedRecipe;baselineMaxOperations:Ljava/util/function/IntSupplier;"))
    private IntSupplier stackprocessing$scaleBaseline(IntSupplier original) {
        if (!stackprocessing$active()) {
            return original;
        }
        int mult = StackProcessingConfig.maxBatchSize();
        // Multiplies in long so a large baseline times the batch size cannot overflow, then caps
        // at Integer.MAX_VALUE. For example, a baseline of 3 with a batch of 64 gives 192.
        return () -> (int) Math.min(Integer.MAX_VALUE, (long) original.getAsInt() * mult);
    }

    /**
     * Batch-start: on the ops value produced for a newly-started (or
     * in-flight) recipe, lock until enough ticks of energy accumulate for the
     * full batch — never emitting a partial until the batch is complete (or
     * the {@link #MAX_WAIT} timeout flushes what's affordable). {@code 0} means
     * "keep ticking without applying".
     */
    @ModifyVariable(method = "process", at = @At(value = "STORE"), ordinal = 0)
    private int stackprocessing$lockOperations(int operations) {
        // Zero or negative counts pass through unlocked.
        if (operations <= 0 || !stackprocessing$active()) {
            return operations;
        }
        // Newly started work -> lock the full batch size.
        if (operatingTicks == 0 || stackprocessing$locked <= 0) {
            stackprocessing$locked = operations;
            stackprocessing$waited = 0;
            return operations;
        }
        // In-flight: wait until affordable.
        int locked = stackprocessing$locked;
        // A count at or above the lock is capped to the locked amount.
        if (operations >= locked) {
            stackprocessing$waited = 0; // batch complete; next call starts anew
            return locked;
        }
        long perTick = perTickEnergy.getAsLong();
        // Dividing stored energy by the per-tick cost gives the affordable operation count. For
        // example, 1000 stored at 20 per tick affords 50, so a lock of 64 keeps waiting. A cost of
        // zero or less never waits.
        if (perTick <= 0L || storedEnergy.getAsLong() / perTick >= locked || stackprocessing$waited >= MAX_WAIT) {
            // Enough energy for the whole batch, or waited too long: flush.
            stackprocessing$waited = 0;
            // Lowers the lock to this partial count so later ticks compare against what was
            // actually emitted.
            stackprocessing$locked = operations;
            return operations;
        }
        // Energy-starved mid-batch: hold off progressing, keep ticking.
        stackprocessing$waited++;
        // Zero keeps the recipe ticking without applying any operations.
        return 0;
    }

    @Unique
    private boolean stackprocessing$active() {
        return StackProcessingConfig.enabled()
                && StackProcessingConfig.mekanism()
                // Skip single-tick (instant) recipes.
                && requiredTicks.getAsInt() > 1;
    }
}
