/*
 * Draws outline boxes for the blocks an EXTEND-mode LineExtenderItem would place from the block
 * under the crosshair. Each frame renderPreview checks the player, the hit, the held tool and how
 * many of the source block's item the player holds, then builds a PreviewKey. Only when that key
 * differs from the cached one does it fetch targets from the tool, cut them to the available count
 * and merge them with mergeIntoRuns. Every failed check clears the cache. BuildClientPreview also
 * uses mergeIntoRuns for server-sent marks.
 */
package com.quarelor.lineextender.client;

import com.quarelor.lineextender.BuildMode;
import com.quarelor.lineextender.LineExtenderItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9974;

@Environment(EnvType.CLIENT)
public final class LineExtenderPreviewRenderer {
    private static final int VERTICAL_COLOR = 0xE626D9FF;
    private static final int HORIZONTAL_COLOR = 0xE6FF941A;

    /**
     * cachedKey and cachedBoxes change together; a null key makes the next valid frame recompute.
     */
    private static PreviewKey cachedKey;
    private static List<class_238> cachedBoxes = List.of();

    private LineExtenderPreviewRenderer() {
    }

    public static void register() {
        WorldRenderEvents.END_MAIN.register(LineExtenderPreviewRenderer::renderPreview);
    }

    private static void renderPreview(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        // Each early exit clears the cache so that boxes for an earlier target are not reused.
        if (world == null || player == null || !player.method_7294()) {
            clearCache();
            return;
        }

        if (!(client.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332) {
            clearCache();
            return;
        }

        class_1799 toolStack = findHeldTool(player);
        if (!(toolStack.method_7909() instanceof LineExtenderItem tool) || BuildMode.of(toolStack) != BuildMode.EXTEND) {
            clearCache();
            return;
        }

        class_2338 clickedPos = hit.method_17777();
        class_2350 direction = hit.method_17780();
        class_2680 sourceState = world.method_8320(clickedPos);
        class_1792 sourceItem = sourceState.method_26204().method_8389();
        // When method_31549().field_7477 is set the supply is unlimited; otherwise the preview is
        // capped at the matching item count in the inventory.
        int available = player.method_31549().field_7477 ? Integer.MAX_VALUE : countItem(player, sourceItem);
        if (available <= 0) {
            clearCache();
            return;
        }
        boolean batch = player.method_5715();
        // Any change to a component, including the count, sneaking or orientation, forces
        // recomputation; the time component changes every two units of world.method_75260(), so
        // targets refresh at that rate even with nothing else changed.
        PreviewKey key = new PreviewKey(
                world,
                clickedPos.method_10062(),
                direction,
                sourceState,
                tool,
                tool.getBoundaryOrientation(toolStack),
                batch,
                available,
                world.method_75260() / 2L
        );
        if (!key.equals(cachedKey)) {
            List<class_2338> targets = tool.getPreviewTargets(toolStack, world, clickedPos, direction, batch);
            // Only the first available targets are kept, e.g. 10 targets with 4 items leave 4
            // positions.
            if (available < targets.size()) {
                targets = targets.subList(0, available);
            }
            // Merging along the clicked face's axis turns a straight line into one box instead of
            // one per block.
            cachedBoxes = mergeIntoRuns(targets, direction);
            cachedKey = key;
        }
        // An empty result keeps its key, so it is not recomputed every frame.
        if (cachedBoxes.isEmpty()) {
            return;
        }

        class_4587 matrices = context.matrices();
        class_243 cameraPos = context.gameRenderer().method_19418().method_71156();
        class_4588 lines = context.consumers().method_73477(class_12249.method_76668());
        int color = tool.getBoundaryOrientation(toolStack) == LineExtenderItem.BoundaryOrientation.VERTICAL
                ? VERTICAL_COLOR
                : HORIZONTAL_COLOR;

        for (class_238 box : cachedBoxes) {
            // Growing each box by 0.002 puts its edges just outside block faces; the negated
            // camera position offsets the box for drawing.
            class_9974.method_62296(
                    matrices,
                    lines,
                    class_259.method_1078(box.method_1014(0.002D)),
                    -cameraPos.field_1352,
                    -cameraPos.field_1351,
                    -cameraPos.field_1350,
                    color,
                    2
            );
        }
    }

    private static class_1799 findHeldTool(class_746 player) {
        // The main hand wins when both hands hold the tool.
        class_1799 mainHand = player.method_6047();
        if (mainHand.method_7909() instanceof LineExtenderItem) {
            return mainHand;
        }
        class_1799 offHand = player.method_6079();
        return offHand.method_7909() instanceof LineExtenderItem ? offHand : class_1799.field_8037;
    }

    private static int countItem(class_746 player, class_1792 item) {
        int count = 0;
        // Adds up stack sizes across every slot holding the item, so split stacks count fully.
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(item)) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    // Groups positions into lanes and merges consecutive coordinates within a lane into one box.
    static List<class_238> mergeIntoRuns(List<class_2338> targets, class_2350 direction) {
        if (targets.isEmpty()) {
            return List.of();
        }

        Map<LaneKey, List<Integer>> lanes = new HashMap<>();
        class_2350.class_2351 axis = direction.method_10166();
        // For an X-axis direction lanes are keyed by (y, z) and runs follow x; for every other
        // axis, Y included, lanes are keyed by (x, y) and runs follow z.
        boolean alongX = axis == class_2350.class_2351.field_11048;
        for (class_2338 pos : targets) {
            LaneKey lane = alongX
                    ? new LaneKey(pos.method_10264(), pos.method_10260())
                    : new LaneKey(pos.method_10263(), pos.method_10264());
            int coordinate = alongX ? pos.method_10263() : pos.method_10260();
            lanes.computeIfAbsent(lane, ignored -> new ArrayList<>()).add(coordinate);
        }

        List<class_238> boxes = new ArrayList<>();
        for (Map.Entry<LaneKey, List<Integer>> entry : lanes.entrySet()) {
            List<Integer> coordinates = entry.getValue();
            // Sorting puts neighbours next to each other; a duplicate coordinate stays in the
            // current run because it is not greater than previous + 1.
            Collections.sort(coordinates);
            int runStart = coordinates.getFirst();
            int previous = runStart;
            // The loop goes one past the end so the last run is flushed, e.g. 3, 4, 5, 7 give runs
            // 3..5 and 7..7, i.e. boxes from 3 to 6 and from 7 to 8.
            for (int index = 1; index <= coordinates.size(); index++) {
                boolean endRun = index == coordinates.size() || coordinates.get(index) > previous + 1;
                if (endRun) {
                    boxes.add(createRunBox(entry.getKey(), runStart, previous, alongX));
                    if (index < coordinates.size()) {
                        runStart = coordinates.get(index);
                    }
                }
                if (index < coordinates.size()) {
                    previous = coordinates.get(index);
                }
            }
        }
        // Box order follows HashMap iteration, not coordinate order.
        return boxes;
    }

    /**
     * start and end are inclusive block coordinates, so the box reaches end + 1; the lane holds y
     * and z when alongX, else x and y.
     */
    private static class_238 createRunBox(LaneKey lane, int start, int end, boolean alongX) {
        if (alongX) {
            return new class_238(start, lane.first(), lane.second(), end + 1D, lane.first() + 1D, lane.second() + 1D);
        }
        return new class_238(lane.first(), lane.second(), start, lane.first() + 1D, lane.second() + 1D, end + 1D);
    }

    private static void clearCache() {
        cachedKey = null;
        cachedBoxes = List.of();
    }

    @Environment(EnvType.CLIENT)
    private record LaneKey(int first, int second) {
    }

    @Environment(EnvType.CLIENT)
    private record PreviewKey(
            class_638 world,
            class_2338 clickedPos,
            class_2350 direction,
            class_2680 sourceState,
            LineExtenderItem tool,
            LineExtenderItem.BoundaryOrientation orientation,
            boolean batch,
            int available,
            long timeBucket
    ) {
    }
}
