// Stand-in for Ender IO's OutputStack: one output of a craft.
package com.enderio.core.common.recipes;

import net.minecraft.world.item.ItemStack;

public record OutputStack(ItemStack stack) {}
