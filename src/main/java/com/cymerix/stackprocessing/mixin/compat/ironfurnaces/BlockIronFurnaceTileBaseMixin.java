/*
 * Batches smelting in Iron Furnaces furnace block entities by running at the head of smelt. It
 * works out how many operations the input count, output room, batch size and fuel allow, charges
 * their burn time in one go, calls smeltItem that many times and then cancels the original method.
 * The helpers convert a fuel item's burn time to this furnace's cook speed, apply the fuel or
 * speed augment in slot 4, and burn fuel from slot 1 one item at a time. Slot 0 is read as input
 * and slot 2 as output. The excluded furnace subclasses and heater fuel are left to the original
 * method.
 */
package com.cymerix.stackprocessing.mixin.compat.ironfurnaces;

import com.cymerix.stackprocessing.StackProcessingConfig;

import ironfurnaces.items.ItemHeater;
import ironfurnaces.items.augments.ItemAugmentFuel;
import ironfurnaces.items.augments.ItemAugmentSpeed;
import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;
import ironfurnaces.tileentity.furnaces.BlockMillionFurnaceTile;
import ironfurnaces.tileentity.furnaces.other.BlockAllthemodiumFurnaceTile;
import ironfurnaces.tileentity.furnaces.other.BlockUnobtainiumFurnaceTile;
import ironfurnaces.tileentity.furnaces.other.BlockVibraniumFurnaceTile;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * <p>Iron Furnaces 熔炉方块实体的批量冶炼（Mixin）。</p>
 *
 * <p>【机制描述】
 * 在 {@code smelt} 开头按输入数量、输出空间、批量上限和可用燃料计算可额外冶炼的次数，
 * 一次性扣除对应的燃烧时间并多次调用 {@code smeltItem}，然后取消原方法。</p>
 *
 * <p>【特殊交互】
 * 燃料燃烧时间按熔炉冶炼时间折算，并考虑燃料增强与速度增强。
 * 使用加热器作为燃料时，以及 Million、Allthemodium、Vibranium、Unobtainium 熔炉不做处理。</p>
 */
@Mixin(value = BlockIronFurnaceTileBase.class, remap = false)
public abstract class BlockIronFurnaceTileBaseMixin {

    @Shadow public int furnaceBurnTime;
    @Shadow public int totalCookTime;
    @Shadow public int recipesUsed;
    @Shadow public RecipeType<? extends AbstractCookingRecipe> recipeType;

    @Shadow protected abstract void smeltItem(@Nullable RecipeHolder<?> recipe);
    @Shadow public abstract int getCookTime();

    @Inject(method = "smelt", at = @At("HEAD"), cancellable = true)
    private void stackprocessing$batchSmelt(@Nullable RecipeHolder<?> recipe, CallbackInfo ci) {
        // A null recipe or disabled config falls through to the original smelt unchanged.
        if (recipe == null) return;
        if (!StackProcessingConfig.enabled() || !StackProcessingConfig.ironFurnaces()) return;
        Object self = this;
        if (self instanceof BlockMillionFurnaceTile
            || self instanceof BlockAllthemodiumFurnaceTile
            || self instanceof BlockVibraniumFurnaceTile
            || self instanceof BlockUnobtainiumFurnaceTile) return;

        BlockIronFurnaceTileBase be = (BlockIronFurnaceTileBase) self;
        ItemStack fuel = be.getItem(1);
        if (fuel.getItem() instanceof ItemHeater) return;

        ItemStack input = be.getItem(0);
        ItemStack output = be.getItem(2);
        // The recipe result is read with RegistryAccess.EMPTY; an empty result leaves smelting to
        // the original method.
        ItemStack result = recipe.value().getResultItem(RegistryAccess.EMPTY);
        if (result.isEmpty()) return;

        // Output room is counted in whole operations, capped at 64: with a result of 2 per run and
        // 10 already in the output, (64 - 10) / 2 gives 27. A different item already in the output
        // slot stops batching.
        int max = Math.min(result.getMaxStackSize(), 64);
        int roomOps;
        if (output.isEmpty()) {
            roomOps = max / result.getCount();
        } else if (ItemStack.isSameItemSameComponents(output, result)) {
            roomOps = (max - output.getCount()) / result.getCount();
        } else {
            return;
        }

        // totalCookTime is floored at 1 so it can safely divide the available burn time.
        int opTicks = Math.max(1, totalCookTime);
        int perFuel = stackprocessing$burnPerItem(be, fuel);
        long available = Math.max(0, furnaceBurnTime) + (long) perFuel * fuel.getCount();

        // The total number of runs is the smallest of input count, output room and batch size;
        // subtracting 1 gives the extras. For example, input 10, room 27 and batch 8 give 7 extra,
        // which is then limited by available / opTicks.
        long extra = Math.min(Math.min(input.getCount(), roomOps), StackProcessingConfig.maxBatchSize()) - 1L;
        extra = Math.min(extra, available / opTicks);
        // With no extra runs the method returns without cancelling, so the original smelt runs
        // once as usual.
        if (extra <= 0) return;

        // need covers only the extra runs: 7 extra at 200 ticks each is 1400.
        long need = extra * opTicks;
        while (furnaceBurnTime < need && stackprocessing$burnOne(be)) {
        }
        if (furnaceBurnTime < need) return;

        furnaceBurnTime -= (int) need;
        // The loop runs extra + 1 times, which includes the run the original smelt would have
        // done, so cancelling below does not lose that run.
        for (int i = 0; i <= extra; i++) {
            smeltItem(recipe);
        }
        ci.cancel();
    }

    @Unique
    private int stackprocessing$burnPerItem(BlockIronFurnaceTileBase be, ItemStack fuel) {
        if (fuel.isEmpty()) return 0;
        // Scales the item's burn time by getCookTime() / 200; a fuel augment doubles the result
        // and a speed augment halves it. Empty fuel yields 0.
        int base = BlockIronFurnaceTileBase.getBurnTime(fuel, recipeType) * getCookTime() / 200;
        ItemStack augment = be.getItem(4);
        if (augment.getItem() instanceof ItemAugmentFuel) return base * 2;
        if (augment.getItem() instanceof ItemAugmentSpeed) return base / 2;
        return base;
    }

    @Unique
    private boolean stackprocessing$burnOne(BlockIronFurnaceTileBase be) {
        ItemStack fuel = be.getItem(1);
        int burn = stackprocessing$burnPerItem(be, fuel);
        if (burn <= 0) return false;
        // The remainder is read before shrinking and is put into the fuel slot only once the stack
        // is empty.
        ItemStack remainder = fuel.getCraftingRemainingItem();
        fuel.shrink(1);
        if (fuel.isEmpty()) {
            be.setItem(1, remainder.copy());
        }
        furnaceBurnTime += burn;
        // recipesUsed is set to the burn time of the item just burned.
        recipesUsed = burn;
        return true;
    }
}
