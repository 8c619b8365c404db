// Stand-in for NeoForge's ModConfig: the kind of config a mod registers.
package net.neoforged.fml.config;

public final class ModConfig {
  public enum Type {
    SERVER
  }

  private ModConfig() {}
}
