// Stand-in for Minecraft: a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 0x7FB238);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor PLANT = new MapColor(7, 0x007C00);
    public static final MapColor GOLD = new MapColor(30, 0xFAEE4D);

    public final int id;
    public final int col;

    /**
     * Minecraft's constructor also stores the colour in a table indexed by id; this one only keeps
     * the fields.
     */
    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
