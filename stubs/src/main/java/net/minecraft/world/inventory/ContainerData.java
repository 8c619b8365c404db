// Stand-in for Minecraft's ContainerData: the numbers a machine syncs to its screen.
package net.minecraft.world.inventory;

public interface ContainerData {
  int get(int index);
}
