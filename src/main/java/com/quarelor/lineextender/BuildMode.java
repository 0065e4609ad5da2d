/*
 * Tool roles, plus the per-stack settings kept under "build_*" keys in the stack's
 * class_9334.field_49628 compound. Each getter reads that compound, applies a default and
 * normalises the value. Each setter computes the new value first and then writes it through
 * class_9279.method_57452, so toggles and rotation always start from the current normalised
 * reading.
 */
package com.quarelor.lineextender;

import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public enum BuildMode {
    EXTEND, LINE, LINE_REPLACE, EXTRUDE, RETRACT, REPLACE, SELECT, COPY, PASTE, MOVE, DELETE;

    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    public class_2561 label() {
        return class_2561.method_43471("buildmode.line_extender." + id());
    }

    /**
     * Any stack that is not a BuildFasterItem counts as EXTEND, and the preview token in
     * BuildNetworking also hashes this value.
     */
    public static BuildMode of(class_1799 stack) {
        return stack.method_7909() instanceof BuildFasterItem tool ? tool.mode() : EXTEND;
    }

    private static class_2487 data(class_1799 stack) {
        return stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    /**
     * Falls back to the tool's default length, or 8 for other items, and clamps on both read and
     * write. A stored 100 therefore reads as 64, and 0 reads as 1.
     */
    public static int length(class_1799 stack) {
        int fallback = stack.method_7909() instanceof BuildFasterItem tool ? tool.defaultLength() : 8;
        return Math.clamp(data(stack).method_68083("build_length", fallback), 1, 64);
    }

    public static void length(class_1799 stack, int length) {
        class_9279.method_57452(class_9334.field_49628, stack, nbt -> nbt.method_10569("build_length", Math.clamp(length, 1, 64)));
    }

    /**
     * floorMod normalises any stored value, so -1 reads as 3 and 6 reads as 2.
     */
    public static int rotation(class_1799 stack) {
        return Math.floorMod(data(stack).method_68083("build_rotation", 0), 4);
    }

    /**
     * Cycles 0, 1, 2, 3 and back to 0. Each step is a quarter turn, shown as 90 degrees.
     */
    public static void rotate(class_1799 stack) {
        int next = (rotation(stack) + 1) % 4;
        class_9279.method_57452(class_9334.field_49628, stack, nbt -> nbt.method_10569("build_rotation", next));
    }

    public static boolean mirrored(class_1799 stack) {
        return data(stack).method_68566("build_mirror", false);
    }

    public static void mirror(class_1799 stack) {
        boolean next = !mirrored(stack);
        class_9279.method_57452(class_9334.field_49628, stack, nbt -> nbt.method_10556("build_mirror", next));
    }

    public static boolean overwrite(class_1799 stack) {
        return data(stack).method_68566("build_overwrite", false);
    }

    public static void toggleOverwrite(class_1799 stack) {
        boolean next = !overwrite(stack);
        class_9279.method_57452(class_9334.field_49628, stack, nbt -> nbt.method_10556("build_overwrite", next));
    }
}
