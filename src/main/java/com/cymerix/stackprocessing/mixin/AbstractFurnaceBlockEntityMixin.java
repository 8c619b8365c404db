package com.cymerix.stackprocessing.mixin;

import com.cymerix.stackprocessing.BatchFurnace;
import com.cymerix.stackprocessing.BatchMath;
import com.cymerix.stackprocessing.StackProcessingConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces vanilla's one-item-per-cook-cycle smelting with a batched equivalent: a batch of up to
 * {@code maxBatchSize} operations runs for one recipe cook time and pays the fuel for all of its
 * operations when it completes.
 */
@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class AbstractFurnaceBlockEntityMixin implements BatchFurnace {

  /** NBT keys for the batch state; only written while a batch is running. */
  @Unique private static final String TAG_SIZE = "stackprocessing:size";
  /**
   * Namespaced keys cannot collide with the vanilla furnace tags in the same compound.
   */
  @Unique private static final String TAG_PROGRESS = "stackprocessing:progress";

  @Shadow protected NonNullList<ItemStack> items;
  @Shadow int litTime;
  @Shadow int litDuration;
  @Shadow int cookingProgress;
  @Shadow int cookingTotalTime;
  @Shadow @Final private RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;

  @Shadow
  protected abstract int getBurnDuration(ItemStack fuel);

  @Shadow
  public abstract void setRecipeUsed(@Nullable RecipeHolder<?> recipe);

  /** Operations in the current batch; it is {@code 0} when batching is inactive. */
  @Unique private int stackprocessing$size;

  /** Ticks elapsed in the current batch. It is reset when a batch finishes or stops. */
  @Unique private int stackprocessing$progress;

  // ------------------------------------------------------------------
  // Tick hook.
  // ------------------------------------------------------------------

  /** Replaces the vanilla tick with the batched one while the mod is enabled. */
  @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
  private static void stackprocessing$onServerTick(
      Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace, CallbackInfo ci) {
    if (!StackProcessingConfig.enabled()) {
      // Not cancelled, so the vanilla tick runs, and the batch fields keep their last values.
      return; // vanilla smelting
    }
    ((BatchFurnace) furnace).stackprocessing$serverTick(level, pos, state);
    // Cancelling stops vanilla from also smelting and burning fuel in the same tick.
    ci.cancel();
  }

  // ------------------------------------------------------------------
  // Input changes and NBT.
  // ------------------------------------------------------------------

  /** Drop the running batch when the input slot receives a different (or no) item. */
  @Inject(method = "setItem", at = @At("HEAD"))
  private void stackprocessing$onSetItem(int slot, ItemStack stack, CallbackInfo ci) {
    // Only the input slot matters here. Fuel and output changes are caught by the re-check each
    // tick.
    if (slot != 0) return;
    ItemStack current = items.get(0);
    // Adding more of the same item keeps the batch. An empty stack or a different item always
    // drops it.
    boolean same = !stack.isEmpty() && ItemStack.isSameItemSameComponents(current, stack);
    if (!same) stackprocessing$reset();
  }

  @Inject(method = "loadAdditional", at = @At("TAIL"))
  private void stackprocessing$load(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci) {
    // getInt yields 0 for an absent key, so a furnace saved without a batch loads idle.
    stackprocessing$size = tag.getInt(TAG_SIZE);
    stackprocessing$progress = tag.getInt(TAG_PROGRESS);
  }

  @Inject(method = "saveAdditional", at = @At("TAIL"))
  private void stackprocessing$save(CompoundTag tag, HolderLookup.Provider registries, CallbackInfo ci) {
    // An idle furnace writes no extra keys.
    if (stackprocessing$size > 0) {
      tag.putInt(TAG_SIZE, stackprocessing$size);
      tag.putInt(TAG_PROGRESS, stackprocessing$progress);
    }
  }

  // ------------------------------------------------------------------
  // Tick.
  // ------------------------------------------------------------------

  @Override
  public void stackprocessing$serverTick(Level level, BlockPos pos, BlockState state) {
    AbstractFurnaceBlockEntity self = (AbstractFurnaceBlockEntity) (Object) this;
    ItemStack input = items.get(0);
    ItemStack fuel = items.get(1);
    ItemStack output = items.get(2);
    boolean dirty = false;
    boolean working = false;

    RecipeHolder<? extends AbstractCookingRecipe> recipe =
        input.isEmpty()
            ? null
            : quickCheck.getRecipeFor(new SingleRecipeInput(input), level).orElse(null);
    ItemStack result =
        recipe == null ? ItemStack.EMPTY : recipe.value().assemble(new SingleRecipeInput(input), level.registryAccess());
    // 200 is the fallback with no recipe. The Max(1) ensures a cook time is never 0.
    int opTime = recipe == null ? 200 : Math.max(1, recipe.value().getCookingTime());

    if (recipe != null && !result.isEmpty()) {
      int perOp = result.getCount();
      boolean compatible = output.isEmpty() || ItemStack.isSameItemSameComponents(output, result);
      int roomOps = BatchMath.roomOps(output.getCount(), compatible, self.getMaxStackSize(result), perOp);
      // This is 0 for a non-fuel item, so planning then counts only the banked litTime.
      int burnPerItem = getBurnDuration(fuel);

      // 1) Plan a new batch from the input, the output room and the fuel on hand.
      if (stackprocessing$size == 0) {
        // Fuel is only counted here, not burned; it is burned when the batch completes.
        int n = BatchMath.planOps(
            input.getCount(), roomOps, StackProcessingConfig.maxBatchSize(), litTime, burnPerItem, fuel.getCount(), opTime);
        if (n > 0) {
          stackprocessing$size = n;
          stackprocessing$progress = 0;
          dirty = true;
        }
      }

      if (stackprocessing$size > 0) {
        // 2) Shrink the running batch if input, output room or fuel no longer cover it.
        int affordable = BatchMath.planOps(
            Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, litTime, burnPerItem, fuel.getCount(), opTime);
        int allowed = Math.min(Math.min(input.getCount(), roomOps), affordable);
        // A running batch can only shrink here; its progress is kept.
        if (allowed < stackprocessing$size) {
          stackprocessing$size = allowed;
          dirty = true;
        }

        if (stackprocessing$size > 0) {
          // 3) Advance; once the cook time is reached, pay the fuel for every op and deliver.
          stackprocessing$progress++;
          working = true;
          dirty = true;

          // For example, 64 ops at 200 ticks each cost 12800 fuel ticks, all paid on this tick.
          if (stackprocessing$progress >= opTime) {
            int cost = stackprocessing$size * opTime;
            // Burns one fuel item at a time until the cost is covered or no burnable fuel is left.
            while (litTime < cost && stackprocessing$burnOneFuel()) {}
            // If fuel still falls short, nothing is delivered and the burned fuel stays in
            // litTime.
            if (litTime >= cost) {
              litTime -= cost;
              stackprocessing$deliver(recipe, result, stackprocessing$size);
            }
            // The batch is reset either way, so the next tick plans afresh.
            stackprocessing$reset();
          }
        } else stackprocessing$reset();
      }
    } else {
      // Marks the entity changed only when an actual batch is dropped.
      if (stackprocessing$size > 0) dirty = true;
      stackprocessing$reset();
    }

    // Scale the batch progress into the range the client can display.
    int[] disp = BatchMath.display(stackprocessing$progress, opTime);
    cookingProgress = stackprocessing$size > 0 ? disp[0] : 0;
    cookingTotalTime = stackprocessing$size > 0 ? disp[1] : opTime;

    // The LIT state follows whether a batch advanced this tick, not whether banked burn time
    // remains.
    if (state.getValue(AbstractFurnaceBlock.LIT) != working) {
      state = state.setValue(AbstractFurnaceBlock.LIT, working);
      // Flag 3 triggers a block update and sends the change to clients.
      level.setBlock(pos, state, 3);
      dirty = true;
    }
    if (dirty) self.setChanged();
  }

  @Unique
  private boolean stackprocessing$burnOneFuel() {
    ItemStack fuel = items.get(1);
    int burn = getBurnDuration(fuel);
    // Returning false here ends the burn loop in the tick.
    if (burn <= 0) return false;

    // Fuels with a container (e.g. a lava bucket) leave it behind in the fuel slot.
    ItemStack remainder = fuel.getCraftingRemainingItem();
    fuel.shrink(1);
    if (fuel.isEmpty()) items.set(1, remainder.copy());

    litTime += burn;
    // Records the last fuel's burn time, which the flame gauge shows as its full height.
    litDuration = burn;
    return true;
  }

  @Unique
  private void stackprocessing$deliver(
      RecipeHolder<? extends AbstractCookingRecipe> recipe, ItemStack result, int ops) {
    ItemStack input = items.get(0);
    ItemStack output = items.get(2);
    // For example, 64 ops at 1 item each gives 64. roomOps already ensured this fits in the output
    // stack.
    int count = result.getCount() * ops;

    if (output.isEmpty()) items.set(2, result.copyWithCount(count));
    else output.grow(count);

    // Smelting a wet sponge fills an empty bucket in the fuel slot, as in vanilla.
    if (input.is(Blocks.WET_SPONGE.asItem())) {
      ItemStack fuel = items.get(1);
      if (!fuel.isEmpty() && fuel.is(Items.BUCKET)) items.set(1, new ItemStack(Items.WATER_BUCKET));
    }

    input.shrink(ops);
    // Called once per op, so the recorded recipe uses (and experience) match the items smelted.
    for (int i = 0; i < ops; i++) setRecipeUsed(recipe);
  }

  @Unique
  private void stackprocessing$reset() {
    stackprocessing$size = 0;
    stackprocessing$progress = 0;
  }

  // ------------------------------------------------------------------
  // Synced state.
  // ------------------------------------------------------------------

  @Override
  public int stackprocessing$getBatchSize() {
    return stackprocessing$size;
  }

  /**
   * Burn time of the {@code LIT_DURATION} slot as the client sees it: the last fuel's burn time, or
   * 200 if none was burned yet. A negative sentinel tells the accessor to keep the vanilla value.
   */
  @Override
  public int stackprocessing$flameDuration() {
    if (stackprocessing$size <= 0) return -1;
    // Capped because the synced slot is truncated to a short.
    return litDuration > 0 ? Math.min(litDuration, Short.MAX_VALUE) : 200;
  }

  /**
   * Flame height, draining with the remaining part of the current cycle and never shown as fully
   * out while the batch runs.
   */
  @Override
  public int stackprocessing$flameTime() {
    int duration = stackprocessing$flameDuration();
    if (duration < 0) return -1;
    // Keeps the division below from dividing by 0.
    int total = Math.max(1, cookingTotalTime);
    int left = Math.max(0, total - cookingProgress);
    // For example, duration 1600 with 150 of 200 ticks left gives 1200. The minimum of 1 keeps the
    // flame visible until the batch ends.
    return Math.max(1, (int) ((long) duration * left / total));
  }

  @Override
  public int stackprocessing$getBatchProgress() {
    return stackprocessing$progress;
  }
}
