// Stand-in for NeoForge's ModConfigSpec: typed values with defaults and ranges, set from a parsed config file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Values live only in memory: acceptConfig sets each one from the parsed file, and nothing is
 * written back.
 */
public class ModConfigSpec {
  private final List<ConfigValue<?>> values;
  private boolean loaded;

  private ModConfigSpec(List<ConfigValue<?>> values) {
    this.values = values;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** A missing value, one of the wrong type or one out of its range is corrected to its default. */
  public void acceptConfig(UnmodifiableConfig config) {
    for (ConfigValue<?> value : values) value.set(config.get(value.path));
    loaded = true;
  }

  public static class ConfigValue<T> {
    private final String path;
    private final T defaultValue;
    private final Predicate<Object> valid;
    private T value;

    ConfigValue(String path, T defaultValue, Predicate<Object> valid) {
      this.path = path;
      this.defaultValue = defaultValue;
      this.valid = valid;
    }

    @SuppressWarnings("unchecked")
    void set(Object read) {
      value = valid.test(read) ? (T) read : defaultValue;
    }

    /**
     * Before acceptConfig this returns null, whereas NeoForge throws IllegalStateException when
     * the config is not yet loaded.
     */
    public T get() {
      return value;
    }
  }

  public static class BooleanValue extends ConfigValue<Boolean> {
    BooleanValue(String path, boolean defaultValue) {
      super(path, defaultValue, v -> v instanceof Boolean);
    }
  }

  public static class IntValue extends ConfigValue<Integer> {
    IntValue(String path, int defaultValue, int min, int max) {
      super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
    }
  }

  public static class Builder {
    private final List<String> path = new ArrayList<>();
    private final List<ConfigValue<?>> values = new ArrayList<>();

    /** Comments only go into a written file, and none is written here. */
    public Builder comment(String comment) {
      return this;
    }

    public Builder push(String name) {
      path.add(name);
      return this;
    }

    public Builder pop() {
      path.remove(path.size() - 1);
      return this;
    }

    public BooleanValue define(String name, boolean defaultValue) {
      return add(new BooleanValue(key(name), defaultValue));
    }

    public IntValue defineInRange(String name, int defaultValue, int min, int max) {
      return add(new IntValue(key(name), defaultValue, min, max));
    }

    public ModConfigSpec build() {
      return new ModConfigSpec(List.copyOf(values));
    }

    private String key(String name) {
      return String.join(".", path) + "." + name;
    }

    private <V extends ConfigValue<?>> V add(V value) {
      values.add(value);
      return value;
    }
  }
}
