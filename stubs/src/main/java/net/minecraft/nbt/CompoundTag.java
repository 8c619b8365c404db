// Stand-in for Minecraft's CompoundTag: named values of a saved block entity.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
  private final Map<String, Object> tags = new HashMap<>();

  public void putInt(String key, int value) {
    tags.put(key, value);
  }

  public int getInt(String key) {
    return tags.get(key) instanceof Integer i ? i : 0;
  }

  public boolean contains(String key) {
    return tags.containsKey(key);
  }

  /**
   * Stores any object; Minecraft's put accepts only a Tag.
   */
  public void put(String key, Object value) {
    tags.put(key, value);
  }

  public Object get(String key) {
    return tags.get(key);
  }
}
