/*
 * Tests the Line Extender's controls: mode switching by key and by command, undo and redo by key,
 * command and alias, and the refusals the history gives. It also covers the two-tick request
 * throttle, clearing the history, and that disconnecting or stopping the server drops a player's
 * edits, selection and clipboard. press sends a key and then ticks twice so the next request is
 * not dropped. leaveTraces and assertForgotten put state on a player and then check that a fresh
 * player with the same name has none.
 */
package com.quarelor.lineextender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 3, 4, 5 and 20: mode switch, undo and redo, clearing, and forgetting a player. */
class ControlsTest extends HostTest {
    static final class_2680 STONE = class_2246.STONE.method_9564();
    static final class_2350 EAST = class_2350.field_11034;

    /** The post, with a Line Extender in hand; each use places its next column. */
    @Override
    protected void post() {
        // The base post builds the stone post and the dirt wall at x=5. Slot 0 then gets the
        // extender.
        super.post();
        give(0, LineExtenderFabric.LINE_EXTENDER, 1);
    }

    void press(int key) {
        // Two ticks after the key clear the throttle window before the test's next request.
        class_310.method_1551().pressKey(key);
        server.tick();
        server.tick();
    }

    /**
     * A sneaking V switches Vertical to Horizontal. The next sneaking use fills only 2 blocks,
     * because the dirt at (3,1,0) stands over the row. The mode command switches back, and it is
     * refused while a Weak Wand is held.
     */
    @Test
    void keyAndCommandSwitchTheModeAndTheNextUseFollowsIt() {
        set(0, 0, 0, STONE);
        set(3, 1, 0, class_2246.DIRT);
        player.setGameMode("creative");
        give(0, LineExtenderFabric.LINE_EXTENDER, 1);
        player.sneaking = true;
        press(GLFW.GLFW_KEY_V);
        assertEquals("Mode: Horizontal", lastMessage());
        use(0, 0, 0, EAST);
        assertEquals("Filled 2 blocks to the boundary", lastMessage());
        server.execute(player, "lineextender mode");
        assertEquals("Mode: Vertical", lastMessage());
        give(0, LineExtenderFabric.WEAK_WAND, 1);
        server.execute(player, "lineextender mode");
        assertEquals("Hold a line extender", lastMessage());
    }

    /**
     * In survival the first use places the 3-high column at x=1 and takes 10 stone down to 7. Z
     * refunds the 3, and Y places them again and charges 3.
     */
    @Test
    void keysUndoAndRedoWithRefundAndCharge() {
        post();
        class_1799 stones = give(1, class_2246.STONE.method_8389(), 10);
        use(0, 1, 0, EAST);
        press(GLFW.GLFW_KEY_Z);
        assertEquals("Undid 1 edits (3 blocks)", lastMessage());
        assertTrue(at(1, 1, 0).method_26215());
        assertEquals(10, stones.method_7947());
        press(GLFW.GLFW_KEY_Y);
        assertEquals("Redid 1 edits (3 blocks)", lastMessage());
        assertEquals(STONE, at(1, 1, 0));
        assertEquals(7, stones.method_7947());
    }

    /**
     * Three creative uses place columns at x=1, 2 and 3. subList(3, 11) skips their three "Placed"
     * replies. Undo 2 and redo 2, then three undo aliases and three redos, end with all three
     * columns present, so (3,0,0) is stone.
     */
    @Test
    void commandsAndAliasesUndoAndRedo() {
        player.setGameMode("creative");
        post();
        use(0, 1, 0, EAST);
        use(0, 1, 0, EAST);
        use(0, 1, 0, EAST);
        for (String line : List.of("lineextender undo 2", "lineextender redo 2", "le undo", "undo", "/undo", "redo", "/redo", "le redo 1")) {
            server.execute(player, line);
            wait2();
        }
        assertEquals(List.of("Undid 2 edits (6 blocks)", "Redid 2 edits (6 blocks)", "Undid 1 edits (3 blocks)",
                "Undid 1 edits (3 blocks)", "Undid 1 edits (3 blocks)", "Redid 1 edits (3 blocks)",
                "Redid 1 edits (3 blocks)", "Redid 1 edits (3 blocks)"), messages().subList(3, 11));
        assertEquals(STONE, at(3, 0, 0));
    }

    /**
     * Undo counts are limited to 1..15. Switching the player to the nether makes the undo refuse
     * across dimensions. After the player is back, turning (1,1,0) into dirt inside the placed
     * column makes the undo refuse, and the column stays.
     */
    @Test
    void historyRefusals() {
        player.setGameMode("creative");
        post();
        server.execute(player, "lineextender undo");
        assertEquals("Nothing to undo", lastMessage());
        wait2();
        use(0, 1, 0, EAST);
        server.execute(player, "lineextender redo");
        assertEquals("Nothing to redo", lastMessage());
        server.execute(player, "lineextender undo 0");
        assertEquals("Integer must not be less than 1, found 0", lastMessage());
        server.execute(player, "lineextender undo 16");
        assertEquals("Integer must not be more than 15, found 16", lastMessage());
        wait2();
        player.world = server.world("minecraft:the_nether");
        server.execute(player, "lineextender undo");
        assertEquals("That edit is in another dimension", lastMessage());
        wait2();
        player.world = world;
        set(1, 1, 0, class_2246.DIRT);
        server.execute(player, "lineextender undo");
        assertEquals("Blocks have changed since that edit", lastMessage());
        assertEquals(STONE, at(1, 0, 0));
    }

    /**
     * The second request, one tick after the first, gets no reply. A request two ticks after the
     * first is answered. A console request with a null player returns -1.
     */
    @Test
    void secondRequestWithinTwoTicksIsDroppedAndConsoleIsNotOffered() {
        server.execute(player, "lineextender undo");
        server.tick();
        server.execute(player, "undo");
        assertEquals(List.of("Nothing to undo"), messages());
        server.tick();
        server.execute(player, "undo");
        assertEquals(2, messages().size());
        assertEquals(-1, server.execute(null, "lineextender undo"));
    }

    /**
     * After the history is cleared the placed column stays and nothing can be undone.
     */
    @Test
    void clearHistoryEmptiesIt() {
        player.setGameMode("creative");
        post();
        use(0, 1, 0, EAST);
        server.execute(player, "lineextender clearhistory");
        assertEquals("Edit history cleared", lastMessage());
        server.execute(player, "lineextender undo");
        assertEquals("Nothing to undo", lastMessage());
        assertEquals(STONE, at(1, 1, 0));
    }

    /** An edit, a selection, a clipboard and a throttle stamp, all at tick 0. */
    void leaveTraces() {
        // The Claw's plain use sets (0,0,0) and its sneaking use sets (0,2,0), and the sneaking
        // flag stays on afterwards. The copy command then fills the clipboard. The redo that
        // follows in the same tick is still answered.
        player.setGameMode("creative");
        post();
        use(0, 1, 0, EAST);
        give(0, LineExtenderFabric.BOUNDARY_CLAW, 1);
        use(0, 0, 0, EAST);
        player.sneaking = true;
        use(0, 2, 0, EAST);
        give(0, LineExtenderFabric.DUPLICATION_STAFF, 1);
        server.execute(player, "lineextender copy");
        server.execute(player, "lineextender redo");
        assertEquals("Nothing to redo", lastMessage());
        assertTrue(BuildTools.hasClipboard(player));
    }

    void assertForgotten(class_3222 again) {
        // The undo is sent with no ticks before it. A single "Nothing to undo" reply therefore
        // shows that the rejoined player kept neither an edit nor a throttle stamp.
        assertFalse(BuildTools.hasClipboard(again));
        assertEquals(List.of(), BuildTools.selectionBounds(again));
        server.execute(again, "lineextender undo");
        assertEquals(List.of("Nothing to undo"), again.messages);
    }

    @Test
    void disconnectForgetsThePlayer() {
        leaveTraces();
        server.disconnect(player);
        assertForgotten(server.join("Alex"));
    }

    @Test
    void serverStopForgetsEveryone() {
        leaveTraces();
        server.stop();
        // A new server object is needed because the old one has been stopped.
        server = new MinecraftServer();
        assertForgotten(server.join("Alex"));
    }
}
