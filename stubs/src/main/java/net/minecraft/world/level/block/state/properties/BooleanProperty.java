// Stand-in for Minecraft's BooleanProperty: a named on/off block state property.
package net.minecraft.world.level.block.state.properties;

public record BooleanProperty(String name) {}
