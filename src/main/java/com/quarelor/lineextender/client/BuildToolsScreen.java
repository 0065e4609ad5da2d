/*
 * Settings screen for the held build tool: it shows buttons that fit the tool's current mode, each
 * sending a BuildRequestPayload action to the server, and draws the tool's name, mode and stored
 * settings above them. pair and single lay buttons out in rows through the shared buttonRow
 * counter, so the init override resets it before adding rows. The text is read from the held stack
 * on every frame, so changes to the stack show without reopening the screen.
 */
package com.quarelor.lineextender.client;

import com.quarelor.lineextender.BuildMode;
import com.quarelor.lineextender.BuildRequestPayload;
import com.quarelor.lineextender.ToolControls;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class BuildToolsScreen extends class_437 {
    private int buttonRow;

    public BuildToolsScreen() {
        super(class_310.method_1551(), class_310.method_1551().field_1772, class_2561.method_43471("screen.line_extender.settings_title"));
    }

    /**
     * Returns the class_1799.field_8037 constant when there is no player, so mode() and the render
     * code still have a stack.
     */
    private class_1799 tool() {
        return field_22787.field_1724 == null ? class_1799.field_8037 : ToolControls.heldTool(field_22787.field_1724);
    }

    private BuildMode mode() {
        return BuildMode.of(tool());
    }

    /**
     * Also used by LineExtenderKeys; does nothing without a player, and shows a notice instead of
     * sending when the server does not accept the payload.
     */
    public static void send(int action, int value) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        if (!ClientPlayNetworking.canSend(BuildRequestPayload.ID)) {
            client.field_1724.method_7353(class_2561.method_43471("message.line_extender.build_server_update"), true);
            return;
        }
        ClientPlayNetworking.send(new BuildRequestPayload(action, value));
    }

    private void pair(String leftKey, Runnable left, String rightKey, Runnable right) {
        // Rows start at y 86 and step by 24; the area is up to 310 wide and centered, e.g. width
        // 400 gives x 45, and two 153-wide buttons with a gap of 4 fill exactly 310.
        int w = Math.min(310, field_22789 - 20), x = (field_22789 - w) / 2, y = 86 + buttonRow++ * 24;
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.line_extender." + leftKey), b -> left.run()).method_46434(x, y, 153, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.line_extender." + rightKey), b -> right.run()).method_46434(x + 157, y, 153, 20).method_46431());
    }

    private void single(String key, Runnable action) {
        int w = Math.min(310, field_22789 - 20), x = (field_22789 - w) / 2, y = 86 + buttonRow++ * 24;
        // A single button takes the whole row width w.
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.line_extender." + key), b -> action.run()).method_46434(x, y, w, 20).method_46431());
    }

    @Override
    protected void method_25426() {
        // Reset so that rebuilding the widgets starts again at the top row.
        buttonRow = 0;
        BuildMode mode = mode();
        if (mode == BuildMode.LINE || mode == BuildMode.LINE_REPLACE || mode == BuildMode.EXTRUDE)
            pair("shorter", () -> send(BuildRequestPayload.LENGTH, BuildMode.length(tool()) - 1), "longer", () -> send(BuildRequestPayload.LENGTH, BuildMode.length(tool()) + 1));
        if (mode == BuildMode.PASTE || mode == BuildMode.MOVE) {
            pair("rotate", () -> send(BuildRequestPayload.ROTATE, 0), "mirror", () -> send(BuildRequestPayload.MIRROR, 0));
            single("overwrite", () -> send(BuildRequestPayload.OVERWRITE, 0));
        }
        if (mode == BuildMode.SELECT) {
            // Connected closes the screen after sending, as does copy.
            single("connected", () -> {
                send(BuildRequestPayload.CONNECTED, 0);
                method_25419();
            });
            single("clear", () -> send(BuildRequestPayload.CLEAR, 0));
        }
        if (mode == BuildMode.PASTE) single("copy", () -> {
            send(BuildRequestPayload.COPY, 0);
            method_25419();
        });
        if (mode == BuildMode.MOVE || mode == BuildMode.DELETE)
            single("clear", () -> send(BuildRequestPayload.CLEAR, 0));
        single("done", this::method_25419);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        class_1799 stack = tool();
        // Heading: the held tool's name, or the screen's own title when nothing is held.
        context.method_27534(field_22793,
                stack.method_7960() ? field_22785 : class_2561.method_43469("screen.line_extender.tool_settings", stack.method_7964()),
                field_22789 / 2, 32, 0xFFFFFFFF);
        context.method_27534(field_22793, mode().label(), field_22789 / 2, 52, 0xFFFFD38B);
        // Rotation is stored in quarter turns and shown in degrees, e.g. 3 shows 270; both flags
        // show as ON or OFF.
        context.method_27534(field_22793, class_2561.method_43469("screen.line_extender.settings", BuildMode.length(stack), BuildMode.rotation(stack) * 90, BuildMode.mirrored(stack) ? "ON" : "OFF", BuildMode.overwrite(stack) ? "ON" : "OFF"), field_22789 / 2, 68, 0xFFB9DCED);
    }
}
