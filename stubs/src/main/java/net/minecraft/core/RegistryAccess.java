// Stand-in for Minecraft's RegistryAccess: no registry is looked up here.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
  RegistryAccess EMPTY = new RegistryAccess() {};
}
