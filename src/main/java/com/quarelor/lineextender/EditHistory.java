/*
 * Keeps a per-player undo and redo history of block edits in a static map keyed by player UUID.
 * place and commit change the world first and then call remember, which pushes the edit and
 * empties the redo stack. replay takes the newest edit from one stack and checks with validate
 * that the world still holds the expected snapshots. It then writes them with apply, settles
 * materials and pushes a rebuilt Edit onto the other stack. apply checks every target before
 * writing anything and, on a failed write, writes the earlier snapshots back.
 */
package com.quarelor.lineextender;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * Server-side undo/redo. Undo and redo require the world to still match the
 * recorded state; conflicting player edits are never overwritten.
 */
public final class EditHistory {
    /**
     * Each stack is trimmed to this many edits, and one replay call runs at most this many steps.
     */
    public static final int MAX_ENTRIES = 15;
    /**
     * Upper bound on blocks per call: place clamps its count to it and commit refuses any larger
     * map.
     */
    public static final int MAX_BLOCKS = 8192;
    /**
     * Entries are created lazily by remember, and a missing entry reads as zero undo and redo
     * counts.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private EditHistory() {}
    public static void clear(UUID player) { SESSIONS.remove(player); }
    public static void clearAll() { SESSIONS.clear(); }

    public static int undoCount(UUID player) {
        Session session = SESSIONS.get(player); return session == null ? 0 : session.undo.size();
    }
    public static int redoCount(UUID player) {
        Session session = SESSIONS.get(player); return session == null ? 0 : session.redo.size();
    }

    /**
     * All five checks must pass, tested left to right with short-circuiting; the first,
     * player-only check is also the early gate in place and replay.
     */
    public static boolean canEdit(class_3222 player, class_3218 level, class_2338 pos) {
        return player.method_7294() && level.method_24794(pos) && level.method_8477(pos)
                && level.method_8621().method_11952(pos)
                && player.method_36971(level, pos);
    }

    /** Places blocks into air only; outside creative, materials are taken for the blocks actually placed. */
    public static int place(class_3222 player, List<class_2338> targets, class_2680 state, int count) {
        // Returns zero before touching the world when the player check fails or either state test
        // rejects the state.
        if (!player.method_7294() || state.method_26215() || state.method_31709()) return 0;
        class_3218 level = player.method_51469();
        class_1792 item = state.method_26204().method_8389();
        // Negative counts become zero. For example, count 10000 with 300 matching items outside
        // creative gives min(10000, 8192) = 8192, then min(8192, 300) = 300.
        int limit = Math.min(Math.max(count, 0), MAX_BLOCKS);
        if (!player.method_31549().field_7477)
            limit = Math.min(limit, LineExtenderItem.countItem(player, item));

        List<Change> changes = new ArrayList<>();
        // The LinkedHashSet drops duplicate targets but keeps the caller's order, so a repeated
        // position cannot count twice.
        for (class_2338 target : new LinkedHashSet<>(targets)) {
            // The limit counts successful placements, not targets visited, so skipped targets use
            // up no materials.
            if (changes.size() >= limit) break;
            if (!canEdit(player, level, target)) continue;
            class_2680 old = level.method_8320(target);
            // Only positions that pass the old-state test are written, and a write returning false
            // is skipped, so the recorded changes are the ones the level accepted.
            if (!old.method_26215() || !level.method_8652(target, state, 3)) continue;
            // Both snapshots are built with null data, and the stored position is the result of
            // method_10062 on the target.
            changes.add(new Change(target.method_10062(), new BlockSnapshot(old, null), new BlockSnapshot(state, null)));
        }
        if (changes.isEmpty()) return 0;

        // Materials are taken after placing, for changes.size() items only, and the taken stacks
        // stay with the edit so undo can hand them back.
        List<class_1799> taken = player.method_31549().field_7477 ? List.of()
                : takeMaterials(player, item, changes.size());
        // creativeOnly is false here, so a non-creative player may redo this edit by paying again.
        Edit edit = new Edit(level.method_27983(), List.copyOf(changes), item, taken, false);
        remember(player, edit);
        return changes.size();
    }


    /** Applies exact block snapshots for a creative player and records them as one edit. */
    public static int commit(class_3222 player, Map<class_2338, BlockSnapshot> after) {
        if (!player.method_31549().field_7477) {
            tell(player, "message.line_extender.creative_edit");
            return 0;
        }
        // Checked before any world access, so an oversized map never reaches the level.
        if (after.size() > MAX_BLOCKS) {
            tell(player, "message.line_extender.selection_limit"); return 0;
        }
        class_3218 level = player.method_51469();
        List<Change> changes = new ArrayList<>();
        // Running total of method_47988 sizes over both the current and requested data; passing
        // 4194304 aborts before anything is written.
        long payload = 0;
        for (Map.Entry<class_2338, BlockSnapshot> entry : after.entrySet()) {
            // One forbidden position aborts the whole commit with nothing written, unlike place,
            // which just skips it.
            if (!canEdit(player, level, entry.getKey())) {
                tell(player, "message.line_extender.no_permission"); return 0;
            }
            BlockSnapshot before = BlockSnapshot.capture(level, entry.getKey());
            if (before.data() != null) payload += before.data().method_47988();
            if (entry.getValue().data() != null) payload += entry.getValue().data().method_47988();
            if (payload > 4194304L) { tell(player, "message.line_extender.data_limit"); return 0; }
            // Positions whose current snapshot already equals the requested one are left out, so a
            // no-op commit records nothing.
            if (!before.equals(entry.getValue()))
                changes.add(new Change(entry.getKey().method_10062(), before, entry.getValue()));
        }
        if (changes.isEmpty()) return 0;
        // No material and no payment; creativeOnly true makes validate refuse replay for players
        // without the creative flag.
        Edit edit = new Edit(level.method_27983(), List.copyOf(changes), null, List.of(), true);
        // Written in the redo direction, so it shares replay's check, write and rollback path.
        if (!apply(level, edit, true)) { tell(player, "message.line_extender.history_failed"); return 0; }
        remember(player, edit);
        return changes.size();
    }

    /**
     * Redo entries expect the world as it was before this edit, so any new edit clears them; past
     * MAX_ENTRIES the oldest undo entry is dropped.
     */
    private static void remember(class_3222 player, Edit edit) {
        Session session = SESSIONS.computeIfAbsent(player.method_5667(), key -> new Session());
        session.redo.clear();
        session.undo.addLast(edit);
        while (session.undo.size() > MAX_ENTRIES) session.undo.removeFirst();
    }

    /**
     * Undo moves edits from the undo stack to the redo stack, and redo moves them back. Each step
     * takes the newest entry, and the loop stops at the first step that fails validation or
     * writing. Returns the number of steps done.
     */
    public static int replay(class_3222 player, boolean redo, int count) {
        if (!player.method_7294()) { tell(player, "message.line_extender.no_permission"); return 0; }
        Session session = SESSIONS.get(player.method_5667());
        if (session == null) {
            tell(player, redo ? "message.line_extender.no_redo" : "message.line_extender.no_undo");
            return 0;
        }
        ArrayDeque<Edit> from = redo ? session.redo : session.undo;
        ArrayDeque<Edit> to = redo ? session.undo : session.redo;
        int done = 0, changed = 0;
        // A count of zero or less runs no step.
        for (int i = 0; i < Math.min(MAX_ENTRIES, count); i++) {
            Edit edit = from.peekLast();
            if (edit == null) break;
            class_3218 level = player.method_51469();
            String problem = validate(player, level, edit, redo);
            if (problem != null) {
                player.method_7353(class_2561.method_43471(problem), false); break;
            }
            if (!apply(level, edit, redo)) {
                player.method_7353(class_2561.method_43471("message.line_extender.history_failed"), false);
                break;
            }
            List<class_1799> payment;
            if (redo) {
                // A paying player is charged again for every change on redo; validate has already
                // confirmed the inventory holds enough.
                payment = !player.method_31549().field_7477 && !edit.creativeOnly()
                        ? takeMaterials(player, edit.material(), edit.changes().size()) : List.of();
            } else {
                // Copies of the stored stacks are returned, and the rebuilt edit keeps no payment,
                // so a later redo charges afresh rather than refunding twice.
                for (class_1799 stack : edit.payment()) player.method_31548().method_7398(stack.method_7972());
                payment = List.of();
            }
            // The edit is removed only after it succeeds, so a failed step leaves both stacks
            // unchanged.
            from.removeLast();
            to.addLast(new Edit(edit.dimension(), edit.changes(), edit.material(), payment, edit.creativeOnly()));
            done++;
            changed += edit.changes().size();
        }
        // When nothing was done, the empty-stack message is sent only if the source is empty;
        // otherwise the loop has already reported the failure.
        if (done > 0) player.method_7353(class_2561.method_43469(
                redo ? "message.line_extender.redone" : "message.line_extender.undone", done, changed), true);
        else if (from.isEmpty()) tell(player, redo ? "message.line_extender.no_redo"
                : "message.line_extender.no_undo");
        return done;
    }

    /**
     * Returns the translation key of the first problem found, or null when the edit may be
     * replayed.
     */
    private static String validate(class_3222 player, class_3218 level, Edit edit, boolean redo) {
        if (!level.method_27983().equals(edit.dimension())) return "message.line_extender.history_dimension";
        if (edit.creativeOnly() && !player.method_31549().field_7477)
            return "message.line_extender.creative_edit";
        for (Change change : edit.changes()) {
            if (!level.method_8477(change.pos())) return "message.line_extender.history_unloaded";
            if (!canEdit(player, level, change.pos())) return "message.line_extender.no_permission";
            // Redo expects each position to show its before snapshot and undo its after snapshot;
            // any difference means the spot changed since, and the step is refused.
            BlockSnapshot expected = redo ? change.before() : change.after();
            if (!expected.matches(level, change.pos())) return "message.line_extender.history_conflict";
        }
        // Materials are checked for the whole edit up front, so a redo is never half paid.
        if (redo && !edit.creativeOnly() && !player.method_31549().field_7477
                && LineExtenderItem.countItem(player, edit.material()) < edit.changes().size())
            return "message.line_extender.history_materials";
        return null;
    }

    private static boolean apply(class_3218 level, Edit edit, boolean redo) {
        // Undo writes changes in reverse record order and redo in record order.
        List<Change> ordered = redo ? edit.changes() : edit.changes().reversed();
        List<Change> done = new ArrayList<>();
        for (Change change : ordered) {
            BlockSnapshot target = redo ? change.after() : change.before();
            // Every target is checked with valid before the first write, so an invalid snapshot
            // fails without touching the level.
            if (!target.valid(level, change.pos())) return false;
        }
        for (Change change : ordered) {
            BlockSnapshot target = redo ? change.after() : change.before();
            done.add(change);
            if (!target.write(level, change.pos())) {
                // Restore everything written so far, including the failed position.
                for (Change undo : done.reversed())
                    (redo ? undo.before() : undo.after()).write(level, undo.pos());
                return false;
            }
        }
        // method_8452 runs for each position with its new block only after every write has
        // succeeded.
        for (Change change : ordered) {
            class_2680 state = (redo ? change.after() : change.before()).state();
            level.method_8452(change.pos(), state.method_26204(), null);
        }
        return true;
    }

    /**
     * Walks slots from zero and splits up to the remaining amount off each matching stack. For
     * example, count 70 with stacks of 64 and 10 takes 64, then 6. A short inventory yields a
     * shorter list.
     */
    private static List<class_1799> takeMaterials(class_3222 player, class_1792 item, int count) {
        List<class_1799> taken = new ArrayList<>();
        int remaining = count;
        for (int slot = 0; slot < player.method_31548().method_5439() && remaining > 0; slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_31574(item)) {
                int amount = Math.min(stack.method_7947(), remaining);
                taken.add(stack.method_7971(amount)); remaining -= amount;
            }
        }
        // Called even when no slot matched.
        player.method_31548().method_5431();
        return List.copyOf(taken);
    }

    private static void tell(class_3222 player, String key) {
        player.method_7353(class_2561.method_43471(key), true);
    }

    /**
     * before and after hold the snapshots on either side of one position's change.
     */
    private record Change(class_2338 pos, BlockSnapshot before, BlockSnapshot after) {}

    /**
     * payment is what undo refunds; material is null for commit edits.
     */
    private record Edit(class_5321<class_1937> dimension, List<Change> changes, class_1792 material,
                        List<class_1799> payment, boolean creativeOnly) {}

    /**
     * Both deques push and pop at the tail, so the newest edit is always last.
     */
    private static final class Session {
        final ArrayDeque<Edit> undo = new ArrayDeque<>();
        final ArrayDeque<Edit> redo = new ArrayDeque<>();
    }
}
