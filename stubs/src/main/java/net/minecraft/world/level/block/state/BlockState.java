// Stand-in for Minecraft's BlockState: a block's property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * An absent property gives null here; Minecraft throws instead.
 */
public record BlockState(Map<BooleanProperty, Boolean> values) {
  public Boolean getValue(BooleanProperty property) {
    return values.get(property);
  }

  public BlockState setValue(BooleanProperty property, Boolean value) {
    Map<BooleanProperty, Boolean> changed = new HashMap<>(values);
    changed.put(property, value);
    return new BlockState(changed);
  }
}
