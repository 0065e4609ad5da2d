// Host stand-in for Minecraft's Blocks: air and the few blocks the host's scenes need.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", false, false);
    public static final class_2248 STONE = new class_2248("stone", false, false);
    public static final class_2248 DIRT = new class_2248("dirt", false, false);
    public static final class_2248 CHEST = new class_2248("chest", true, false);
    public static final class_2248 CARVED_PUMPKIN = new class_2248("carved_pumpkin", false, true);

    private class_2246() {}
}
