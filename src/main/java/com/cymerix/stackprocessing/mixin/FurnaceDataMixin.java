package com.cymerix.stackprocessing.mixin;

import com.cymerix.stackprocessing.BatchFurnace;
import com.cymerix.stackprocessing.StackProcessingConfig;

import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The furnace's container data feeds the flame gauge from its lit-time (index 0) and lit-duration
 * (index 1) slots. While a batch runs these slots report the batch-aware flame values instead;
 * otherwise the vanilla values pass through unchanged.
 */
@Mixin(targets = "net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity$1")
public abstract class FurnaceDataMixin {

  /**
   * The furnace that owns this container data.
   */
  @Shadow @Final AbstractFurnaceBlockEntity this$0;

  @Inject(method = "get", at = @At("HEAD"), cancellable = true)
  private void stackprocessing$flame(int property, CallbackInfoReturnable<Integer> cir) {
    // Only the two flame slots are changed. Slots 2 and 3 already carry the scaled cookingProgress
    // and cookingTotalTime.
    if (property != 0
      && property != 1) return;
    // While batching is disabled, vanilla values pass through even if a stale batch size remains.
    if (!StackProcessingConfig.enabled()) return;
    BatchFurnace furnace = (BatchFurnace) this$0;
    int flame = property == 0
      ? furnace.stackprocessing$flameTime()
      : furnace.stackprocessing$flameDuration();
    // A negative value means no batch; leaving the return unset lets vanilla's get run.
    if (flame >= 0) cir.setReturnValue(flame);
  }
}
