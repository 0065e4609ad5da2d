/*
 * Tool item with a fixed BuildMode and a default length that BuildMode.length falls back to when
 * the stack stores none. Using it on a block hands off to BuildTools.use. The exception is a PASTE
 * tool whose player has no clipboard yet, where the use copies instead. The tooltip reads the
 * stack's stored settings through BuildMode and shows only the lines that apply to this tool's
 * mode.
 */
package com.quarelor.lineextender;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class BuildFasterItem extends class_1792 {
    private final BuildMode mode;
    private final int defaultLength;

    public BuildFasterItem(class_1792.class_1793 settings, BuildMode mode, int defaultLength) {
        super(settings);
        this.mode = mode;
        this.defaultLength = defaultLength;
    }

    public BuildMode mode() {
        return mode;
    }

    public int defaultLength() {
        return defaultLength;
    }

    /**
     * The player's method_5715 flag, the same value sent to clients as "sneaking", turns an
     * EXTRUDE tool into RETRACT. Every other mode comes back unchanged whatever that flag is.
     */
    public BuildMode effectiveMode(class_1657 player) {
        return mode == BuildMode.EXTRUDE && player.method_5715() ? BuildMode.RETRACT : mode;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (mode == BuildMode.PASTE && context.method_8036() instanceof class_3222 player && !BuildTools.hasClipboard(player)) {
            BuildTools.copy(player);
            return class_1269.field_21466;
        }
        return BuildTools.use(context);
    }

    /**
     * The length line appears only for LINE, LINE_REPLACE and EXTRUDE, the modes that action()
     * lets change length. The transform line appears only for PASTE and MOVE and turns the stored
     * rotation into degrees, so a rotation of 3 shows as 270.
     */
    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltip, class_1836 type) {
        tooltip.accept(class_2561.method_43469("tooltip.line_extender.fixed_role", mode.label()).method_27692(class_124.field_1065));
        tooltip.accept(class_2561.method_43471("buildhint.line_extender." + mode.id()).method_27692(class_124.field_1080));
        if (mode == BuildMode.LINE || mode == BuildMode.LINE_REPLACE || mode == BuildMode.EXTRUDE) {
            tooltip.accept(class_2561.method_43469("tooltip.line_extender.length", BuildMode.length(stack)).method_27692(class_124.field_1063));
        }
        if (mode == BuildMode.PASTE || mode == BuildMode.MOVE) {
            tooltip.accept(class_2561.method_43469("tooltip.line_extender.transform", BuildMode.rotation(stack) * 90, BuildMode.mirrored(stack), BuildMode.overwrite(stack)).method_27692(class_124.field_1063));
        }
        tooltip.accept(class_2561.method_43471("tooltip.line_extender.build_menu").method_27692(class_124.field_1063));
    }
}
