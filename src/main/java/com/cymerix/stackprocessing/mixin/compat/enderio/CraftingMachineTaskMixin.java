/*
 * Repeats an EnderIO crafting machine's recipe within the same tick, up to the configured batch
 * size, after the task has consumed inputs for one finished craft. The injected method reads the
 * task's shadowed recipe, input and level. For each extra run it checks that the recipe still
 * matches, that enough energy is stored and that the outputs fit in a dry run. It then pays the
 * run's full progress through makeProgress, and only after that places the outputs and consumes
 * the inputs.
 */
package com.cymerix.stackprocessing.mixin.compat.enderio;

import com.enderio.core.common.recipes.OutputStack;
import com.enderio.enderio.foundation.MachineRecipe;
import com.enderio.enderio.foundation.io.energy.IMachineEnergyStorage;
import com.enderio.enderio.foundation.task.CraftingMachineTask;
import com.enderio.enderio.foundation.task.PoweredMachineTask;
import com.cymerix.stackprocessing.StackProcessingConfig;

import java.util.List;

import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * <p>EnderIO 通用加工任务 {@code CraftingMachineTask} 的批量处理（Mixin）。</p>
 *
 * <p>【机制描述】
 * 原版每完成一次配方只消耗一份原料。本 Mixin 在一次配方完成后，只要配方仍匹配、能量足够且输出可放下，
 * 就继续重复执行配方，最多达到配置的批量上限。</p>
 *
 * <p>【特殊交互】
 * 每次额外执行都通过 {@code makeProgress} 支付与单次配方相同的进度（能量），不会免费产出。</p>
 */
@Mixin(value = CraftingMachineTask.class, remap = false)
public abstract class CraftingMachineTaskMixin<R extends MachineRecipe<T>, T extends RecipeInput> {

    @Shadow @Final protected Level level;
    @Shadow @Final protected T recipeInput;
    @Shadow private RecipeHolder<R> recipe;

    @Shadow protected abstract void consumeInputs(R machineRecipe);
    @Shadow protected abstract int makeProgress(int availableProgress);
    @Shadow protected abstract int getProgressRequired(R machineRecipe);
    @Shadow protected abstract T prepareToDetermineOutputs(R machineRecipe, T recipeInput);
    @Shadow protected abstract boolean placeOutputs(List<OutputStack> outputs, boolean isDryRun);

    /**
     * 在一次配方完成后重复执行配方。
     *
     * <ul>
     *   <li><b>Hook 注入点：</b> {@code tick()} 中调用 {@code consumeInputs} 之后。</li>
     *   <li><b>处理过程：</b> 检查配方匹配与能量，先试放输出，再支付进度，成功后放出产物并消耗原料。</li>
     *   <li><b>影响范围：</b> 仅限 {@code PoweredMachineTask} 的子类。</li>
     *   <li><b>注意事项：</b> 任一条件不满足（配方不匹配、能量不足、输出放不下、进度未付足）即停止。</li>
     * </ul>
     */
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lcom/enderio/enderio/foundation/task/CraftingMachineTask;consumeInputs(Lcom/enderio/enderio/foundation/MachineRecipe;)V", shift = At.Shift.AFTER))
    private void stackprocessing$repeatCraft(CallbackInfo ci) {
        if (!StackProcessingConfig.enabled() || !StackProcessingConfig.enderIO()) return;
        // Energy is read only from PoweredMachineTask instances, so other task types and a task
        // with no active recipe get no extra runs.
        if (!((Object)this instanceof PoweredMachineTask powered) || this.recipe == null) return;

        R machineRecipe = this.recipe.value();
        IMachineEnergyStorage storage = powered.getEnergyStorage();
        int maxBatch = StackProcessingConfig.maxBatchSize();

        // Counting starts at 1 because the original tick already did one craft: maxBatch 4 allows
        // up to 3 extra runs here, and maxBatch 1 or less allows none.
        for (int i = 1; i < maxBatch; i++) {
            // Rechecked on every run because the previous run's consumeInputs may have used up the
            // inputs.
            if (!machineRecipe.matches(this.recipeInput, this.level)) break;

            int required = getProgressRequired(machineRecipe);
            // Stored energy is compared directly with the progress requirement, so a recipe
            // needing 1000 stops the loop when fewer than 1000 is stored; a non-positive
            // requirement also stops it.
            if (required <= 0 || storage.getEnergyStored() < required) break;

            // 试放输出
            T finalRecipeInput = prepareToDetermineOutputs(machineRecipe, this.recipeInput);
            List<OutputStack> outputs = machineRecipe.craft(finalRecipeInput, level.registryAccess());

            // This is a dry run, so nothing is inserted yet, and a full output stops the batch
            // before any progress is paid.
            if (!placeOutputs(outputs, true)) break;

            int progress = 0;
            // makeProgress can return less than it was asked for, so it is called with the
            // remaining amount until the sum reaches required, e.g. required 1000 paid as 400, 400
            // and 200. A non-positive step ends the loop so it cannot spin.
            while (progress < required) {
                int step = makeProgress(required - progress);
                if (step <= 0) break;
                progress += step;
            }

            // Outputs are inserted for real only once the whole cost is paid, reusing the list
            // that passed the dry run.
            if (progress >= required) {
                placeOutputs(outputs, false);
                consumeInputs(machineRecipe);
            } else {
                break;
            }
        }
    }
}
