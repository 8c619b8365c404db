// The host's part, in short: loads the mod as the loader does, fills a furnace from the command line, ticks it one cook time.
package host;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/** Usage: FurnaceExample [input count fuel count], by default raw_iron 64 coal 8. */
public final class FurnaceExample {
  public static void main(String[] args) throws Exception {
    String[] a = args.length == 4 ? args : new String[] {"raw_iron", "64", "coal", "8"};
    Class.forName("com.cymerix.stackprocessing.StackProcessing")
        .getConstructor(IEventBus.class, ModContainer.class)
        .newInstance(BusBuilder.builder().build(), new ModContainer("stackprocessing"));
    Level level = new Level();
    BlockPos pos = new BlockPos(0, 64, 0);
    level.setBlock(pos, new BlockState(Map.of(AbstractFurnaceBlock.LIT, false)), 3);
    FurnaceBlockEntity furnace = new FurnaceBlockEntity();
    furnace.setItem(0, new ItemStack(item(a[0]), Integer.parseInt(a[1])));
    furnace.setItem(1, new ItemStack(item(a[2]), Integer.parseInt(a[3])));
    for (int i = 0; i < 200; i++) AbstractFurnaceBlockEntity.serverTick(level, pos, level.getBlockState(pos), furnace);
    System.out.println("input: " + furnace.getItem(0) + ", fuel: " + furnace.getItem(1) + ", output: " + furnace.getItem(2));
  }

  private static Item item(String id) throws ReflectiveOperationException {
    return (Item) Items.class.getField(id.toUpperCase()).get(null);
  }

  private FurnaceExample() {}
}
