/*
 * Registers the mod's items through static field initializers, then on initialization hooks tool
 * controls, block use and creative-tab entries. Two LineExtenderItem instances differ only in
 * boundary orientation. Eight BuildFasterItem tools are each bound to a BuildMode and a default
 * length. Block use with any BuildFasterItem goes straight to that item's own handler, and isTool
 * recognises stacks of either item kind.
 */
package com.quarelor.lineextender;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class LineExtenderFabric implements ModInitializer {
    public static final String MOD_ID = "line_extender";

    /**
     * Static initializers run when the class is initialized, before onInitialize can be called on
     * an instance.
     */
    public static final LineExtenderItem LINE_EXTENDER = register("line_extender",
            LineExtenderItem.BoundaryOrientation.VERTICAL);
    public static final LineExtenderItem HORIZONTAL_LINE_EXTENDER = register("horizontal_line_extender",
            LineExtenderItem.BoundaryOrientation.HORIZONTAL);
    /**
     * Only the two wands start with a length of 8; every other tool starts at 1.
     */
    public static final BuildFasterItem WEAK_WAND = registerBuildTool(
            "weak_wand", BuildMode.LINE, 8);
    public static final BuildFasterItem STRONG_WAND = registerBuildTool(
            "strong_wand", BuildMode.LINE_REPLACE, 8);
    public static final BuildFasterItem CONTOUR_SCEPTRE = registerBuildTool(
            "contour_sceptre", BuildMode.EXTRUDE, 1);
    public static final BuildFasterItem TRANSMUTATION_ORB = registerBuildTool(
            "transmutation_orb", BuildMode.REPLACE, 1);
    public static final BuildFasterItem BOUNDARY_CLAW = registerBuildTool(
            "boundary_claw", BuildMode.SELECT, 1);
    public static final BuildFasterItem DUPLICATION_STAFF = registerBuildTool(
            "duplication_staff", BuildMode.PASTE, 1);
    public static final BuildFasterItem RELOCATION_STAFF = registerBuildTool(
            "relocation_staff", BuildMode.MOVE, 1);
    public static final BuildFasterItem DESTRUCTION_STAFF = registerBuildTool(
            "destruction_staff", BuildMode.DELETE, 1);

    /**
     * The same registry key is given both to the item settings through method_63686 and to the
     * registration, so the two always agree.
     */
    private static LineExtenderItem register(String path, LineExtenderItem.BoundaryOrientation orientation) {
        class_2960 id = class_2960.method_60655(MOD_ID, path);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
        return class_2378.method_39197(class_7923.field_41178, key,
                new LineExtenderItem(new class_1792.class_1793().method_63686(key).method_7889(1).method_7895(256), orientation));
    }

    /**
     * Differs from register only in the item class built, the extra mode and length, and passing
     * 512 rather than 256 to method_7895.
     */
    private static BuildFasterItem registerBuildTool(String path, BuildMode mode, int defaultLength) {
        class_2960 id = class_2960.method_60655(MOD_ID, path);
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, id);
        return class_2378.method_39197(class_7923.field_41178, key,
                new BuildFasterItem(new class_1792.class_1793().method_63686(key).method_7889(1).method_7895(512),
                        mode, defaultLength));
    }

    /**
     * True for stacks of either item family.
     */
    public static boolean isTool(class_1799 stack) {
        return stack.method_7909() instanceof LineExtenderItem || stack.method_7909() instanceof BuildFasterItem;
    }

    @Override public void onInitialize() {
        ToolControls.register();
        // Returns field_5811 when the held item is not a BuildFasterItem or when method_7325 is
        // true; otherwise it wraps player, hand and hit in a class_1838 and returns the tool's
        // method_7884 result.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            class_1799 stack = player.method_5998(hand);
            class_1792 item = stack.method_7909();
            if (!(item instanceof BuildFasterItem tool)) return class_1269.field_5811;
            if (player.method_7325()) return class_1269.field_5811;
            return tool.method_7884(new class_1838(player, hand, hit));
        });
        // All ten items are added to the class_7706.field_41060 group in this order.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(LINE_EXTENDER);
            entries.method_45421(HORIZONTAL_LINE_EXTENDER);
            entries.method_45421(WEAK_WAND);
            entries.method_45421(STRONG_WAND);
            entries.method_45421(CONTOUR_SCEPTRE);
            entries.method_45421(TRANSMUTATION_ORB);
            entries.method_45421(BOUNDARY_CLAW);
            entries.method_45421(DUPLICATION_STAFF);
            entries.method_45421(RELOCATION_STAFF);
            entries.method_45421(DESTRUCTION_STAFF);
        });
    }
}
