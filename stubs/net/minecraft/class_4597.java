// Host stand-in for Minecraft's VertexConsumerProvider: one consumer for the frame.
package net.minecraft;

public class class_4597 {
    private final class_4588 lines;

    public class_4597(class_4588 lines) { this.lines = lines; }
    public class_4588 method_73477(class_1921 layer) { return lines; }
}
