/*
 * Defines the server-side config spec in a static block and exposes static accessors for its
 * values. Each accessor first checks whether the spec is loaded: the boolean ones return false
 * until then, and maxBatchSize returns 64.
 */
package com.cymerix.stackprocessing;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server config for the batching and the mod integrations. Falls back to the defaults while the
 * spec is not loaded.
 */
public final class StackProcessingConfig {

  public static final ModConfigSpec SPEC;

  public static final ModConfigSpec.BooleanValue ENABLED;
  public static final ModConfigSpec.IntValue MAX_BATCH_SIZE;
  public static final ModConfigSpec.BooleanValue MEKANISM;
  public static final ModConfigSpec.BooleanValue IRON_FURNACES;
  public static final ModConfigSpec.BooleanValue ENDER_IO;
  public static final ModConfigSpec.BooleanValue IMMERSIVE_ENGINEERING;

  static {
    ModConfigSpec.Builder b = new ModConfigSpec.Builder();

    // Keys between push and pop nest under "general". The pop is what keeps "integrations" from
    // nesting inside it.
    b.push("general");
    ENABLED =
        b.comment("If false, furnaces use the vanilla logic.").define("enabled", true);
    // Accepts 1 to 1024 with a default of 64, so the batch cap given to BatchMath.planOps is at
    // least 1 once the config is loaded.
    MAX_BATCH_SIZE =
        b.comment("Maximum number of smelting operations planned in one batch.")
            .defineInRange("maxBatchSize", 64, 1, 1024);
    b.pop();

    b.comment("Integrations with other mods (only active when that mod is installed).").push(
        "integrations");
    MEKANISM =
        b.comment(
                "Mekanism machines process up to maxBatchSize items per operation, using energy"
                    + " for each item.")
            .define("mekanism", true);
    IRON_FURNACES =
        b.comment("Iron Furnaces smelt the whole stack at once, using fuel for each item.")
            .define("ironFurnaces", true);
    ENDER_IO =
        b.comment(
                "Ender IO machines repeat a finished craft for the rest of the input, using stored"
                    + " energy for each item.")
            .define("enderIO", true);
    IMMERSIVE_ENGINEERING =
        b.comment(
                "Immersive Engineering Alloy Kiln, Blast Furnaces (fuel per item) and Coke Oven"
                    + " process the whole stack at once.")
            .define("immersiveEngineering", true);
    b.pop();

    // Built only after every value is defined. The values can only be read once the loaded config
    // file backs them.
    SPEC = b.build();
  }

  /**
   * Returns false before loading even though the default is true, so the furnace mixins keep
   * vanilla smelting until the config is loaded.
   */
  public static boolean enabled() {
    return SPEC.isLoaded() && ENABLED.get();
  }

  /**
   * The unloaded fallback of 64 matches the declared default.
   */
  public static int maxBatchSize() {
    return SPEC.isLoaded() ? MAX_BATCH_SIZE.get() : 64;
  }

  public static boolean mekanism() {
    return SPEC.isLoaded() && MEKANISM.get();
  }

  public static boolean ironFurnaces() {
    return SPEC.isLoaded() && IRON_FURNACES.get();
  }

  public static boolean enderIO() {
    return SPEC.isLoaded() && ENDER_IO.get();
  }

  public static boolean immersiveEngineering() {
    return SPEC.isLoaded() && IMMERSIVE_ENGINEERING.get();
  }

  private StackProcessingConfig() {}
}
