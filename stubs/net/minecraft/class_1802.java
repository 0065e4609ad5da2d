// Host stand-in for Minecraft's Items (AIR only); the real game provides it.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792(new class_1792.class_1793());

    private class_1802() {}
}
