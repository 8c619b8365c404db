// Stand-in for Minecraft's furnace block entity: slots 0 input, 1 fuel, 2 output; smelts one item per cook time.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractFurnaceBlockEntity {
  protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
  int litTime;
  int litDuration;
  int cookingProgress;
  int cookingTotalTime;
  public final ContainerData dataAccess = new ContainerData() {
    @Override
    public int get(int index) {
      return switch (index) {
        case 0 -> litTime;
        case 1 -> litDuration;
        case 2 -> cookingProgress;
        // Any index past 2 gives the total cook time here; Minecraft gives it only for index 3 and
        // 0 for any other.
        default -> cookingTotalTime;
      };
    }
  };
  public final Map<String, Integer> recipesUsed = new HashMap<>();
  private final RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck =
      RecipeManager.createCheck();

  public ItemStack getItem(int slot) {
    return items.get(slot);
  }

  public void setItem(int slot, ItemStack stack) {
    items.set(slot, stack);
  }

  public int getMaxStackSize(ItemStack stack) {
    return Math.min(64, stack.getMaxStackSize());
  }

  /** Marks the block entity for saving; the host saves nothing here. */
  public void setChanged() {}

  protected int getBurnDuration(ItemStack fuel) {
    return fuel.getBurnTime(RecipeType.SMELTING);
  }

  public void setRecipeUsed(@Nullable RecipeHolder<?> recipe) {
    if (recipe != null) recipesUsed.merge(recipe.id(), 1, Integer::sum);
  }

  public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    for (int i = 0; i < items.size(); i++) items.set(i, (ItemStack) tag.get("Item" + i));
    litTime = tag.getInt("BurnTime");
    litDuration = tag.getInt("BurnDuration");
    cookingProgress = tag.getInt("CookTime");
    cookingTotalTime = tag.getInt("CookTimeTotal");
  }

  public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    for (int i = 0; i < items.size(); i++) tag.put("Item" + i, items.get(i).copy());
    tag.putInt("BurnTime", litTime);
    tag.putInt("BurnDuration", litDuration);
    tag.putInt("CookTime", cookingProgress);
    tag.putInt("CookTimeTotal", cookingTotalTime);
  }

  public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
    boolean wasLit = furnace.litTime > 0;
    if (wasLit) furnace.litTime--;
    ItemStack input = furnace.items.get(0);
    ItemStack fuel = furnace.items.get(1);
    RecipeHolder<? extends AbstractCookingRecipe> recipe = input.isEmpty()
        ? null
        : furnace.quickCheck.getRecipeFor(new SingleRecipeInput(input), level).orElse(null);
    boolean canBurn = recipe != null && furnace.canBurn(recipe, level);
    if (furnace.litTime <= 0 && canBurn && furnace.getBurnDuration(fuel) > 0) {
      furnace.litTime = furnace.litDuration = furnace.getBurnDuration(fuel);
      ItemStack remainder = fuel.getCraftingRemainingItem();
      fuel.shrink(1);
      if (fuel.isEmpty()) furnace.items.set(1, remainder);
    }
    if (furnace.litTime > 0 && canBurn) {
      furnace.cookingTotalTime = recipe.value().getCookingTime();
      if (++furnace.cookingProgress >= furnace.cookingTotalTime) {
        furnace.cookingProgress = 0;
        furnace.burn(recipe, level);
      }
    } else {
      // Progress drops to 0 here whenever the furnace is not cooking; Minecraft instead winds it
      // back by 2 a tick, clamped at 0, when the furnace is unlit and lacks fuel or input.
      furnace.cookingProgress = 0;
    }
    boolean lit = furnace.litTime > 0;
    if (lit != wasLit) level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, lit), 3);
    furnace.setChanged();
  }

  private boolean canBurn(RecipeHolder<? extends AbstractCookingRecipe> recipe, Level level) {
    ItemStack result = recipe.value().assemble(new SingleRecipeInput(items.get(0)), level.registryAccess());
    ItemStack output = items.get(2);
    return output.isEmpty()
        || ItemStack.isSameItemSameComponents(output, result)
            && output.getCount() + result.getCount() <= getMaxStackSize(result);
  }

  private void burn(RecipeHolder<? extends AbstractCookingRecipe> recipe, Level level) {
    ItemStack input = items.get(0);
    ItemStack result = recipe.value().assemble(new SingleRecipeInput(input), level.registryAccess());
    ItemStack output = items.get(2);
    if (output.isEmpty()) items.set(2, result);
    else output.grow(result.getCount());
    if (input.is(Items.WET_SPONGE) && items.get(1).is(Items.BUCKET)) items.set(1, new ItemStack(Items.WATER_BUCKET));
    input.shrink(1);
    setRecipeUsed(recipe);
  }
}
