// Stand-in for Minecraft's FurnaceBlockEntity: the plain furnace.
package net.minecraft.world.level.block.entity;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {}
