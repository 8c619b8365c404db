// Stand-in for Minecraft's Level: block states by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
  private final Map<BlockPos, BlockState> blocks = new HashMap<>();

  public RegistryAccess registryAccess() {
    return RegistryAccess.EMPTY;
  }

  public BlockState getBlockState(BlockPos pos) {
    // Unset positions give null; Minecraft gives an air state.
    return blocks.get(pos);
  }

  public boolean setBlock(BlockPos pos, BlockState state, int flags) {
    blocks.put(pos, state);
    return true;
  }
}
