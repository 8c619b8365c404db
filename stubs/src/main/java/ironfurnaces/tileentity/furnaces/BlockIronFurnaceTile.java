// Stand-in for Iron Furnaces' plain iron furnace.
package ironfurnaces.tileentity.furnaces;

public class BlockIronFurnaceTile extends BlockIronFurnaceTileBase {
  public BlockIronFurnaceTile() {
    super(160);
  }
}
