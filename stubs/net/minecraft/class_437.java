// Host stand-in for Minecraft's Screen; the real game provides it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected final class_310 field_22787;
    protected final class_327 field_22793;
    protected final class_2561 field_22785;
    protected int field_22789;
    private final List<class_4185> children = new ArrayList<>();

    public class_437(class_310 client, class_327 textRenderer, class_2561 title) {
        field_22787 = client;
        field_22793 = textRenderer;
        field_22785 = title;
    }

    protected void method_25426() {}
    public void method_25419() { field_22787.method_1507(null); }
    public boolean method_25421() { return true; }

    /** Draws the buttons' labels. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : children) context.method_27534(field_22793, button.label, button.x + button.width / 2, button.y, 0xFFFFFFFF);
    }

    protected <T extends class_4185> T method_37063(T child) { children.add(child); return child; }

    void layOut(int width, int height) {
        // Only the width is set here, while Minecraft's init also sets the height field before
        // calling method_25426.
        field_22789 = width;
        children.clear();
        method_25426();
    }

    void click(String label) {
        class_4185 button = children.stream().filter(b -> b.label.getString().equals(label)).findFirst().orElseThrow();
        button.onPress.onPress(button);
    }
}
