/*
 * Implements a per-player building tool: a selection, a clipboard and a set of edit modes that
 * turn an aimed block face into a map from positions to planned block states. use() is the entry
 * point for tool clicks. It handles select and copy itself, requires sneaking before destructive
 * modes, then calls plan() and passes the result to EditHistory, either to commit it or to place
 * it from the inventory. Per-player state lives in a static session map keyed by UUID, holding a
 * dimension, two corners, an optional mask from a connected selection, and a clipboard. Failures
 * inside planning are thrown as Invalid with a message suffix and end up as chat messages or as a
 * Plan error.
 */
package com.quarelor.lineextender;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;

public final class BuildTools {
    /**
     * One shared cap that applies to a box selection's volume, to flood results and to the size of
     * a planned edit.
     */
    private static final int LIMIT = 8192;
    /**
     * Sessions are created lazily by session() and live until clear or clearAll removes them.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    private BuildTools() {}
    public static void clear(UUID id) { SESSIONS.remove(id); }
    public static void clearAll() { SESSIONS.clear(); }
    /**
     * Calling this creates an empty session for the player if none exists yet.
     */
    public static boolean hasClipboard(class_3222 player) { return session(player).clipboard != null; }
    /**
     * A stack whose item is not a BuildFasterItem falls back to EXTEND, which plan() treats as a
     * no-op.
     */
    public static BuildMode mode(class_3222 player, class_1799 stack) { return stack.method_7909() instanceof BuildFasterItem tool ? tool.effectiveMode(player) : BuildMode.EXTEND; }
    private static Session session(class_3222 player) { return SESSIONS.computeIfAbsent(player.method_5667(), id -> new Session()); }
    /**
     * Returns the hit only when it is a block hit whose type is field_1332, otherwise null.
     */
    public static class_3965 aim(class_3222 player) { class_239 hit = player.method_5745(player.method_55754(), 1, false); return hit instanceof class_3965 block && hit.method_17783() == class_239.class_240.field_1332 ? block : null; }
    /**
     * Because && binds tighter than ||, PASTE counts as destructive only when the stack has
     * overwrite set, while the other listed modes always do.
     */
    public static boolean isDestructive(BuildMode mode, class_1799 stack) { return mode == BuildMode.LINE_REPLACE || mode == BuildMode.REPLACE || mode == BuildMode.RETRACT || mode == BuildMode.MOVE || mode == BuildMode.DELETE || mode == BuildMode.PASTE && BuildMode.overwrite(stack); }
    /**
     * Only the corners and the mask are reset; the clipboard and the stored dimension stay.
     */
    public static void resetSelection(class_3222 player) { Session s = session(player); s.first = null; s.second = null; s.mask = null; tell(player, "selection_cleared"); }
    public static int select(class_3222 player, class_2338 pos, boolean second) {
        class_3218 world = player.method_51469();
        if (!EditHistory.canEdit(player, world, pos)) { tell(player, "no_permission"); return 0; }
        Session s = session(player);
        // Corners from another dimension are dropped so a box never spans two dimensions. The mask
        // is cleared on every pick, because a connected-selection mask would no longer match
        // hand-picked corners.
        if (!world.method_27983().equals(s.dimension)) { s.first = s.second = null; s.mask = null; }
        s.dimension = world.method_27983(); s.mask = null;
        if (second) s.second = pos.method_10062(); else s.first = pos.method_10062();
        player.method_7353(class_2561.method_43469("message.line_extender.selected", second ? 2 : 1, pos.method_10263(), pos.method_10264(), pos.method_10260()), true); return 1;
    }
    /**
     * The flood joins any non-air neighbour in all six directions, and the found set becomes the
     * mask. Its bounding box fills the corners, so selected() returns exactly these blocks. An air
     * origin gives an empty set and the nothing_selected message.
     */
    public static int selectConnected(class_3222 player, class_2338 origin) { try { class_3218 world = player.method_51469(); Set<class_2338> found = flood(world, origin, null, null, false); if (found.isEmpty()) throw new Invalid("nothing_selected"); Session s = session(player); s.first = minimum(found); s.second = maximum(found); s.mask = found; s.dimension = world.method_27983(); player.method_7353(class_2561.method_43469("message.line_extender.connected_selected", found.size()), true); return found.size(); } catch (Invalid error) { tell(player, error.getMessage()); return 0; } }
    /**
     * Returns the component-wise min and max corners. For example, first (5,10,-3) and second
     * (2,12,4) give (2,10,-3) and (5,12,4). A single set corner is returned twice, and the list is
     * empty when nothing is set or the player is in another dimension.
     */
    public static List<class_2338> selectionBounds(class_3222 player) { Session s = session(player); if (!player.method_51469().method_27983().equals(s.dimension)) return List.of(); if (s.first == null) return s.second == null ? List.of() : List.of(s.second, s.second); if (s.second == null) return List.of(s.first, s.first); return List.of(minimum(List.of(s.first, s.second)), maximum(List.of(s.first, s.second))); }
    /**
     * A mask, when present, takes precedence over the box. The volume is computed in long so large
     * corners cannot overflow before the comparison. 16×16×32 = 8192 passes, while one more block
     * fails.
     */
    private static List<class_2338> selected(class_3222 player) { Session s = session(player); if (s.first == null || s.second == null) throw new Invalid("selection_required"); if (!player.method_51469().method_27983().equals(s.dimension)) throw new Invalid("history_dimension"); if (s.mask != null) return List.copyOf(s.mask); class_2338 min = minimum(List.of(s.first, s.second)), max = maximum(List.of(s.first, s.second)); long volume = ((long) max.method_10263() - min.method_10263() + 1L) * ((long) max.method_10264() - min.method_10264() + 1L) * ((long) max.method_10260() - min.method_10260() + 1L); if (volume > LIMIT) throw new Invalid("selection_limit"); List<class_2338> result = new ArrayList<>(); for (class_2338 pos : class_2338.method_10097(min, max)) result.add(pos.method_10062()); return result; }
    /**
     * Keys are offsets from the min corner of the selection, which becomes the clipboard origin,
     * so offset plus origin gives back the source position. Air is skipped. Extra data is summed
     * across blocks and capped at 2097152 bytes in total.
     */
    private static Clipboard capture(class_3222 player) { List<class_2338> selected = selected(player); class_2338 min = minimum(selected); Map<class_2338, BlockSnapshot> data = new LinkedHashMap<>(); long bytes = 0; for (class_2338 pos : selected) { check(player.method_51469(), pos); if (!EditHistory.canEdit(player, player.method_51469(), pos)) throw new Invalid("no_permission"); BlockSnapshot block = BlockSnapshot.capture(player.method_51469(), pos); if (block.state().method_26215()) continue; if (block.data() != null) bytes += block.data().method_47988(); if (bytes > 2097152) throw new Invalid("data_limit"); data.put(pos.method_10059(min), block); } if (data.isEmpty()) throw new Invalid("nothing_selected"); return new Clipboard(min, Collections.unmodifiableMap(data)); }
    /**
     * Copying needs the field_7477 ability flag. A failed capture leaves any earlier clipboard in
     * place.
     */
    public static int copy(class_3222 player) { if (!player.method_31549().field_7477) { tell(player, "creative_edit"); return 0; } try { Clipboard clipboard = capture(player); session(player).clipboard = clipboard; player.method_7353(class_2561.method_43469("message.line_extender.copied", clipboard.blocks.size()), true); return clipboard.blocks.size(); } catch (Invalid error) { tell(player, error.getMessage()); return 0; } }
    /**
     * A context without a server player passes. In SELECT, method_5715 picks the second corner,
     * and for destructive modes the same flag acts as the confirmation.
     */
    public static class_1269 use(class_1838 ctx) { if (!(ctx.method_8036() instanceof class_3222 player)) return class_1269.field_5812; class_1799 tool = ctx.method_8041(); BuildMode mode = mode(player, tool); if (mode == BuildMode.SELECT) { select(player, ctx.method_8037(), player.method_5715()); return class_1269.field_21466; } if (mode == BuildMode.COPY) { copy(player); return class_1269.field_21466; } if (isDestructive(mode, tool) && !player.method_5715()) { tell(player, "confirm_edit"); return class_1269.field_5814; }
        // Creative-only plans are committed as whole snapshots, while LINE and EXTRUDE are placed
        // from the inventory using the planned material. After a MOVE the selection follows the
        // blocks, with a mask, so the next move acts on them. The tool takes one point of damage
        // per successful edit.
        Plan plan = plan(player, tool, new class_3965(ctx.method_17698(), ctx.method_8038(), ctx.method_8037(), false)); if (plan.error != null) { tell(player, plan.error); return class_1269.field_5814; } int count = plan.creativeOnly ? EditHistory.commit(player, plan.blocks) : EditHistory.place(player, new ArrayList<>(plan.blocks.keySet()), plan.material, plan.blocks.size()); if (count == 0) { tell(player, "place_failed"); return class_1269.field_5814; } if (mode == BuildMode.MOVE) { Session s = session(player); List<class_2338> destination = plan.destination; s.first = minimum(destination); s.second = maximum(destination); s.mask = new LinkedHashSet<>(destination); } tool.method_71012(1, player, ctx.method_20287()); player.method_7353(class_2561.method_43469("message.line_extender.build_done", mode.label(), count), true); return class_1269.field_21466; }
    /**
     * Builds the edit without touching the world. Any Invalid is caught and returned as a Plan
     * with an empty map and the message suffix in error.
     */
    public static Plan plan(class_3222 player, class_1799 tool, class_3965 hit) {
        // Only LINE and EXTRUDE may be used outside creative; they draw their blocks from the
        // inventory.
        BuildMode mode = mode(player, tool); Map<class_2338, BlockSnapshot> targets = new LinkedHashMap<>(); List<class_2338> movedSelection = List.of(); boolean creativeOnly = mode != BuildMode.LINE && mode != BuildMode.EXTRUDE;
        try {
            if (creativeOnly && !player.method_31549().field_7477 && mode != BuildMode.SELECT) throw new Invalid("creative_edit");
            // These modes produce an empty plan with no error.
            class_3218 world = player.method_51469(); if (mode == BuildMode.SELECT || mode == BuildMode.COPY || mode == BuildMode.EXTEND) return new Plan(targets, creativeOnly, null, null);
            if (hit == null) throw new Invalid("aim_block");
            // The material is the block item in the hand not holding the tool, falling back to the
            // aimed block's own state.
            check(world, hit.method_17777()); class_2680 material = paintingMaterial(player, tool, world.method_8320(hit.method_17777()));
            if (mode == BuildMode.LINE || mode == BuildMode.LINE_REPLACE) { requireMaterial(material);
                // Positions run from 1 to the tool length along the face normal. For example, with
                // length 3 on a top face they are y+1, y+2 and y+3. LINE stops at the first
                // non-air block, while LINE_REPLACE overwrites them all.
                for (int i = 1; i <= BuildMode.length(tool); ++i) { class_2338 pos = hit.method_17777().method_10079(hit.method_17780(), i); check(world, pos); if (mode == BuildMode.LINE && !world.method_8320(pos).method_26215()) break; targets.put(pos, new BlockSnapshot(material, null)); }
            } else if (mode == BuildMode.EXTRUDE || mode == BuildMode.RETRACT) { if (mode == BuildMode.EXTRUDE) requireMaterial(material);
                // Extrude grows outward from the exposed face; retract removes inward starting at the face itself.
                Set<class_2338> face = flood(world, hit.method_17777(), null, hit.method_17780(), true); int depth = BuildMode.length(tool);
                // EXTRUDE fills from 1 to depth blocks outward and stops at the first occupied
                // block. RETRACT clears from the face block (i = 0) inward and stops at the first
                // air. Each column is cut independently, and the total is capped after every
                // addition.
                for (class_2338 source : face) for (int i = 0; i < depth; ++i) { class_2338 pos = source.method_10079(mode == BuildMode.EXTRUDE ? hit.method_17780() : hit.method_17780().method_10153(), mode == BuildMode.EXTRUDE ? i + 1 : i); check(world, pos); if (mode == BuildMode.EXTRUDE && !world.method_8320(pos).method_26215() || mode == BuildMode.RETRACT && world.method_8320(pos).method_26215()) break; targets.put(pos, mode == BuildMode.EXTRUDE ? new BlockSnapshot(material, null) : BlockSnapshot.air()); cap(targets); }
            } else if (mode == BuildMode.REPLACE) { class_1799 other = player.method_6047() == tool ? player.method_6079() : player.method_6047(); if (!(other.method_7909() instanceof class_1747 block)) throw new Invalid("offhand_material"); material = block.method_7711().method_9564(); requireMaterial(material); Set<class_2338> region = flood(world, hit.method_17777(), world.method_8320(hit.method_17777()), null, false); for (class_2338 pos : region) targets.put(pos, new BlockSnapshot(material, null));
            } else if (mode == BuildMode.DELETE) { for (class_2338 pos : selected(player)) { check(world, pos); if (!world.method_8320(pos).method_26215()) targets.put(pos, BlockSnapshot.air()); }
            } else if (mode == BuildMode.PASTE || mode == BuildMode.MOVE) { Clipboard clipboard = mode == BuildMode.MOVE ? capture(player) : session(player).clipboard; if (clipboard == null) throw new Invalid("clipboard_required"); Map<class_2338, BlockSnapshot> destination = new LinkedHashMap<>(); class_2338 anchor = hit.method_17777().method_10093(hit.method_17780()); List<class_2338> transformed = clipboard.blocks.keySet().stream().map(p -> transform(p, BuildMode.rotation(tool), BuildMode.mirrored(tool))).toList(); class_2338 shift = minimum(transformed); for (Map.Entry<class_2338, BlockSnapshot> entry : clipboard.blocks.entrySet()) { class_2338 dst = transform(entry.getKey(), BuildMode.rotation(tool), BuildMode.mirrored(tool)).method_10059(shift).method_10081(anchor); check(world, dst); destination.put(dst, entry.getValue().transform(BuildMode.rotation(tool), BuildMode.mirrored(tool))); } Set<class_2338> sourcePositions = new HashSet<>(); if (mode == BuildMode.MOVE) for (class_2338 offset : clipboard.blocks.keySet()) { class_2338 source = offset.method_10081(clipboard.origin); sourcePositions.add(source); targets.put(source, BlockSnapshot.air()); } if (!BuildMode.overwrite(tool)) for (class_2338 dst : destination.keySet()) if (!sourcePositions.contains(dst) && !world.method_8320(dst).method_26215()) throw new Invalid("destination_occupied"); targets.putAll(destination); cap(targets); if (mode == BuildMode.MOVE) movedSelection = List.copyOf(destination.keySet()); }
            // Permission covers every target. Entries already matching the world are then dropped,
            // so a plan can end up empty.
            for (class_2338 pos : targets.keySet()) if (!EditHistory.canEdit(player, world, pos)) throw new Invalid("no_permission"); targets.entrySet().removeIf(e -> e.getValue().matches(world, e.getKey()));
            // Survival placement is limited to the matching item count, keeping targets in
            // insertion order. With 10 targets and 4 items, the first 4 remain, which are the
            // nearest ones for a line.
            if (!creativeOnly && !player.method_31549().field_7477) { int available = LineExtenderItem.countItem(player, material.method_26204().method_8389()); if (available == 0) throw new Invalid("history_materials"); Map<class_2338, BlockSnapshot> limited = new LinkedHashMap<>(); for (Map.Entry<class_2338, BlockSnapshot> entry : targets.entrySet()) { if (limited.size() == available) break; limited.put(entry.getKey(), entry.getValue()); } targets = limited; }
            // The destination list is non-empty only after a MOVE.
            return new Plan(targets, creativeOnly, material, null, movedSelection);
        } catch (Invalid error) { return new Plan(Map.of(), creativeOnly, null, error.getMessage()); }
    }
    // Mirrors across the X axis, then rotates by quarter turns around the Y axis.
    public static class_2338 transform(class_2338 pos, int turns, boolean mirror) { int x = mirror ? -pos.method_10263() : pos.method_10263(), z = pos.method_10260(); for (int i = 0; i < Math.floorMod(turns, 4); ++i) { int oldX = x; x = -z; z = oldX; } return new class_2338(x, pos.method_10264(), z); }
    /**
     * Whichever hand does not hold the tool supplies the block.
     */
    private static class_2680 paintingMaterial(class_3222 player, class_1799 tool, class_2680 fallback) { class_1799 other = player.method_6047() == tool ? player.method_6079() : player.method_6047(); return other.method_7909() instanceof class_1747 block ? block.method_7711().method_9564() : fallback; }
    /**
     * Rejects air, states for which method_31709 is true, and blocks whose item form is
     * field_8162.
     */
    private static void requireMaterial(class_2680 state) { if (state.method_26215() || state.method_31709() || state.method_26204().method_8389() == class_1802.field_8162) throw new Invalid("unsupported_source"); }
    /**
     * A null match joins any non-air neighbour, otherwise only an exactly equal state. With a
     * normal, spread stays in the face plane and, when exposed, needs air on the normal side, but
     * the origin is added unchecked. Neighbours outside the world or border, or unloaded, are
     * skipped; above or below the world counts as air. The result never exceeds LIMIT positions.
     */
    private static Set<class_2338> flood(class_3218 world, class_2338 origin, class_2680 match, class_2350 normal, boolean exposed) { check(world, origin); Set<class_2338> found = new LinkedHashSet<>(); ArrayDeque<class_2338> queue = new ArrayDeque<>(); class_2680 source = world.method_8320(origin); if (source.method_26215()) return found; found.add(origin.method_10062()); queue.add(origin.method_10062()); while (!queue.isEmpty()) { class_2338 current = queue.removeFirst(); for (class_2350 direction : class_2350.values()) { if (normal != null && direction.method_10166() == normal.method_10166()) continue; class_2338 next = current.method_10093(direction); if (found.contains(next)) continue; try { check(world, next); } catch (Invalid outside) { continue; } class_2680 state = world.method_8320(next); if (state.method_26215() || match != null && !match.equals(state)) continue; if (exposed) { try { check(world, next.method_10093(normal)); } catch (Invalid outside) { if (world.method_24794(next.method_10093(normal))) continue; } if (!world.method_8320(next.method_10093(normal)).method_26215()) continue; } if (found.size() == LIMIT) throw new Invalid("selection_limit"); found.add(next); queue.addLast(next); } } return found; }
    /**
     * Outside the height range or the world border is reported as no_permission, and unloaded
     * positions as history_unloaded. Every planned position passes through here, so one bad
     * position aborts the whole plan.
     */
    private static void check(class_3218 world, class_2338 pos) { if (!world.method_24794(pos) || !world.method_8621().method_11952(pos)) throw new Invalid("no_permission"); if (!world.method_8477(pos)) throw new Invalid("history_unloaded"); }
    /**
     * Exactly LIMIT entries are still allowed.
     */
    private static void cap(Map<?, ?> map) { if (map.size() > LIMIT) throw new Invalid("selection_limit"); }
    /**
     * The result is component-wise and need not be one of the given positions. An empty collection
     * gives (0,0,0).
     */
    private static class_2338 minimum(Collection<class_2338> positions) { return new class_2338(positions.stream().mapToInt(class_2382::method_10263).min().orElse(0), positions.stream().mapToInt(class_2382::method_10264).min().orElse(0), positions.stream().mapToInt(class_2382::method_10260).min().orElse(0)); }
    private static class_2338 maximum(Collection<class_2338> positions) { return new class_2338(positions.stream().mapToInt(class_2382::method_10263).max().orElse(0), positions.stream().mapToInt(class_2382::method_10264).max().orElse(0), positions.stream().mapToInt(class_2382::method_10260).max().orElse(0)); }
    /**
     * The suffix is appended to message.line_extender. to form a translation key, shown on the
     * action bar.
     */
    public static void tell(class_3222 player, String suffix) { player.method_7353(class_2561.method_43471("message.line_extender." + suffix), true); }
    /**
     * The message is a translation-key suffix. The public entry points catch it and show it with
     * tell().
     */
    private static final class Invalid extends RuntimeException { Invalid(String key) { super(key); } }
    public record Plan(Map<class_2338, BlockSnapshot> blocks, boolean creativeOnly, class_2680 material, String error, List<class_2338> destination) { public Plan(Map<class_2338, BlockSnapshot> blocks, boolean creativeOnly, class_2680 material, String error) { this(blocks, creativeOnly, material, error, List.of()); } }
    /**
     * When mask is set it overrides the box between first and second. The dimension ties both
     * corners and the mask to one world.
     */
    private static final class Session { class_5321<class_1937> dimension; class_2338 first, second; Set<class_2338> mask; Clipboard clipboard; }
    /**
     * Blocks hold only non-air snapshots, keyed by offset from the origin.
     */
    private record Clipboard(class_2338 origin, Map<class_2338, BlockSnapshot> blocks) {}
}
