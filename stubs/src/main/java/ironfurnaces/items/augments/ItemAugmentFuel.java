// Stand-in for Iron Furnaces' fuel augment, doubling a fuel item's burn time.
package ironfurnaces.items.augments;

import net.minecraft.world.item.Item;

public class ItemAugmentFuel extends Item {
  public ItemAugmentFuel() {
    super("augment_fuel", 1, 0, null);
  }
}
