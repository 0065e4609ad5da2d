// Host stand-in for Minecraft's DrawContext: keeps the text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    final List<String> drawn = new ArrayList<>();

    public void method_27534(class_327 textRenderer, class_2561 text, int centreX, int y, int colour) { drawn.add(text.getString()); }
}
