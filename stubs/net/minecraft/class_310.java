// Host stand-in for Minecraft's MinecraftClient, with the host's controls for keys, frames and screens.
package net.minecraft;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;

public class class_310 {
    private static final class_310 CLIENT = new class_310();
    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();

    public static class_310 method_1551() { return CLIENT; }
    public boolean method_1569() { return true; }

    /**
     * Unlike Minecraft, this uses a fixed 427 by 240 size, skips the old screen's removed and
     * leaves null as no screen even when no world is open.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.layOut(427, 240);
    }

    /** Joins the given player, or leaves with null. */
    public void connect(class_3222 player) {
        field_1724 = player == null ? null : new class_746(player, new class_638(player.world));
        field_1687 = player == null ? null : (class_638) field_1724.world;
        field_1755 = null;
        field_1765 = null;
    }

    /** Follows the server player's world and aim. */
    private void sync() {
        if (field_1724 == null) return;
        class_3222 player = field_1724.serverPlayer;
        if (!field_1687.method_27983().equals(player.world.method_27983())) field_1724.world = field_1687 = new class_638(player.world);
        field_1765 = player.method_5745(player.method_55754(), 1, false);
    }

    public void tick() {
        sync();
        // Fires only the end-tick listeners, while Minecraft's tick also fires start-tick ones and
        // runs the game.
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(this);
    }

    /** Read by the mod at the next client tick. */
    public void pressKey(int key) {
        for (class_304 binding : KeyBindingHelper.BINDINGS) if (binding.code == key) binding.presses++;
    }

    /** Fires END_MAIN and returns the outlines drawn. */
    public List<class_4588.Outline> renderFrame() {
        sync();
        class_4588 lines = new class_4588();
        WorldRenderContext context = new WorldRenderContext(new class_4587(), new class_757(field_1724 == null ? new class_243(0, 0, 0) : field_1724.serverPlayer.pos), new class_4597(lines));
        for (WorldRenderEvents.EndMain listener : WorldRenderEvents.END_MAIN.listeners) listener.endMain(context);
        return lines.outlines;
    }

    /** The open screen's drawn text. */
    public List<String> screenText() {
        class_332 context = new class_332();
        field_1755.method_25394(context, 0, 0, 0);
        return context.drawn;
    }

    public void click(String label) { field_1755.click(label); }
}
