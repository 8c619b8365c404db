// Stand-in for Iron Furnaces' Vibranium furnace.
package ironfurnaces.tileentity.furnaces.other;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

public class BlockVibraniumFurnaceTile extends BlockIronFurnaceTileBase {
  public BlockVibraniumFurnaceTile() {
    super(3);
  }
}
