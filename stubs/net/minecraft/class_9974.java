// Host stand-in for Minecraft's VertexRendering: an outline goes to the consumer, moved by dx, dy, dz.
package net.minecraft;

public final class class_9974 {
    private class_9974() {}

    public static void method_62296(class_4587 matrices, class_4588 consumer, class_265 shape, double dx, double dy, double dz, int colour, float width) {
        class_238 box = shape.box();
        consumer.outlines.add(new class_4588.Outline(new class_238(box.minX() + dx, box.minY() + dy, box.minZ() + dz, box.maxX() + dx, box.maxY() + dy, box.maxZ() + dz), colour));
    }
}
