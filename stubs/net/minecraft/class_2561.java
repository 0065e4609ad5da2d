// Host stand-in for Minecraft's Text; the real game provides it.
package net.minecraft;

public interface class_2561 {
    /** The lang entry with its arguments filled in, or the key when there is none. */
    String getString();

    static class_5250 method_43471(String key) { return new class_5250(key, new Object[0]); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(key, args); }
}
