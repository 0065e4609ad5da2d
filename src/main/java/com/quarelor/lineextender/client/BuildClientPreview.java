/*
 * Keeps the client's copy of the server-computed build preview and draws it. The
 * BuildPreviewPayload receiver stores the newest reply and merges its marks into add and remove
 * boxes. A tick handler counts ticks, asks for a new preview every fifth tick, and wipes all state
 * when no usable tool is held. The render handler draws the stored boxes only while the reply is
 * recent and still matches the held tool, the dimension and the current aim. All three handlers
 * share the static fields below.
 */
package com.quarelor.lineextender.client;

import com.quarelor.lineextender.BuildMode;
import com.quarelor.lineextender.BuildNetworking;
import com.quarelor.lineextender.BuildPreviewPayload;
import com.quarelor.lineextender.BuildRequestPayload;
import com.quarelor.lineextender.ToolControls;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4588;
import net.minecraft.class_9974;

@Environment(EnvType.CLIENT)
public final class BuildClientPreview {
    private static BuildPreviewPayload preview;
    /**
     * Value of ticks when the stored preview arrived; e.g. a reply received at 100 is still drawn
     * at tick 115 but not at 116.
     */
    private static long received;
    /**
     * sequence numbers each preview request so that replies can be ordered.
     */
    private static int ticks, sequence;
    private static List<class_238> add = List.of(), remove = List.of();
    /**
     * Error key of the previous payload, so an error that repeats in every reply is reported once.
     */
    private static String lastError = "";

    private BuildClientPreview() {
    }

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(BuildPreviewPayload.ID, (payload, ctx) -> {
            if (ctx.client().field_1687 == null) return;
            // Drops replies older than the stored one, while an equal sequence is accepted; once
            // the tick handler nulls preview, any sequence passes again.
            if (preview != null && payload.sequence() < preview.sequence()) return;
            preview = payload;
            received = ticks;
            // Marks are split by their remove flag and merged into boxes once per reply rather
            // than once per frame.
            add = LineExtenderPreviewRenderer.mergeIntoRuns(payload.marks().stream().filter(m -> !m.remove()).map(BuildPreviewPayload.Mark::pos).toList(), class_2350.field_11034);
            remove = LineExtenderPreviewRenderer.mergeIntoRuns(payload.marks().stream().filter(BuildPreviewPayload.Mark::remove).map(BuildPreviewPayload.Mark::pos).toList(), class_2350.field_11034);
            // lastError is updated even to the empty string, so the same error is shown again
            // after a reply without one.
            if (!payload.error().isEmpty() && !payload.error().equals(lastError))
                ctx.player().method_7353(class_2561.method_43471("message.line_extender." + payload.error()), true);
            lastError = payload.error();
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ticks++;
            // With nothing held or an EXTEND-mode tool this preview is not used, so all state is
            // reset.
            if (client.field_1724 == null || client.field_1687 == null || ToolControls.heldTool(client.field_1724).method_7960() || BuildMode.of(ToolControls.heldTool(client.field_1724)) == BuildMode.EXTEND) {
                preview = null;
                add = List.of();
                remove = List.of();
                lastError = "";
                return;
            }
            // Each request carries the next sequence number and goes out only on every fifth tick
            // while field_1755 is null.
            if (client.field_1755 == null && ticks % 5 == 0 && ClientPlayNetworking.canSend(BuildRequestPayload.ID))
                ClientPlayNetworking.send(new BuildRequestPayload(BuildRequestPayload.PREVIEW, ++sequence));
        });
        WorldRenderEvents.END_MAIN.register(context -> {
            class_310 client = class_310.method_1551();
            // A reply more than 15 ticks old, about three request intervals, counts as stale and
            // is hidden.
            if (preview == null || client.field_1687 == null || client.field_1724 == null || client.field_1755 != null || ticks - received > 15 || !client.field_1724.method_7294())
                return;
            var tool = ToolControls.heldTool(client.field_1724);
            // The preview belongs to the tool token and dimension it was built for; changing
            // either hides it until a matching reply arrives.
            if (tool.method_7960() || BuildMode.of(tool) == BuildMode.EXTEND || BuildNetworking.token(tool) != preview.token() || !client.field_1687.method_27983().method_29177().equals(preview.dimension()))
                return;
            class_243 camera = context.gameRenderer().method_19418().method_71156();
            class_4588 lines = context.consumers().method_73477(class_12249.method_76668());
            // Mark boxes need the crosshair on the same block and side, with the same sneaking
            // state, that the preview payload records.
            if (client.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332 && client.field_1724.method_5715() == preview.sneaking() && hit.method_17777().equals(preview.aim()) && hit.method_17780().ordinal() == preview.side()) {
                // kind 0 draws the add boxes and kind 1 the remove boxes, each grown by .003 so
                // outlines sit outside block faces.
                for (int kind = 0; kind < 2; kind++) for (class_238 box : kind == 0 ? add : remove)
                    class_9974.method_62296(context.matrices(), lines, class_259.method_1078(box.method_1014(.003)), -camera.field_1352, -camera.field_1351, -camera.field_1350, kind == 0 ? 0xE630E5FF : 0xE6FF5555, 2);
            }
            if (preview.bounds().size() == 2) {
                class_2338 a = preview.bounds().getFirst(), b = preview.bounds().getLast();
                // Spans from a's block corner to one past b on each axis, e.g. a=(0,0,0),
                // b=(2,1,0) gives a 3 by 2 by 1 box when a holds the lower coordinates.
                class_238 box = new class_238(a.method_10263(), a.method_10264(), a.method_10260(), b.method_10263() + 1, b.method_10264() + 1, b.method_10260() + 1);
                // The larger .008 growth keeps the bounds outline apart from the mark outlines; it
                // is drawn whatever the aim.
                class_9974.method_62296(context.matrices(), lines, class_259.method_1078(box.method_1014(.008)), -camera.field_1352, -camera.field_1351, -camera.field_1350, 0xFFFFC040, 2);
            }
        });
    }
}
