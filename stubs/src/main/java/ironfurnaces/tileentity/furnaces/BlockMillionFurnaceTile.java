// Stand-in for Iron Furnaces' Million furnace.
package ironfurnaces.tileentity.furnaces;

public class BlockMillionFurnaceTile extends BlockIronFurnaceTileBase {
  public BlockMillionFurnaceTile() {
    super(20);
  }
}
