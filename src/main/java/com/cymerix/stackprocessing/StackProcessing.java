package com.cymerix.stackprocessing;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Entry point. Registers the server config; the behaviour itself lives in the mixins:
 * {@code AbstractFurnaceBlockEntityMixin} replaces the per-item smelting tick with a batched one,
 * and {@code FurnaceDataMixin} adjusts the synced flame gauge while a batch runs.
 */
@Mod(StackProcessing.MOD_ID)
public final class StackProcessing {

  public static final String MOD_ID = "stackprocessing";
  private static final Logger LOGGER = LogUtils.getLogger();

  public StackProcessing(IEventBus modBus, ModContainer container) {
    // Until this config loads, StackProcessingConfig returns its fallbacks, so smelting stays
    // vanilla.
    container.registerConfig(ModConfig.Type.SERVER, StackProcessingConfig.SPEC);
    // Reads a JVM system property, so the self test runs only when the game starts with
    // -Dstackprocessing.selftest=true.
    if (Boolean.getBoolean("stackprocessing.selftest")) {
      // Load the targeted classes up front and log which of them are present.
      selfTest();
    }
  }

  private static void selfTest() {
    String[] targets = {
      "net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity",
      "mekanism.api.recipes.cache.CachedRecipe",
      "ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase",
      "com.enderio.enderio.foundation.task.CraftingMachineTask",
      "blusunrize.immersiveengineering.common.blocks.multiblocks.logic.FurnaceHandler",
      "blusunrize.immersiveengineering.common.blocks.multiblocks.logic.CokeOvenLogic",
    };
    for (String t : targets) {
      try {
        // Loads and initializes each class now rather than on first use. A missing class is logged
        // and skipped, so construction never fails here.
        Class.forName(t);
        LOGGER.info("[stackprocessing selftest] loaded {}", t);
      } catch (ClassNotFoundException e) {
        LOGGER.info("[stackprocessing selftest] {} not installed, skipped", t);
      }
    }
  }
}
