// Stand-in for Iron Furnaces' heater, which powers a furnace from its fuel slot.
package ironfurnaces.items;

import net.minecraft.world.item.Item;

public class ItemHeater extends Item {
  public ItemHeater() {
    super("heater", 1, 0, null);
  }
}
