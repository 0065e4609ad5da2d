/*
 * Registers five key bindings under one controls category and turns their presses into requests on
 * each client tick. Mode, undo and redo go through send as ToolActionPayload actions. The menu key
 * opens BuildToolsScreen when a BuildFasterItem is held, and the rotate key sends a rotate request
 * only in PASTE or MOVE mode.
 */
package com.quarelor.lineextender.client;

import com.quarelor.lineextender.BuildFasterItem;
import com.quarelor.lineextender.BuildMode;
import com.quarelor.lineextender.BuildRequestPayload;
import com.quarelor.lineextender.ToolActionPayload;
import com.quarelor.lineextender.ToolControls;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class LineExtenderKeys {
    private LineExtenderKeys() {
    }

    public static void register() {
        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("line_extender", "controls"));
        // Default keys are V for mode, Z for undo, Y for redo, G for the menu and R for rotate.
        class_304 mode = KeyBindingHelper.registerKeyBinding(new class_304("key.line_extender.mode", class_3675.class_307.field_1668, GLFW.GLFW_KEY_V, category));
        class_304 undo = KeyBindingHelper.registerKeyBinding(new class_304("key.line_extender.undo", class_3675.class_307.field_1668, GLFW.GLFW_KEY_Z, category));
        class_304 redo = KeyBindingHelper.registerKeyBinding(new class_304("key.line_extender.redo", class_3675.class_307.field_1668, GLFW.GLFW_KEY_Y, category));
        class_304 menu = KeyBindingHelper.registerKeyBinding(new class_304("key.line_extender.menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_G, category));
        class_304 rotate = KeyBindingHelper.registerKeyBinding(new class_304("key.line_extender.rotate", class_3675.class_307.field_1668, GLFW.GLFW_KEY_R, category));
        // Each while loop drains every press queued since the last tick, so two quick presses send
        // two actions; presses made while the guards fail are consumed and dropped, not kept.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (mode.method_1436()) send(client, ToolActionPayload.SWITCH);
            while (undo.method_1436()) send(client, ToolActionPayload.UNDO);
            while (redo.method_1436()) send(client, ToolActionPayload.REDO);
            while (menu.method_1436()) {
                // Needs field_1755 null, method_1569 true and a held BuildFasterItem, whatever the
                // mode.
                if (client.field_1755 == null && client.method_1569() && client.field_1724 != null
                        && ToolControls.heldTool(client.field_1724).method_7909() instanceof BuildFasterItem)
                    client.method_1507(new BuildToolsScreen());
            }
            while (rotate.method_1436()) {
                if (client.field_1755 == null && client.method_1569() && client.field_1724 != null
                        && (BuildMode.of(ToolControls.heldTool(client.field_1724)) == BuildMode.PASTE
                        || BuildMode.of(ToolControls.heldTool(client.field_1724)) == BuildMode.MOVE))
                    BuildToolsScreen.send(BuildRequestPayload.ROTATE, 0);
            }
        });
    }

    private static void send(class_310 client, int action) {
        // Ignores the press when field_1755 is set, method_1569 is false, or there is no player,
        // world or held tool.
        if (client.field_1755 != null || !client.method_1569() || client.field_1724 == null
                || client.field_1687 == null || ToolControls.heldTool(client.field_1724).method_7960()) {
            return;
        }
        // When the server does not accept ToolActionPayload, the player gets a notice instead of a
        // silent drop.
        if (!ClientPlayNetworking.canSend(ToolActionPayload.ID)) {
            client.field_1724.method_7353(class_2561.method_43471("message.line_extender.server_update"), true);
            return;
        }
        ClientPlayNetworking.send(new ToolActionPayload(action));
    }
}
