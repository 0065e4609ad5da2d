// Host stand-in for Minecraft's RenderLayers (the lines layer only); the real game provides it.
package net.minecraft;

public final class class_12249 {
    private static final class_1921 LINES = new class_1921();

    private class_12249() {}

    public static class_1921 method_76668() { return LINES; }
}
