// Stand-in for Iron Furnaces' Allthemodium furnace.
package ironfurnaces.tileentity.furnaces.other;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

public class BlockAllthemodiumFurnaceTile extends BlockIronFurnaceTileBase {
  public BlockAllthemodiumFurnaceTile() {
    super(5);
  }
}
