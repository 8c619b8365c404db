// Stand-in for NeoForge's ModContainer: loads a registered config from serverconfig/<modid>-server.toml.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.Locale;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
  private final String modId;

  public ModContainer(String modId) {
    this.modId = modId;
  }

  /** Reads the file under the game directory (the working directory unless -DgameDir says otherwise). */
  public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
    String name = type.name().toLowerCase(Locale.ROOT);
    Path file = Path.of(System.getProperty("gameDir", "."), name + "config", modId + "-" + name + ".toml");
    spec.acceptConfig(new TomlParser().parse(file, FileNotFoundAction.READ_NOTHING));
  }
}
