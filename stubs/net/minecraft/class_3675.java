// Host stand-in for Minecraft's InputUtil (the KEYSYM type only); the real game provides it.
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    public enum class_307 { field_1668 }
}
