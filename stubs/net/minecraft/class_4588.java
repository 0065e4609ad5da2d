// Host stand-in for Minecraft's VertexConsumer: keeps each outline drawn into it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
    final List<Outline> outlines = new ArrayList<>();

    public record Outline(class_238 box, int colour) {}
}
