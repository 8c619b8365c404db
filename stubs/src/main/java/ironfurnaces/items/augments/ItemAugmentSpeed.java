// Stand-in for Iron Furnaces' speed augment, halving a fuel item's burn time.
package ironfurnaces.items.augments;

import net.minecraft.world.item.Item;

public class ItemAugmentSpeed extends Item {
  public ItemAugmentSpeed() {
    super("augment_speed", 1, 0, null);
  }
}
