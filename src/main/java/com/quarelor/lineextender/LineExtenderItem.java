/*
 * Extends a connected run of identical source blocks across air toward a boundary when the item is
 * used on a block's side. Use first validates the click. planLine then gathers the run with
 * scanSourceLine, tries to find an enclosed air region with findEnclosedAirRegion, and casts one
 * ray per front block with scanAirToBoundary. The resulting BatchPlan's targets go to
 * EditHistory.place, while getPreviewTargets runs the same planning without placing anything. The
 * orientation stored on each stack picks the work plane and which neighbors count as a boundary,
 * and the four limits cap every scan.
 */
package com.quarelor.lineextender;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class LineExtenderItem extends class_1792 {
    /**
     * Upper bound on the run collected by scanSourceLine; the search returns as soon as it is
     * reached, so larger runs are cut off in breadth-first order from the clicked block.
     */
    private static final int MAX_SOURCE_BLOCKS = 2048;
    /**
     * Steps taken per ray by scanAirToBoundary and by the walk through same-state blocks in
     * findEnclosedAirRegion; a ray that meets no boundary within this many cells yields no plan.
     */
    private static final int MAX_RAY_LENGTH = 512;
    /**
     * Cap on targets collected in batch mode; reaching it sets BatchPlan.truncated, which selects
     * the limit message in method_7884.
     */
    private static final int MAX_BATCH_BLOCKS = 8192;
    /**
     * Largest enclosed region the flood fill accepts; a bigger one makes findEnclosedAirRegion
     * return null, exactly as if the region were open.
     */
    private static final int MAX_SELECTED_REGION = 8192;

    /**
     * Default orientation for stacks that carry no stored line_extender_horizontal flag.
     */
    private final BoundaryOrientation boundaryOrientation;

    public LineExtenderItem(class_1792.class_1793 settings, BoundaryOrientation boundaryOrientation) {
        super(settings);
        this.boundaryOrientation = boundaryOrientation;
    }

    /**
     * Computes what use would place without placing it. It applies the same direction and source
     * checks as method_7884, minus the permission check, and returns an empty list when they fail
     * or no ray reaches a boundary. The result is an unmodifiable copy, so callers cannot change
     * the plan.
     */
    public List<class_2338> getPreviewTargets(class_1799 toolStack, class_1937 world, class_2338 clickedPos,
                                            class_2350 extensionDirection, boolean extendToBoundary) {
        if (!extensionDirection.method_10166().method_10179()) {
            return List.of();
        }
        class_2680 sourceState = world.method_8320(clickedPos);
        if (sourceState.method_26215() || sourceState.method_31709()
                || sourceState.method_26204().method_8389() == class_1802.field_8162) {
            return List.of();
        }
        BatchPlan plan = planLine(world, clickedPos, sourceState, extensionDirection,
            getBoundaryOrientation(toolStack), extendToBoundary);
        return plan.boundaryFound() ? List.copyOf(plan.targets()) : List.of();
    }

    /**
     * Reads line_extender_horizontal from the stack's class_9334.field_49628 data, using
     * class_9279.field_49302 when the stack has none and this item's constructor orientation when
     * the key is absent; false maps to VERTICAL.
     */
    public BoundaryOrientation getBoundaryOrientation(class_1799 stack) {
        class_2487 nbt = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
        boolean horizontal = nbt.method_68566("line_extender_horizontal", boundaryOrientation == BoundaryOrientation.HORIZONTAL);
        return horizontal ? BoundaryOrientation.HORIZONTAL : BoundaryOrientation.VERTICAL;
    }

    /**
     * Stores the opposite of the current reading: a stack reading HORIZONTAL gets false, anything
     * else gets true, so the first toggle on a VERTICAL-default stack stores true.
     */
    public void toggleMode(class_1799 stack) {
        boolean horizontal = getBoundaryOrientation(stack) != BoundaryOrientation.HORIZONTAL;
        class_9279.method_57452(class_9334.field_49628, stack,
                nbt -> nbt.method_10556("line_extender_horizontal", horizontal));
    }

    public class_2561 getModeName(class_1799 stack) {
        return class_2561.method_43471(getBoundaryOrientation(stack) == BoundaryOrientation.VERTICAL
                ? "mode.line_extender.vertical" : "mode.line_extender.horizontal");
    }

    /**
     * Each rejected case shows its own message key and returns class_1269.field_5814; only a
     * completed placement returns field_21466.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        // Nothing is planned on the client side; all checks and placement run against the
        // class_3218 world.
        if (!(world instanceof class_3218 serverWorld)) {
            return class_1269.field_5812;
        }
        if (!(context.method_8036() instanceof class_3222 player)) {
            return class_1269.field_5811;
        }

        class_2338 clickedPos = context.method_8037();
        class_2680 sourceState = world.method_8320(clickedPos);
        class_2350 extensionDirection = context.method_8038();
        // Both method_7294 and method_36971 for the clicked position must pass before the source
        // is even inspected.
        if (!player.method_7294() || !player.method_36971(serverWorld, clickedPos)) {
            show(player, "message.line_extender.no_permission");
            return class_1269.field_5814;
        }
        // The clicked face supplies the direction; faces whose axis fails method_10179 are
        // refused, which primaryCoordinate and secondaryCoordinate rely on since they only
        // distinguish the two remaining axes.
        if (!extensionDirection.method_10166().method_10179()) {
            show(player, "message.line_extender.horizontal_only");
            return class_1269.field_5814;
        }
        if (sourceState.method_26215()) {
            show(player, "message.line_extender.invalid_source");
            return class_1269.field_5814;
        }
        // Blocks with block entities or without an item form cannot be copied
        if (sourceState.method_31709()
                || sourceState.method_26204().method_8389() == class_1802.field_8162) {
            show(player, "message.line_extender.unsupported_source");
            return class_1269.field_5814;
        }

        // method_5715 picks batch mode, taking every air cell on each ray instead of only the
        // first cell in front of each front block.
        boolean extendToBoundary = player.method_5715();
        BatchPlan plan = planLine(world, clickedPos, sourceState, extensionDirection, getBoundaryOrientation(context.method_8041()), extendToBoundary);
        if (!plan.boundaryFound()) {
            show(player, "message.line_extender.no_boundary");
            return class_1269.field_5814;
        }
        // A found boundary with no targets means every ray stopped at its first step, so the run
        // already meets the boundary.
        List<class_2338> targets = plan.targets();
        if (targets.isEmpty()) {
            show(player, "message.line_extender.reached_boundary");
            return class_1269.field_5814;
        }

        class_1792 placeItem = sourceState.method_26204().method_8389();
        boolean creative = player.method_31549().field_7477;
        // Creative players count as holding exactly enough; otherwise the whole inventory is
        // summed, and placement is capped at the smaller number, e.g. 40 targets with 25 matching
        // items allows at most 25.
        int available = creative ? targets.size() : countItem(player, placeItem);
        if (available <= 0) {
            player.method_7353(class_2561.method_43469("message.line_extender.no_blocks", placeItem.method_63680()), true);
            return class_1269.field_5814;
        }

        int placed = EditHistory.place(player, targets, sourceState, Math.min(available, targets.size()));
        if (placed <= 0) {
            show(player, "message.line_extender.place_failed");
            return class_1269.field_5814;
        }

        // The tool loses one point per successful use, however many blocks were placed.
        context.method_8041().method_7956(1, serverWorld, player, (brokenItem) -> {});
        world.method_8396(null, clickedPos, class_3417.field_14559, class_3419.field_15245,
                0.45F, 1.45F);

        // Message precedence: a shortfall (25 of 40 placed leaves 15) beats the batch-limit
        // message, which beats the mode-specific success message.
        int remaining = targets.size() - placed;
        if (remaining > 0) {
            player.method_7353(class_2561.method_43469("message.line_extender.partial", placed, remaining), true);
        } else if (plan.truncated()) {
            player.method_7353(class_2561.method_43469("message.line_extender.limit", placed, MAX_BATCH_BLOCKS), true);
        } else if (extendToBoundary) {
            player.method_7353(class_2561.method_43469("message.line_extender.success_batch", placed), true);
        } else {
            player.method_7353(class_2561.method_43469("message.line_extender.success_single", placed), true);
        }
        return class_1269.field_21466;
    }

    /**
     * The first line and the last line of the tooltip follow the stack's current orientation; the
     * rest are fixed keys.
     */
    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent,
                              Consumer<class_2561> tooltip, class_1836 type) {
        tooltip.accept(class_2561.method_43469("tooltip.line_extender.mode", getModeName(stack)).method_27692(class_124.field_1075));
        tooltip.accept(class_2561.method_43471("tooltip.line_extender.controls").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("tooltip.line_extender.use").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("tooltip.line_extender.batch").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("tooltip.line_extender.enclosed").method_27692(class_124.field_1080));
        tooltip.accept(class_2561.method_43471("tooltip.line_extender.preview").method_27692(class_124.field_1063));
        String boundaryTooltip = getBoundaryOrientation(stack) == BoundaryOrientation.VERTICAL
                ? "tooltip.line_extender.boundary_vertical" : "tooltip.line_extender.boundary_horizontal";
        tooltip.accept(class_2561.method_43471(boundaryTooltip).method_27692(class_124.field_1063));
    }

    /**
     * boundaryFound becomes true once any ray reaches a boundary and, when a region exists, starts
     * inside it. The LinkedHashSet drops targets reached by several rays while keeping first-seen
     * order.
     */
    private static BatchPlan planLine(class_1937 world, class_2338 clickedPos,
                                      class_2680 sourceState, class_2350 direction, BoundaryOrientation orientation,
                                      boolean extendToBoundary) {
        Set<class_2338> sourceBlocks = scanSourceLine(world, clickedPos, sourceState, direction, orientation);
        Set<class_2338> selectedRegion = findEnclosedAirRegion(world, clickedPos,
            sourceState, direction, orientation, sourceBlocks);
        LinkedHashSet<class_2338> targets = new LinkedHashSet<>();
        boolean boundaryFound = false;
        boolean truncated = false;

        for (class_2338 sourcePos : sourceBlocks) {
            class_2338 next = sourcePos.method_10093(direction);
            // Only run blocks whose forward neighbor is readable and not another source block cast
            // a ray, so a run several blocks deep casts from its front face only.
            if (!canRead(world, next) || world.method_8320(next).equals(sourceState)) {
                continue;
            }

            PathPlan path = scanAirToBoundary(world, sourcePos, direction, orientation);
            // With an enclosed region, a ray counts only if its first air cell lies in that
            // region; rays starting elsewhere are ignored and do not set boundaryFound.
            if (!path.boundaryFound()
                || selectedRegion != null && (path.targets().isEmpty()
                || !selectedRegion.contains(path.targets().getFirst()))) {
                continue;
            }

            boundaryFound = true;
            // Single mode adds just the first cell of each ray, and MAX_BATCH_BLOCKS does not
            // apply. A ray that hits the boundary at once still sets boundaryFound but adds
            // nothing.
            if (!extendToBoundary) {
                if (!path.targets().isEmpty()) {
                    targets.add(path.targets().getFirst());
                }
                continue;
            }

            for (class_2338 target : path.targets()) {
                // Cells of a ray that fall outside the region are skipped one by one; later cells
                // on the same ray are still checked.
                if (selectedRegion != null && !selectedRegion.contains(target)) {
                    continue;
                }
                // The cap ends only this ray; any later ray with an eligible cell sets truncated
                // again and stops at once.
                if (targets.size() >= MAX_BATCH_BLOCKS) {
                    truncated = true;
                    break;
                }
                targets.add(target);
            }
        }
        return new BatchPlan(new ArrayList<>(targets), boundaryFound, truncated);
    }

    // Flood-fills the air in front of the source run; null unless the region is fully enclosed by the source blocks' bounds
    private static Set<class_2338> findEnclosedAirRegion(class_1937 world, class_2338 clickedPos,
                                                       class_2680 sourceState, class_2350 direction,
                                                       BoundaryOrientation orientation,
                                                       Set<class_2338> sourceBlocks) {
        // Walks from the clicked block through blocks equal to sourceState, so the seed is the
        // first cell past the run's front: if the click and the next two cells ahead are source
        // blocks, the seed is three steps away. An unreadable cell aborts with null.
        class_2338 frontier = clickedPos;
        for (int distance = 0; distance < MAX_RAY_LENGTH; distance++) {
            class_2338 next = frontier.method_10093(direction);
            if (!canRead(world, next)) {
                return null;
            }
            if (!world.method_8320(next).equals(sourceState)) {
                break;
            }
            frontier = next;
        }
        class_2338 seed = frontier.method_10093(direction);
        // A non-air seed leaves nothing to fill, so null is returned and planLine keeps every ray
        // unfiltered.
        if (!canRead(world, seed) || !world.method_8320(seed).method_26215()) {
            return null;
        }

        // Bounding box of the whole run in the plane's two coordinates; the seed and every filled
        // cell must lie strictly between its edges.
        int minPrimary = Integer.MAX_VALUE;
        int maxPrimary = Integer.MIN_VALUE;
        int minSecondary = Integer.MAX_VALUE;
        int maxSecondary = Integer.MIN_VALUE;
        for (class_2338 sourcePos : sourceBlocks) {
            int primary = primaryCoordinate(sourcePos, direction);
            int secondary = secondaryCoordinate(sourcePos, direction, orientation);
            minPrimary = Math.min(minPrimary, primary);
            maxPrimary = Math.max(maxPrimary, primary);
            minSecondary = Math.min(minSecondary, secondary);
            maxSecondary = Math.max(maxSecondary, secondary);
        }
        if (!isStrictlyInside(seed, direction, orientation,
            minPrimary, maxPrimary, minSecondary, maxSecondary)) {
            return null;
        }

        // Flood-fill moves stay in the work plane: forward and back along direction, plus
        // class_2350.field_11036 and field_11033 for VERTICAL or direction's method_10160 and
        // method_10170 turns for HORIZONTAL, the same plane isOffsetInWorkPlane allows.
        class_2350[] planeDirections = orientation == BoundaryOrientation.VERTICAL
            ? new class_2350[] { direction, direction.method_10153(),
                class_2350.field_11036, class_2350.field_11033 }
            : new class_2350[] { direction, direction.method_10153(),
                direction.method_10160(), direction.method_10170() };
        Set<class_2338> found = new LinkedHashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        found.add(seed.method_10062());
        queue.addLast(seed.method_10062());
        while (!queue.isEmpty()) {
            class_2338 current = queue.removeFirst();
            for (class_2350 planeDirection : planeDirections) {
                class_2338 candidate = current.method_10093(planeDirection);
                if (found.contains(candidate)) {
                    continue;
                }
                // An unreadable neighbor makes the region's extent unknown, so the whole region is
                // rejected rather than treated as walled.
                if (!canRead(world, candidate)) {
                    return null;
                }
                // Any non-air cell acts as a wall, not only cells holding the source state.
                if (!world.method_8320(candidate).method_26215()) {
                    continue;
                }
                // Air on or past the box edge means the fill escaped the run's outline; with
                // source coordinates spanning 0..6 on both axes, only cells with both coordinates
                // in 1..5 may be filled. The size test also lands here, once MAX_SELECTED_REGION
                // cells are held.
                if (!isStrictlyInside(candidate, direction, orientation,
                    minPrimary, maxPrimary, minSecondary, maxSecondary)
                    || found.size() >= MAX_SELECTED_REGION) {
                    return null;
                }
                class_2338 immutable = candidate.method_10062();
                found.add(immutable);
                queue.addLast(immutable);
            }
        }
        return found;
    }

    /**
     * Strict comparisons exclude the box edges where the run lies, so a run that is one straight
     * line has min equal to max on one axis and never contains anything.
     */
    private static boolean isStrictlyInside(class_2338 pos, class_2350 direction,
                                            BoundaryOrientation orientation,
                                            int minPrimary, int maxPrimary, int minSecondary,
                                            int maxSecondary) {
        int primary = primaryCoordinate(pos, direction);
        int secondary = secondaryCoordinate(pos, direction, orientation);
        return primary > minPrimary && primary < maxPrimary
            && secondary > minSecondary && secondary < maxSecondary;
    }

    /**
     * The coordinate along direction's axis: method_10263 for class_2350.class_2351.field_11048,
     * otherwise method_10260.
     */
    private static int primaryCoordinate(class_2338 pos, class_2350 direction) {
        return direction.method_10166() == class_2350.class_2351.field_11048 ? pos.method_10263() : pos.method_10260();
    }

    /**
     * The in-plane coordinate across the ray: method_10264 for VERTICAL, else whichever of
     * method_10263 and method_10260 primaryCoordinate did not take.
     */
    private static int secondaryCoordinate(class_2338 pos, class_2350 direction,
                                           BoundaryOrientation orientation) {
        if (orientation == BoundaryOrientation.VERTICAL) {
            return pos.method_10264();
        }
        return direction.method_10166() == class_2350.class_2351.field_11048 ? pos.method_10260() : pos.method_10263();
    }

    /**
     * Collects air cells forward from one run block. It stops with a found boundary at the first
     * cell that is non-air or that touchesBoundary flags, and that cell is not collected. Air at
     * steps 1 to 3 and a block at step 4 yields three targets. An unreadable cell, or
     * MAX_RAY_LENGTH cells without a stop, yields notFound.
     */
    private static PathPlan scanAirToBoundary(class_1937 world, class_2338 sourceFrontier,
                                              class_2350 direction, BoundaryOrientation orientation) {
        List<class_2338> path = new ArrayList<>();
        for (int distance = 1; distance <= MAX_RAY_LENGTH; distance++) {
            class_2338 candidate = sourceFrontier.method_10079(direction, distance);
            if (!canRead(world, candidate)) {
                return PathPlan.notFound();
            }
            if (!world.method_8320(candidate).method_26215()
                    || touchesBoundary(world, candidate, direction, orientation)) {
                return new PathPlan(path, true);
            }
            path.add(candidate.method_10062());
        }
        return PathPlan.notFound();
    }

    /**
     * HORIZONTAL checks the cells from method_10084 and method_10074; VERTICAL checks the cells on
     * direction's method_10160 and method_10170 sides.
     */
    private static boolean touchesBoundary(class_1937 world, class_2338 pos, class_2350 direction,
                                           BoundaryOrientation orientation) {
        if (orientation == BoundaryOrientation.HORIZONTAL) {
            return isNonAir(world, pos.method_10084()) || isNonAir(world, pos.method_10074());
        }
        class_2350 left = direction.method_10160();
        class_2350 right = direction.method_10170();
        return isNonAir(world, pos.method_10093(left)) || isNonAir(world, pos.method_10093(right));
    }

    /**
     * Unreadable positions count as air here, so an unreadable neighbor never ends a ray by
     * itself.
     */
    private static boolean isNonAir(class_1937 world, class_2338 pos) {
        return canRead(world, pos) && !world.method_8320(pos).method_26215();
    }

    /**
     * Breadth-first search from the clicked block over blocks whose state equals sourceState,
     * reaching the up to eight in-plane neighbors including diagonals. The origin is always
     * included without a check, and the set stops growing at MAX_SOURCE_BLOCKS.
     */
    private static Set<class_2338> scanSourceLine(class_1937 world, class_2338 origin,
                                                class_2680 sourceState, class_2350 direction,
                                                BoundaryOrientation orientation) {
        Set<class_2338> found = new LinkedHashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        found.add(origin.method_10062());
        queue.add(origin.method_10062());
        // The size test appears both here and after each addition, so the set never exceeds
        // MAX_SOURCE_BLOCKS even in the middle of expanding one block.
        while (!queue.isEmpty() && found.size() < MAX_SOURCE_BLOCKS) {
            class_2338 current = queue.removeFirst();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0
                                || !isOffsetInWorkPlane(dx, dy, dz, direction, orientation)) {
                            continue;
                        }
                        class_2338 candidate = current.method_10069(dx, dy, dz);
                        if (found.contains(candidate) || !canRead(world, candidate)) {
                            continue;
                        }
                        if (!world.method_8320(candidate).equals(sourceState)) {
                            continue;
                        }
                        class_2338 immutable = candidate.method_10062();
                        found.add(immutable);
                        queue.addLast(immutable);
                        if (found.size() >= MAX_SOURCE_BLOCKS) {
                            return found;
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * HORIZONTAL keeps dy at zero; VERTICAL zeroes dz for a class_2350.class_2351.field_11048
     * direction and dx otherwise, leaving eight of the 26 offsets.
     */
    private static boolean isOffsetInWorkPlane(int dx, int dy, int dz, class_2350 direction,
                                               BoundaryOrientation orientation) {
        if (orientation == BoundaryOrientation.HORIZONTAL) {
            return dy == 0;
        }
        return direction.method_10166() == class_2350.class_2351.field_11048 ? dz == 0 : dx == 0;
    }

    /**
     * Every scan gates world reads on both method_24794 and method_8477; callers treat a failing
     * position as unknown and mostly abandon the scan.
     */
    private static boolean canRead(class_1937 world, class_2338 pos) {
        return world.method_24794(pos) && world.method_8477(pos);
    }

    /**
     * Sums the stack sizes of every inventory slot whose stack matches item, with no upper limit.
     */
    static int countItem(class_1657 player, class_1792 item) {
        int count = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(item)) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    private static void show(class_3222 player, String translationKey) {
        player.method_7353(class_2561.method_43471(translationKey), true);
    }

    /**
     * targets comes from a LinkedHashSet, so entries are unique and in ray order.
     */
    private record BatchPlan(List<class_2338> targets, boolean boundaryFound, boolean truncated) {}

    /**
     * targets holds the air cells before the boundary; notFound carries an empty unmodifiable
     * list.
     */
    private record PathPlan(List<class_2338> targets, boolean boundaryFound) {
        private static PathPlan notFound() {
            return new PathPlan(List.of(), false);
        }
    }

    public enum BoundaryOrientation {
        VERTICAL,
        HORIZONTAL
    }
}
