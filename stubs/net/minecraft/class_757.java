// Host stand-in for Minecraft's GameRenderer; the real game provides it.
package net.minecraft;

public class class_757 {
    private final class_4184 camera;

    public class_757(class_243 cameraPos) { camera = new class_4184(cameraPos); }
    public class_4184 method_19418() { return camera; }
}
