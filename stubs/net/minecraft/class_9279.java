// Host stand-in for Minecraft's NbtComponent (custom data); the real game provides it.
package net.minecraft;

import java.util.function.Consumer;

public final class class_9279 {
    public static final class_9279 field_49302 = new class_9279(new class_2487());
    private final class_2487 nbt;

    private class_9279(class_2487 nbt) { this.nbt = nbt; }
    public class_2487 method_57461() { return nbt.method_10553(); }

    /** Edits a copy of the stack's data and stores it on the stack. */
    public static void method_57452(class_9331<class_9279> type, class_1799 stack, Consumer<class_2487> edit) {
        class_2487 copy = stack.method_58695(type, field_49302).method_57461();
        edit.accept(copy);
        stack.components.put(type, new class_9279(copy));
    }
}
