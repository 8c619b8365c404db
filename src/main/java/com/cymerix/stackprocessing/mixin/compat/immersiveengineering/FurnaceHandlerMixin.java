/*
 * Repeats an Immersive Engineering furnace-style multiblock's recipe within one server tick, up to
 * the configured batch size, after the original tick has run doRecipeIO for a finished operation.
 * The shadowed processMax serves as the burn-time cost of each run. Each extra run needs non-empty
 * inputs, a recipe with that same process time, and enough burn time from the current burn plus
 * the fuel slot. burnOne tops up burnTime one fuel item at a time, and the loop then subtracts the
 * cost and calls doRecipeIO again. burnTime, lastBurnTime and the fuel slot are all changed in
 * place.
 */
package com.cymerix.stackprocessing.mixin.compat.immersiveengineering;

import blusunrize.immersiveengineering.api.crafting.IESerializableRecipe;
import blusunrize.immersiveengineering.api.multiblocks.blocks.env.IMultiblockContext;
import blusunrize.immersiveengineering.common.blocks.multiblocks.logic.FurnaceHandler;

import com.cymerix.stackprocessing.StackProcessingConfig;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * <p>IE 燃料炉类多方块（{@code FurnaceHandler}）的批量处理（Mixin）。</p>
 *
 * <p>【机制描述】
 * 原版每次完成配方只处理一份原料。本 Mixin 在一次配方完成后，只要原料齐全、配方的处理时间相同且燃料足够，
 * 就继续重复执行配方，最多达到配置的批量上限。</p>
 *
 * <p>【特殊交互】
 * 每次额外执行都按单次处理时间扣除燃烧时间，不足时先燃烧燃料槽中的燃料补足。</p>
 */
@Mixin(value = FurnaceHandler.class, remap = false)
public abstract class FurnaceHandlerMixin<R extends IESerializableRecipe> {

    @Shadow private int processMax;
    @Shadow private int burnTime;
    @Shadow private int lastBurnTime;
    @Shadow @Final private int fuelSlot;

    @Shadow private boolean isAnyInputEmpty(IItemHandler inv) { throw new AssertionError(); }
    @Shadow private R getRecipe(FurnaceHandler.IFurnaceEnvironment<R> env) { throw new AssertionError(); }
    @Shadow private void doRecipeIO(FurnaceHandler.IFurnaceEnvironment<R> env) { throw new AssertionError(); }
    @Shadow private int getProcessTime(R recipe) { throw new AssertionError(); }

    /**
     * 在一次配方完成后重复执行配方。
     *
     * <ul>
     *   <li><b>Hook 注入点：</b> {@code tickServer} 中调用 {@code doRecipeIO} 之后。</li>
     *   <li><b>处理过程：</b> 检查原料与配方，估算现有燃烧时间加燃料槽可提供的燃烧时间，足够时燃烧燃料、扣除燃烧时间并执行配方。</li>
     *   <li><b>注意事项：</b> 配方处理时间与当前 {@code processMax} 不同时停止。</li>
     * </ul>
     */
    @Inject(method = "tickServer", at = @At(value = "INVOKE", target = "Lblusunrize/immersiveengineering/common/blocks/multiblocks/logic/FurnaceHandler;doRecipeIO(Lblusunrize/immersiveengineering/common/blocks/multiblocks/logic/FurnaceHandler$IFurnaceEnvironment;)V", shift = At.Shift.AFTER))
    private void stackprocessing$repeat(IMultiblockContext<? extends FurnaceHandler.IFurnaceEnvironment<R>> ctx, CallbackInfoReturnable<Boolean> cir) {
        if (!StackProcessingConfig.enabled() || !StackProcessingConfig.immersiveEngineering()) return;
        // processMax is taken as the cost of one run; zero or a negative value means there is
        // nothing to repeat.
        int opCost = processMax;
        if (opCost <= 0) return;

        FurnaceHandler.IFurnaceEnvironment<R> env = ctx.getState();
        IItemHandlerModifiable inv = env.getInventory();
        Level level = ctx.getLevel().getRawLevel();
        int max = StackProcessingConfig.maxBatchSize();

        // Starts at 1 because the original call already did one run, so a max of 1 turns repeats
        // off.
        for (int i = 1; i < max; i++) {
            if (isAnyInputEmpty(inv)) break;

            R recipe = getRecipe(env);
            if (recipe == null) break;
            // A recipe with a different process time would be charged the wrong cost, so only
            // recipes that match processMax are repeated.
            if (getProcessTime(recipe) != opCost) break;

            ItemStack fuel = inv.getStackInSlot(fuelSlot);
            int perFuel = env.getBurnTimeOf(level, fuel);
            // The estimate is done in long so it cannot overflow int: burnTime 100, perFuel 1600
            // and 64 fuel items give 100 + 102400. A negative burnTime counts as 0.
            long available = Math.max(0, burnTime) + (perFuel > 0 ? (long) perFuel * fuel.getCount() : 0);
            if (available < opCost) break;

            // 先燃烧燃料补足燃烧时间，再执行配方
            while (burnTime < opCost && stackprocessing$burnOne(env, inv, level)) {
            }
            // Rechecked because burnOne can stop early when the fuel has no burn time, even though
            // the estimate passed.
            if (burnTime < opCost) break;
            burnTime -= opCost;
            doRecipeIO(env);
        }
    }

    /**
     * Burns one fuel item by adding its burn time and recording it as lastBurnTime; returns false
     * and changes nothing when the item gives no burn time.
     */
    @Unique
    private boolean stackprocessing$burnOne(FurnaceHandler.IFurnaceEnvironment<R> env, IItemHandlerModifiable inv, Level level) {
        ItemStack fuel = inv.getStackInSlot(fuelSlot);
        int add = env.getBurnTimeOf(level, fuel);
        if (add <= 0) return false;

        lastBurnTime = add;
        burnTime += add;
        // A single remaining item that has a crafting remainder is replaced by that remainder;
        // otherwise the stack is shrunk by one.
        if (fuel.hasCraftingRemainingItem() && fuel.getCount() == 1) {
            inv.setStackInSlot(fuelSlot, fuel.getCraftingRemainingItem());
        } else {
            fuel.shrink(1);
        }
        return true;
    }
}
