// Host stand-in for Minecraft's WorldBorder; the real game provides it.
package net.minecraft;

public class class_2784 {
    private static final int RADIUS = 29999984;

    public boolean method_11952(class_2338 pos) { return Math.abs(pos.method_10263()) < RADIUS && Math.abs(pos.method_10260()) < RADIUS; }
}
