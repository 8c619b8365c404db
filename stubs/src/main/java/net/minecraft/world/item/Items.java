// Stand-in for Minecraft's Items: the few items the furnaces here handle.
package net.minecraft.world.item;

public final class Items {
  public static final Item BUCKET = new Item("bucket", 16, 0, null);
  public static final Item WATER_BUCKET = new Item("water_bucket", 1, 0, BUCKET);
  public static final Item LAVA_BUCKET = new Item("lava_bucket", 1, 20000, BUCKET);
  public static final Item COAL = new Item("coal", 64, 1600, null);
  public static final Item RAW_IRON = new Item("raw_iron");
  public static final Item IRON_INGOT = new Item("iron_ingot");
  public static final Item WET_SPONGE = new Item("wet_sponge");
  public static final Item SPONGE = new Item("sponge");

  private Items() {}
}
