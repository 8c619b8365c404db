package com.cymerix.stackprocessing;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;

/** Does the host's part for the tests: writes the server config, then constructs the mod as the loader does. */
final class ModHost {
  static void load(String toml) throws Exception {
    Path dir = Files.createTempDirectory("game");
    Files.createDirectories(dir.resolve("serverconfig"));
    Files.writeString(dir.resolve("serverconfig/stackprocessing-server.toml"), toml);
    System.setProperty("gameDir", dir.toString());
    new StackProcessing(BusBuilder.builder().build(), new ModContainer(StackProcessing.MOD_ID));
  }

  private ModHost() {}
}
