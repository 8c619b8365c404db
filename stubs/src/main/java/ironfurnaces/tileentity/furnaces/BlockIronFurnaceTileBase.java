// Stand-in for Iron Furnaces' furnace block entity: slots 0 input, 1 fuel, 2 output, 4 augment; ticked as the game ticks it.
package ironfurnaces.tileentity.furnaces;

import ironfurnaces.items.augments.ItemAugmentFuel;
import ironfurnaces.items.augments.ItemAugmentSpeed;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

public abstract class BlockIronFurnaceTileBase {
  public int furnaceBurnTime;
  public int cookTime;
  public int totalCookTime;
  /** Burn time of the fuel item lit last. */
  public int recipesUsed;
  public RecipeType<? extends AbstractCookingRecipe> recipeType = RecipeType.SMELTING;
  private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
  private final int speed;

  protected BlockIronFurnaceTileBase(int speed) {
    this.speed = speed;
  }

  public ItemStack getItem(int slot) {
    return items.get(slot);
  }

  public void setItem(int slot, ItemStack stack) {
    items.set(slot, stack);
  }

  public int getCookTime() {
    return speed;
  }

  public static int getBurnTime(ItemStack stack, RecipeType<?> type) {
    return stack.getBurnTime(type);
  }

  /**
   * A wet sponge smelted with a bucket in the fuel slot leaves the bucket as it is here, unlike
   * Iron Furnaces, which, as vanilla's furnace does, turns it into a water bucket.
   */
  protected void smeltItem(RecipeHolder<?> recipe) {
    ItemStack result = recipe.value().getResultItem(RegistryAccess.EMPTY);
    ItemStack output = items.get(2);
    if (output.isEmpty()) items.set(2, result.copy());
    else output.grow(result.getCount());
    items.get(0).shrink(1);
  }

  public void smelt(RecipeHolder<?> recipe) {
    smeltItem(recipe);
  }

  /**
   * The block's lit state is never changed here, unlike Iron Furnaces, whose tick switches it as
   * the furnace starts and stops burning.
   */
  public void tick(Level level) {
    if (furnaceBurnTime > 0) furnaceBurnTime--;
    ItemStack input = items.get(0);
    RecipeHolder<?> recipe = input.isEmpty()
        ? null
        : RecipeManager.createCheck().getRecipeFor(new SingleRecipeInput(input), level).orElse(null);
    if (recipe == null || !canSmelt(recipe)) {
      cookTime = 0;
      return;
    }
    if (furnaceBurnTime <= 0) {
      ItemStack fuel = items.get(1);
      int burn = fuelValue(fuel);
      if (burn <= 0) return;
      furnaceBurnTime = recipesUsed = burn;
      ItemStack remainder = fuel.getCraftingRemainingItem();
      fuel.shrink(1);
      if (fuel.isEmpty()) items.set(1, remainder);
    }
    totalCookTime = getCookTime();
    if (++cookTime >= totalCookTime) {
      cookTime = 0;
      smelt(recipe);
    }
  }

  /** A fuel item's burn time at this furnace's speed, doubled by a fuel augment and halved by a speed augment. */
  private int fuelValue(ItemStack fuel) {
    int burn = getBurnTime(fuel, recipeType) * getCookTime() / 200;
    Object augment = items.get(4).getItem();
    return augment instanceof ItemAugmentFuel ? burn * 2 : augment instanceof ItemAugmentSpeed ? burn / 2 : burn;
  }

  private boolean canSmelt(RecipeHolder<?> recipe) {
    ItemStack result = recipe.value().getResultItem(RegistryAccess.EMPTY);
    ItemStack output = items.get(2);
    return output.isEmpty()
        || ItemStack.isSameItemSameComponents(output, result) && output.getCount() + result.getCount() <= 64;
  }
}
