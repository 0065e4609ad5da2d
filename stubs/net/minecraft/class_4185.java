// Host stand-in for Minecraft's ButtonWidget and its builder; the real game provides them.
package net.minecraft;

public class class_4185 {
    final class_2561 label;
    final PressAction onPress;
    int x, y, width;

    private class_4185(class_2561 label, PressAction onPress) { this.label = label; this.onPress = onPress; }

    public static Builder method_46430(class_2561 label, PressAction onPress) { return new Builder(new class_4185(label, onPress)); }

    public interface PressAction { void onPress(class_4185 button); }

    public record Builder(class_4185 button) {
        /**
         * The height is ignored here, while Minecraft's builder keeps it for the button.
         */
        public Builder method_46434(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            return this;
        }

        public class_4185 method_46431() { return button; }
    }
}
