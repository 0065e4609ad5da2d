/*
 * Tests each build tool by driving a fresh server and player from HostTest with right-clicks and
 * lineextender commands, then checks chat replies, the blocks left in the world and that an undo
 * brings them back. The helpers stage common steps. undo waits two ticks before its command so the
 * request is not dropped. select sets both corners with the Boundary Claw. copyPair builds a
 * pumpkin and a chest and lets a first Duplication Staff use copy them. Later steps in a test
 * depend on the selection and clipboard those earlier calls leave on the player.
 */
package com.quarelor.lineextender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import org.junit.jupiter.api.Test;

/** Jobs 6 to 14: the build tools, used by right-click or command, and undone. */
class BuildToolsTest extends HostTest {
    static final class_2680 STONE = class_2246.STONE.method_9564(), DIRT = class_2246.DIRT.method_9564();
    static final class_2350 EAST = class_2350.field_11034, UP = class_2350.field_11036;
    /**
     * FACING_EAST differs from NORTH only by the direction passed in, so paste assertions can tell
     * a turned or mirrored block from an unchanged one.
     */
    static final class_2680 NORTH = class_2246.CARVED_PUMPKIN.method_9564(), FACING_EAST = new class_2680(class_2246.CARVED_PUMPKIN, EAST);

    void undo() {
        // Requests that arrive within two ticks of the previous one are dropped, so the wait comes
        // before the command.
        wait2();
        server.execute(player, "lineextender undo");
    }

    /** Selects the box between two corners with the Boundary Claw. */
    void select(int x1, int y1, int z1, int x2, int y2, int z2) {
        // The Claw goes into slot 0 and replaces whatever the test held there. A plain use sets
        // corner 1 and a sneaking use sets corner 2. Sneaking is switched off again so that later
        // uses in the test are plain.
        give(0, LineExtenderFabric.BOUNDARY_CLAW, 1);
        use(x1, y1, z1, UP);
        player.sneaking = true;
        use(x2, y2, z2, UP);
        player.sneaking = false;
    }

    /**
     * Dirt sits at x=0 and x=4, and the off-hand holds 5 stone. Clicking the east face fills
     * x=1..3, which is 3 blocks, and stops at the dirt, so 5 − 3 leaves 2. Clicking upward with
     * those 2 left gives a 2-block line, so (0,3,0) stays empty. In creative the line from (4,0,0)
     * runs 8 blocks up to (4,8,0) and holds dirt, the clicked block.
     */
    @Test
    void weakWandDrawsOffHandBlocksUntilSolidOrOutOfItems() {
        set(0, 0, 0, DIRT);
        set(4, 0, 0, DIRT);
        class_1799 wand = give(0, LineExtenderFabric.WEAK_WAND, 1);
        class_1799 stones = give(class_1661.OFF_HAND, class_2246.STONE.method_8389(), 5);
        use(0, 0, 0, EAST);
        assertEquals("Line: 3 blocks", lastMessage());
        assertEquals(STONE, at(3, 0, 0));
        assertEquals(2, stones.method_7947());
        assertEquals(1, wand.damage());
        use(0, 0, 0, UP);
        assertEquals("Line: 2 blocks", lastMessage());
        assertTrue(at(0, 3, 0).method_26215());
        player.setGameMode("creative");
        use(4, 0, 0, UP);
        assertEquals("Line: 8 blocks", lastMessage());
        assertEquals(DIRT, at(4, 8, 0));
        undo();
        assertTrue(at(4, 1, 0).method_26215());
    }

    /**
     * The first plain use only asks for confirmation. Sneaking in survival is refused. Only a
     * sneaking creative use replaces, and it overwrites the dirt at x=3 with stone, which the undo
     * turns back into dirt.
     */
    @Test
    void strongWandReplacesWhenSneakingInCreative() {
        set(0, 0, 0, STONE);
        set(3, 0, 0, DIRT);
        give(0, LineExtenderFabric.STRONG_WAND, 1);
        use(0, 0, 0, EAST);
        assertEquals("Sneak to confirm this edit", lastMessage());
        player.sneaking = true;
        use(0, 0, 0, EAST);
        assertEquals("This edit needs creative mode", lastMessage());
        player.setGameMode("creative");
        use(0, 0, 0, EAST);
        assertEquals("Replacing Line: 8 blocks", lastMessage());
        assertEquals(STONE, at(3, 0, 0));
        undo();
        assertEquals(DIRT, at(3, 0, 0));
    }

    /**
     * A 3×3 stone floor gets a 9-block layer above it from a plain use on the up face. A sneaking
     * use on that new layer takes the same 9 away, and the undo restores them.
     */
    @Test
    void contourSceptreExtrudesAndRetractsTheFace() {
        player.setGameMode("creative");
        for (int x = 0; x < 3; x++) for (int z = 0; z < 3; z++) set(x, 0, z, STONE);
        give(0, LineExtenderFabric.CONTOUR_SCEPTRE, 1);
        use(1, 0, 1, UP);
        assertEquals("Extrude: 9 blocks", lastMessage());
        assertEquals(STONE, at(2, 1, 2));
        player.sneaking = true;
        use(1, 1, 1, UP);
        assertEquals("Retract: 9 blocks", lastMessage());
        assertTrue(at(2, 1, 2).method_26215());
        undo();
        assertEquals(STONE, at(2, 1, 2));
    }

    /**
     * Three dirt blocks at x=0..2 are cut off from the dirt at x=4 by stone at x=3. So only 3 are
     * replaced, and each becomes the pumpkin's default state NORTH. Without an off-hand block the
     * sneaking use is refused.
     */
    @Test
    void transmutationOrbReplacesTheConnectedState() {
        player.setGameMode("creative");
        for (int x = 0; x < 3; x++) set(x, 0, 0, DIRT);
        set(3, 0, 0, STONE);
        set(4, 0, 0, DIRT);
        give(0, LineExtenderFabric.TRANSMUTATION_ORB, 1);
        player.sneaking = true;
        use(0, 0, 0, UP);
        assertEquals("Hold a block in your other hand", lastMessage());
        give(class_1661.OFF_HAND, class_2246.CARVED_PUMPKIN.method_8389(), 1);
        use(0, 0, 0, UP);
        assertEquals("Replace: 3 blocks", lastMessage());
        assertEquals(NORTH, at(2, 0, 0));
        assertEquals(DIRT, at(4, 0, 0));
        undo();
        assertEquals(DIRT, at(2, 0, 0));
    }

    /**
     * pos2 takes the looked-at block (1,0,0). "connected" then spans the 3-block row plus the
     * stone above (0,0,0), 4 blocks with bounds (0,0,0)–(2,1,0). After deselect, pos1 is set at
     * (1,0,0) again and pos2 at (100,0,100). That gives a box 100 by 1 by 101, which the
     * Destruction Staff refuses.
     */
    @Test
    void boundaryClawSelectsBoxesAndConnectedShapes() {
        player.setGameMode("creative");
        for (int x = 0; x < 3; x++) set(x, 0, 0, STONE);
        set(0, 1, 0, STONE);
        select(0, 0, 0, 2, 0, 0);
        assertEquals(List.of("Corner 1 set to 0, 0, 0", "Corner 2 set to 2, 0, 0"), messages());
        assertEquals(List.of(pos(0, 0, 0), pos(2, 0, 0)), BuildTools.selectionBounds(player));
        player.lookAt(pos(1, 0, 0), UP);
        server.execute(player, "lineextender pos2");
        assertEquals("Corner 2 set to 1, 0, 0", lastMessage());
        server.execute(player, "lineextender connected");
        assertEquals("Selected 4 connected blocks", lastMessage());
        assertEquals(List.of(pos(0, 0, 0), pos(2, 1, 0)), BuildTools.selectionBounds(player));
        server.execute(player, "lineextender deselect");
        assertEquals("Selection cleared", lastMessage());
        assertEquals(List.of(), BuildTools.selectionBounds(player));
        server.execute(player, "lineextender pos1");
        player.pos = new class_243(100, 0, 100);
        set(100, 0, 100, STONE);
        player.lookAt(pos(100, 0, 100), UP);
        server.execute(player, "lineextender pos2");
        give(0, LineExtenderFabric.DESTRUCTION_STAFF, 1);
        player.sneaking = true;
        player.use();
        assertEquals("Too many blocks", lastMessage());
    }

    /** An east-facing pumpkin and a chest holding data, selected and copied by the staff's first use. */
    void copyPair() {
        // The chest stores 5 under "items" through method_10569. Later tests read it back with
        // method_68083 to show that a paste, a move or an undo carried the data. The first staff
        // use on the dirt at (0,0,3) copies rather than pastes.
        player.setGameMode("creative");
        set(0, 0, 0, FACING_EAST);
        set(1, 0, 0, class_2246.CHEST);
        world.method_8321(pos(1, 0, 0)).data.method_10569("items", 5);
        set(0, 0, 3, DIRT);
        select(0, 0, 0, 1, 0, 0);
        give(0, LineExtenderFabric.DUPLICATION_STAFF, 1);
        use(0, 0, 3, UP);
        assertEquals("Copied 2 blocks", lastMessage());
    }

    /**
     * The second use on the same up face pastes one block higher at (0,1,3). The pumpkin keeps its
     * east facing and the chest at (1,1,3) still holds 5.
     */
    @Test
    void duplicationStaffCopiesThenPastesWithBlockData() {
        copyPair();
        use(0, 0, 3, UP);
        assertEquals("Paste: 2 blocks", lastMessage());
        assertEquals(FACING_EAST, at(0, 1, 3));
        assertEquals(5, world.method_8321(pos(1, 1, 3)).data.method_68083("items", 0));
        undo();
        assertTrue(at(1, 1, 3).method_26215());
    }

    /**
     * One rotate turns the pumpkin to field_11035 and moves the chest from x+1 to z+1, giving
     * (0,1,4). Three more rotates and a mirror give a paste with the chest at x=0 and the pumpkin
     * at x=1 facing field_11039. Pasting onto (0,1,3), which is now filled, is refused until
     * overwrite is on and the use is made while sneaking.
     */
    @Test
    void pasteRotatesMirrorsAndGuardsOccupiedDestinations() {
        copyPair();
        server.execute(player, "lineextender rotate");
        use(0, 0, 3, UP);
        assertEquals(new class_2680(class_2246.CARVED_PUMPKIN, class_2350.field_11035), at(0, 1, 3));
        assertEquals(class_2246.CHEST.method_9564(), at(0, 1, 4));
        for (String setting : List.of("rotate", "rotate", "rotate", "mirror")) server.execute(player, "lineextender " + setting);
        use(0, 1, 3, UP);
        assertEquals(class_2246.CHEST.method_9564(), at(0, 2, 3));
        assertEquals(new class_2680(class_2246.CARVED_PUMPKIN, class_2350.field_11039), at(1, 2, 3));
        use(0, 0, 3, UP);
        assertEquals("The destination is not empty", lastMessage());
        server.execute(player, "lineextender overwrite");
        use(0, 0, 3, UP);
        assertEquals("Sneak to confirm this edit", lastMessage());
        player.sneaking = true;
        use(0, 0, 3, UP);
        assertEquals("Paste: 2 blocks", lastMessage());
        assertEquals(class_2246.CHEST.method_9564(), at(0, 1, 3));
    }

    /**
     * A sneaking use moves the 2-block pair and reports 4 blocks. It empties the source and puts
     * the pumpkin and the chest data at y=1 above (0,0,3). The selection bounds move with the
     * blocks.
     */
    @Test
    void relocationStaffMovesTheSelectionWhichFollows() {
        copyPair();
        give(0, LineExtenderFabric.RELOCATION_STAFF, 1);
        player.sneaking = true;
        use(0, 0, 3, UP);
        assertEquals("Move: 4 blocks", lastMessage());
        assertTrue(at(0, 0, 0).method_26215());
        assertEquals(FACING_EAST, at(0, 1, 3));
        assertEquals(5, world.method_8321(pos(1, 1, 3)).data.method_68083("items", 0));
        assertEquals(List.of(pos(0, 1, 3), pos(1, 1, 3)), BuildTools.selectionBounds(player));
        undo();
        assertEquals(FACING_EAST, at(0, 0, 0));
    }

    /**
     * A sneaking use deletes both selected blocks. The undo brings back the chest together with
     * its stored 5.
     */
    @Test
    void destructionStaffDeletesTheSelection() {
        copyPair();
        give(0, LineExtenderFabric.DESTRUCTION_STAFF, 1);
        player.sneaking = true;
        use(0, 0, 3, UP);
        assertEquals("Delete: 2 blocks", lastMessage());
        assertTrue(at(1, 0, 0).method_26215());
        undo();
        assertEquals(5, world.method_8321(pos(1, 0, 0)).data.method_68083("items", 0));
    }

    /**
     * The settings live on the held stack, as BuildMode.length shows. length accepts 1..64 and
     * reports the bound on 0 or 65. The wand refuses rotate. The staff accepts rotate, mirror and
     * overwrite, and after the third command it replies with all three, showing rotation 90. It
     * refuses length.
     */
    @Test
    void settingsCommandsChangeTheHeldTool() {
        class_1799 wand = give(0, LineExtenderFabric.WEAK_WAND, 1);
        server.execute(player, "lineextender length 3");
        assertEquals("Line: length 3, rotation 0, mirror false, overwrite false", lastMessage());
        assertEquals(3, BuildMode.length(wand));
        server.execute(player, "lineextender length 0");
        assertEquals("Integer must not be less than 1, found 0", lastMessage());
        server.execute(player, "lineextender length 65");
        assertEquals("Integer must not be more than 64, found 65", lastMessage());
        server.execute(player, "lineextender rotate");
        assertEquals("This tool has no such setting", lastMessage());
        give(0, LineExtenderFabric.RELOCATION_STAFF, 1);
        server.execute(player, "lineextender rotate");
        server.execute(player, "lineextender mirror");
        server.execute(player, "lineextender overwrite");
        assertEquals("Move: length 1, rotation 90, mirror true, overwrite true", lastMessage());
        server.execute(player, "lineextender length 4");
        assertEquals("This tool has no such setting", lastMessage());
    }
}
