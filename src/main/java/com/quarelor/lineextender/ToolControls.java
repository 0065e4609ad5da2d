/*
 * Registers the server-side controls for the tool: a receiver for ToolActionPayload, the
 * lineextender command tree with its aliases, and cleanup hooks. Packets and the undo and redo
 * commands share one per-player throttle in LAST_REQUEST. Mode switching is delegated to
 * LineExtenderItem and history replay to EditHistory. Per-player state in this and the other
 * stores is dropped on disconnect and cleared entirely when the server stops.
 */
package com.quarelor.lineextender;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class ToolControls {
    /**
     * Server tick of each player's last accepted request, keyed by UUID; entries are removed when
     * the player disconnects.
     */
    private static final Map<UUID, Long> LAST_REQUEST = new HashMap<>();

    private ToolControls() {}

    /**
     * Checks method_6047 before method_6079, so a tool in the first wins; returns
     * class_1799.field_8037 when neither passes LineExtenderFabric.isTool.
     */
    public static class_1799 heldTool(class_1657 player) {
        if (LineExtenderFabric.isTool(player.method_6047())) return player.method_6047();
        if (LineExtenderFabric.isTool(player.method_6079())) return player.method_6079();
        return class_1799.field_8037;
    }

    /**
     * Returns 1 on success and 0 without a tool, used as the command result. The two calls after
     * toggleMode follow the in-place change to the held stack before the confirmation message.
     */
    public static int switchMode(class_3222 player) {
        class_1799 stack = heldTool(player);
        if (!(stack.method_7909() instanceof LineExtenderItem item)) {
            player.method_7353(class_2561.method_43471("message.line_extender.hold_tool"), true);
            return 0;
        }
        item.toggleMode(stack);
        player.method_31548().method_5431();
        player.field_7512.method_7623();
        player.method_7353(class_2561.method_43469("message.line_extender.mode", item.getModeName(stack)), true);
        return 1;
    }

    // Rejects requests arriving less than two server ticks after the previous one
    private static boolean acceptRequest(class_3222 player) {
        // With the last request accepted at tick 100, one at 101 is refused and one at 102 is
        // accepted. Refused requests leave the stored tick unchanged, and a player's first request
        // is always accepted.
        long tick = player.method_51469().method_8503().method_3780(); Long last = LAST_REQUEST.get(player.method_5667());
        if (last != null && tick - last < 2L) return false;
        LAST_REQUEST.put(player.method_5667(), tick);
        return true;
    }

    private static int history(class_3222 player, boolean redo, int times) {
        return acceptRequest(player) ? EditHistory.replay(player, redo, times) : 0;
    }

    /**
     * Player-only command that replays once, or times steps with times limited to 1..15; the
     * shared throttle applies, so two calls in one tick replay only once.
     */
    private static LiteralArgumentBuilder<class_2168> historyCommand(String name, boolean redo) {
        return class_2170.method_9247(name)
                .requires(source -> source.method_44023() != null)
                .executes(ctx -> history(ctx.getSource().method_9207(), redo, 1))
                .then(class_2170.method_9244("times", IntegerArgumentType.integer(1, 15))
                        .executes(ctx -> history(ctx.getSource().method_9207(), redo, IntegerArgumentType.getInteger(ctx, "times"))));
    }

    public static void register() {
        BuildNetworking.register();
        PayloadTypeRegistry.playC2S().register(ToolActionPayload.ID, ToolActionPayload.CODEC);
        // Checks short-circuit so acceptRequest, which records the tick, runs only for otherwise
        // valid requests. Unknown action codes, no held tool, or method_7325 drop the packet
        // without a message.
        ServerPlayNetworking.registerGlobalReceiver(ToolActionPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            if (payload.action() < ToolActionPayload.SWITCH || payload.action() > ToolActionPayload.REDO
                    || heldTool(player).method_7960() || player.method_7325() || !acceptRequest(player)) return;
            switch (payload.action()) {
                case ToolActionPayload.SWITCH -> switchMode(player);
                case ToolActionPayload.UNDO -> EditHistory.replay(player, false, 1);
                case ToolActionPayload.REDO -> EditHistory.replay(player, true, 1);
            }
        });
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LiteralCommandNode<class_2168> root = dispatcher.register(
                BuildNetworking.commands(class_2170.method_9247("lineextender")
                    .then(class_2170.method_9247("mode")
                        .requires(source -> source.method_44023() != null)
                        .executes(ctx -> switchMode(ctx.getSource().method_9207())))
                    .then(historyCommand("undo", false))
                    .then(historyCommand("redo", true))
                    .then(class_2170.method_9247("clearhistory")
                        .requires(source -> source.method_44023() != null)
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_9207();
                            EditHistory.clear(player.method_5667());
                            player.method_7353(class_2561.method_43471("message.line_extender.history_cleared"), true);
                            return 1;
                        }))));
            // le redirects to the root node so it takes the same subcommands, and is skipped if
            // another registration already owns that name.
            if (dispatcher.getRoot().getChild("le") == null) dispatcher.register(class_2170.method_9247("le").redirect(root));
            // Short aliases only when WorldEdit does not provide its own
            if (!FabricLoader.getInstance().isModLoaded("worldedit")) {
                for (String name : new String[] { "undo", "/undo", "redo", "/redo" }) {
                    // Each alias is added only if its name is free; names ending in redo replay
                    // forward, the others backward.
                    if (dispatcher.getRoot().getChild(name) == null) dispatcher.register(historyCommand(name, name.endsWith("redo")));
                }
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            EditHistory.clear(handler.field_14140.method_5667());
            BuildTools.clear(handler.field_14140.method_5667());
            BuildNetworking.clear(handler.field_14140.method_5667());
            LAST_REQUEST.remove(handler.field_14140.method_5667());
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            EditHistory.clearAll();
            BuildTools.clearAll();
            BuildNetworking.clearAll();
            LAST_REQUEST.clear();
        });
    }
}
