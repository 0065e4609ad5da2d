// Host stand-in for Minecraft's PlayerInventory: 36 slots, then the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    public static final int OFF_HAND = 36;
    final class_1799[] slots = new class_1799[37];
    public int selected;

    public class_1661() { Arrays.fill(slots, class_1799.field_8037); }
    public int method_5439() { return slots.length; }
    public class_1799 method_5438(int slot) { return slots[slot]; }
    public void method_5431() {}

    /** Tops up stacks of the same item, then fills empty slots; the rest is dropped. */
    public void method_7398(class_1799 stack) {
        for (int i = 0; i < OFF_HAND && !stack.method_7960(); i++) {
            if (!slots[i].method_31574(stack.method_7909())) continue;
            int moved = Math.min(stack.count, stack.method_7909().settings.maxCount - slots[i].count);
            slots[i].count += moved;
            stack.count -= moved;
        }
        for (int i = 0; i < OFF_HAND && !stack.method_7960(); i++)
            if (slots[i].method_7960()) slots[i] = stack.method_7971(stack.count);
    }

    public void set(int slot, class_1799 stack) { slots[slot] = stack; }
}
