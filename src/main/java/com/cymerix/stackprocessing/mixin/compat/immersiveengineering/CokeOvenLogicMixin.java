package com.cymerix.stackprocessing.mixin.compat.immersiveengineering;

import blusunrize.immersiveengineering.common.blocks.multiblocks.logic.CokeOvenLogic;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.cymerix.stackprocessing.StackProcessingConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * <p>IE 焦炉（CokeOven）的批量处理（Mixin）。</p>
 *
 * <p>【机制描述】
 * 在 {@code tickServer} 中抬高配方原料数量的读取值，使焦炉一次处理至少配置的批量上限数量。</p>
 */
@Mixin(value = CokeOvenLogic.class, remap = false)
public abstract class CokeOvenLogicMixin {

    /**
     * 抬高 {@code tickServer} 中读取的配方原料数量。
     *
     * <ul>
     *   <li><b>Hook 注入点：</b> {@code tickServer()} 中对 {@code IngredientWithSize.getCount()} 的调用结果。</li>
     *   <li><b>处理过程：</b> 返回原值与配置批量上限中的较大者。</li>
     * </ul>
     */
    @ModifyExpressionValue(method = "tickServer",
            at = @At(value = "INVOKE", target = "Lblusunrize/immersiveengineering/api/crafting/IngredientWithSize;getCount()I")
    )
    private int stackprocessing$batchSize(int original) {
        if (!StackProcessingConfig.enabled() || !StackProcessingConfig.immersiveEngineering()) return original;
        // This never lowers a count. For example, a recipe needing 1 with a batch limit of 16
        // reads as 16, while a recipe needing 20 stays 20.
        return Math.max(original, StackProcessingConfig.maxBatchSize());
    }
}
