// Host stand-in for Minecraft's ScreenHandler; the stand-in has nothing to sync.
package net.minecraft;

public class class_1703 {
    public void method_7623() {}
}
