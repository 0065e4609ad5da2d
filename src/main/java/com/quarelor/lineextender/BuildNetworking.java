/*
 * Server side of the tool protocol. It registers both payload types and a receiver that drops
 * invalid or too-frequent requests. PREVIEW requests are answered with a BuildPreviewPayload built
 * from BuildTools.plan. Every other request goes to action(), which the chat commands call as
 * well. action() checks that the held tool's mode allows the operation, then either changes a
 * stack setting and reports it, or hands off to BuildTools for selection and copy work. Throttle
 * state is per player and must be cleared through clear or clearAll.
 */
package com.quarelor.lineextender;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public final class BuildNetworking {
    /**
     * Holds the server tick of each player's last accepted request, keyed by UUID. Previews and
     * other actions use separate maps, so frequent previews never delay a real action.
     */
    private static final Map<UUID, Long> LAST_PREVIEW = new HashMap<>();
    private static final Map<UUID, Long> LAST_ACTION = new HashMap<>();

    private BuildNetworking() {
    }

    public static void clear(UUID id) {
        LAST_PREVIEW.remove(id);
        LAST_ACTION.remove(id);
    }

    public static void clearAll() {
        LAST_PREVIEW.clear();
        LAST_ACTION.clear();
    }

    /**
     * Hashes every setting that shapes a preview, so a preview reply can be tied to the tool
     * settings it was computed with. Different settings may still collide to the same hash.
     */
    public static int token(class_1799 stack) {
        return Objects.hash(
                BuildMode.of(stack).ordinal(),
                BuildMode.length(stack),
                BuildMode.rotation(stack),
                BuildMode.mirrored(stack),
                BuildMode.overwrite(stack)
        );
    }

    /**
     * Both payload types are registered before the receiver, which relies on them.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(BuildRequestPayload.ID, BuildRequestPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BuildPreviewPayload.ID, BuildPreviewPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(BuildRequestPayload.ID, (request, ctx) -> {
            class_3222 player = ctx.player();
            class_1799 stack = ToolControls.heldTool(player);
            // Requests are dropped silently when no tool is held, when method_7325 is true for the
            // player, or when the code lies outside MODE..PREVIEW. MODE passes this range check,
            // but action() then rejects it through its default case.
            if (stack.method_7960() || player.method_7325() || request.action() < BuildRequestPayload.MODE
                    || request.action() > BuildRequestPayload.PREVIEW) {
                return;
            }

            // Previews are accepted at most once every 4 ticks and other actions once every 2. If
            // the last accepted preview was at tick 100, one at 103 is dropped and one at 104 is
            // accepted. Only accepted requests update the stored tick.
            long tick = player.method_51469().method_8503().method_3780();
            Map<UUID, Long> throttle = request.action() == BuildRequestPayload.PREVIEW ? LAST_PREVIEW : LAST_ACTION;
            Long last = throttle.get(player.method_5667());
            if (last != null && tick - last < (request.action() == BuildRequestPayload.PREVIEW ? 4 : 2)) {
                return;
            }
            throttle.put(player.method_5667(), tick);
            if (request.action() == BuildRequestPayload.PREVIEW) {
                // Skips planning entirely when the client cannot receive the reply.
                if (!ServerPlayNetworking.canSend(player, BuildPreviewPayload.ID)) {
                    return;
                }
                class_3965 hit = BuildTools.aim(player);
                BuildTools.Plan plan = BuildTools.plan(player, stack, hit);
                // Each planned position becomes a Mark whose remove flag is the planned state's
                // method_26215 result.
                List<BuildPreviewPayload.Mark> marks = plan.blocks().entrySet().stream()
                        .map(entry -> new BuildPreviewPayload.Mark(entry.getKey(), entry.getValue().state().method_26215()))
                        .toList();
                // request.value() is echoed back as the sequence so the client can match a reply
                // to its request. A missing hit is sent as field_10980 with side -1, and a null
                // error as "" because the writer always writes a string.
                ServerPlayNetworking.send(player, new BuildPreviewPayload(request.value(), token(stack),
                        player.method_51469().method_27983().method_29177(), hit == null ? class_2338.field_10980 : hit.method_17777(),
                        hit == null ? -1 : hit.method_17780().ordinal(), player.method_5715(), marks, BuildTools.selectionBounds(player),
                        plan.error() == null ? "" : plan.error()));
                return;
            }
            action(player, request.action(), request.value());
        });
    }

    /**
     * Shared by the packet receiver and the commands. It returns 1 on success and 0 on failure,
     * which is also the command result.
     */
    public static int action(class_3222 player, int action, int value) {
        class_1799 stack = ToolControls.heldTool(player);
        if (stack.method_7960()) {
            BuildTools.tell(player, "hold_tool");
            return 0;
        }
        BuildMode heldMode = BuildMode.of(stack);
        // Each action is allowed only for certain tool modes, and "wrong_tool" is reported before
        // anything changes. CLEAR works with any BuildFasterItem.
        boolean allowed = switch (action) {
            case BuildRequestPayload.LENGTH -> heldMode == BuildMode.LINE
                    || heldMode == BuildMode.LINE_REPLACE
                    || heldMode == BuildMode.EXTRUDE;
            case BuildRequestPayload.ROTATE, BuildRequestPayload.MIRROR, BuildRequestPayload.OVERWRITE ->
                    heldMode == BuildMode.PASTE || heldMode == BuildMode.MOVE;
            case BuildRequestPayload.CLEAR -> stack.method_7909() instanceof BuildFasterItem;
            case BuildRequestPayload.CONNECTED -> heldMode == BuildMode.SELECT;
            case BuildRequestPayload.COPY -> heldMode == BuildMode.PASTE;
            default -> false;
        };
        if (!allowed) {
            BuildTools.tell(player, "wrong_tool");
            return 0;
        }
        switch (action) {
            case BuildRequestPayload.LENGTH -> BuildMode.length(stack, value);
            case BuildRequestPayload.ROTATE -> BuildMode.rotate(stack);
            case BuildRequestPayload.MIRROR -> BuildMode.mirror(stack);
            case BuildRequestPayload.OVERWRITE -> BuildMode.toggleOverwrite(stack);
            // CLEAR, CONNECTED and COPY return their own results here and skip the settings
            // message. Only setting changes reach the lines below.
            case BuildRequestPayload.CLEAR -> {
                BuildTools.resetSelection(player);
                return 1;
            }
            case BuildRequestPayload.CONNECTED -> {
                class_3965 hit = BuildTools.aim(player);
                if (hit == null) {
                    BuildTools.tell(player, "aim_block");
                    return 0;
                }
                return BuildTools.selectConnected(player, hit.method_17777());
            }
            case BuildRequestPayload.COPY -> {
                return BuildTools.copy(player);
            }
            default -> {
                return 0;
            }
        }
        // Marks the inventory and the player's container as changed so the edited stack is sent
        // back out, then reports all current settings to the player.
        player.method_31548().method_5431();
        player.field_7512.method_7623();
        player.method_7353(class_2561.method_43469("message.line_extender.build_setting",
                BuildMode.of(stack).label(), BuildMode.length(stack), BuildMode.rotation(stack) * 90,
                BuildMode.mirrored(stack), BuildMode.overwrite(stack)), true);
        return 1;
    }

    /**
     * Adds subcommands to the given root. Each one requires a source with a player, and the length
     * argument uses the same 1..64 range that BuildMode clamps to.
     */
    public static LiteralArgumentBuilder<class_2168> commands(LiteralArgumentBuilder<class_2168> root) {
        root.then(class_2170.method_9247("length").requires(s -> s.method_44023() != null)
                .then(class_2170.method_9244("blocks", IntegerArgumentType.integer(1, 64))
                        .executes(c -> action(c.getSource().method_9207(), BuildRequestPayload.LENGTH,
                                IntegerArgumentType.getInteger(c, "blocks")))));
        // The two arrays are paired by index, so every command name must sit at the same position
        // as its action code.
        for (int i = 0; i < 6; i++) {
            int op = new int[]{BuildRequestPayload.ROTATE, BuildRequestPayload.MIRROR, BuildRequestPayload.OVERWRITE,
                    BuildRequestPayload.CLEAR, BuildRequestPayload.CONNECTED, BuildRequestPayload.COPY}[i];
            String name = new String[]{"rotate", "mirror", "overwrite", "deselect", "connected", "copy"}[i];
            root.then(class_2170.method_9247(name).requires(s -> s.method_44023() != null)
                    .executes(c -> action(c.getSource().method_9207(), op, 0)));
        }
        // Registers "pos1" and "pos2", where second is true only for pos2. The tool mode is
        // checked before the aim result is used, so a wrong tool reports "wrong_tool" even without
        // a target.
        for (int i = 1; i <= 2; i++) {
            boolean second = i == 2;
            root.then(class_2170.method_9247("pos" + i).requires(s -> s.method_44023() != null).executes(c -> {
                class_3222 player = c.getSource().method_9207();
                class_3965 hit = BuildTools.aim(player);
                if (BuildMode.of(ToolControls.heldTool(player)) != BuildMode.SELECT) {
                    BuildTools.tell(player, "wrong_tool");
                    return 0;
                }
                if (hit == null) {
                    BuildTools.tell(player, "aim_block");
                    return 0;
                }
                return BuildTools.select(player, hit.method_17777(), second);
            }));
        }
        return root;
    }
}
