// Stand-in for Immersive Engineering's recipes: inputs, one output and a process time.
package blusunrize.immersiveengineering.api.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record IESerializableRecipe(List<IngredientWithSize> inputs, ItemStack output, int time) {}
