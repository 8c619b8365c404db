// Stand-in for Iron Furnaces' Unobtainium furnace.
package ironfurnaces.tileentity.furnaces.other;

import ironfurnaces.tileentity.furnaces.BlockIronFurnaceTileBase;

public class BlockUnobtainiumFurnaceTile extends BlockIronFurnaceTileBase {
  public BlockUnobtainiumFurnaceTile() {
    super(1);
  }
}
