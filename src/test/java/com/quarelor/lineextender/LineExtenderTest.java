/*
 * Checks that the mod registers its ten items in the tools tab, and that the Line Extender and the
 * Horizontal Line Extender extend lines. The tests cover one step and a sneaking fill to the
 * boundary, the blocks taken and refunded, refusals, enclosed shapes, diagonal source runs and the
 * 8192-block limit.
 */
package com.quarelor.lineextender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: the mod loads, and the line extenders extend lines. */
class LineExtenderTest extends HostTest {
    static final class_2680 STONE = class_2246.STONE.method_9564();
    static final class_2350 EAST = class_2350.field_11034;

    /**
     * The tab lists the ids in registration order. substring(14) strips "line_extender:", which is
     * 14 characters, so each path looks up its own registry entry.
     */
    @Test
    void modLoadsItemsIntoRegistryAndToolsTab() {
        assertEquals(List.of("line_extender:line_extender", "line_extender:horizontal_line_extender",
                "line_extender:weak_wand", "line_extender:strong_wand",
                "line_extender:contour_sceptre", "line_extender:transmutation_orb", "line_extender:boundary_claw",
                "line_extender:duplication_staff", "line_extender:relocation_staff", "line_extender:destruction_staff"),
                server.creativeTab(class_7706.field_41060));
        for (String id : server.creativeTab(class_7706.field_41060))
            assertEquals(id, class_7923.field_41178.get(class_2960.method_60655("line_extender", id.substring(14))).toString());
    }

    /**
     * The post is 3 high, so one use places a column of 3 at x=1, taking 10 stone to 7 and adding
     * 1 damage. The sneaking fill to the wall at x=5 needs columns x=2..4, 9 blocks. It places the
     * 7 stone left and reports 2 short. The undo returns those 7 to slot 1.
     */
    @Test
    void extendsOneBlockPerRayThenToTheBoundaryTakingBlocksAndUndoing() {
        post();
        class_1799 tool = give(0, LineExtenderFabric.LINE_EXTENDER, 1);
        class_1799 stones = give(1, class_2246.STONE.method_8389(), 10);
        use(0, 1, 0, EAST);
        assertEquals("Placed 3 blocks", lastMessage());
        for (int y = 0; y < 3; y++) assertEquals(STONE, at(1, y, 0));
        assertEquals(7, stones.method_7947());
        assertEquals(1, tool.damage());

        player.sneaking = true;
        use(0, 1, 0, EAST);
        assertEquals("Placed 7 blocks; 2 more need blocks", lastMessage());
        assertEquals(0, stones.method_7947());
        assertEquals(2, tool.damage());

        server.execute(player, "lineextender undo");
        assertEquals("Undid 1 edits (7 blocks)", lastMessage());
        assertTrue(at(2, 0, 0).method_26215());
        assertEquals(7, player.method_31548().method_5438(1).method_7947());
    }

    /**
     * The dirt at (3,1,0) lies over the row, so the fill stops after x=1 and x=2 and leaves
     * (3,0,0) empty.
     */
    @Test
    void horizontalExtenderStopsUnderACeiling() {
        set(0, 0, 0, STONE);
        set(3, 1, 0, class_2246.DIRT);
        player.setGameMode("creative");
        give(0, LineExtenderFabric.HORIZONTAL_LINE_EXTENDER, 1);
        player.sneaking = true;
        use(0, 0, 0, EAST);
        assertEquals("Filled 2 blocks to the boundary", lastMessage());
        assertEquals(STONE, at(2, 0, 0));
        assertTrue(at(3, 0, 0).method_26215());
    }

    /**
     * Each case sends one reply, 5 in all. The cases are the up face of the post, an uncopyable
     * chest, a west face with no boundary, stone already touching dirt at x=1, and survival with
     * no stone.
     */
    @Test
    void refusals() {
        post();
        set(0, 0, 2, class_2246.CHEST);
        set(0, 0, 3, STONE);
        set(1, 0, 3, class_2246.DIRT);
        set(0, 0, -3, STONE);
        give(0, LineExtenderFabric.LINE_EXTENDER, 1);
        use(0, 2, 0, class_2350.field_11036);
        assertEquals("Click the side of a block", lastMessage());
        use(0, 0, 2, EAST);
        assertEquals("This block can't be copied", lastMessage());
        use(0, 0, -3, class_2350.field_11039);
        assertEquals("No boundary found", lastMessage());
        use(0, 0, 3, EAST);
        assertEquals("The line already reaches its boundary", lastMessage());
        use(0, 1, 0, EAST);
        assertEquals("You have no block.minecraft.stone", lastMessage());
        assertEquals(5, messages().size());
    }

    /**
     * The 5×5 stone ring has a 3×3 inside. The sneaking fill from (0,2,0) places those 9 blocks
     * and leaves (5,2,0), between the ring and the dirt at x=7, empty.
     */
    @Test
    void enclosedRegionFillsOnlyTheInside() {
        for (int i = 0; i < 5; i++) {
            set(i, 0, 0, STONE);
            set(i, 4, 0, STONE);
            set(0, i, 0, STONE);
            set(4, i, 0, STONE);
            set(7, i, 0, class_2246.DIRT);
        }
        player.setGameMode("creative");
        give(0, LineExtenderFabric.LINE_EXTENDER, 1);
        player.sneaking = true;
        use(0, 2, 0, EAST);
        assertEquals("Filled 9 blocks to the boundary", lastMessage());
        assertEquals(STONE, at(3, 3, 0));
        assertTrue(at(5, 2, 0).method_26215());
    }

    /**
     * (0,0,0) and (1,1,0) share one state and join across the diagonal, so each gets a block east
     * of it. The east-facing pumpkin at (0,2,0) has another state, and (0,0,1) lies outside z=0,
     * so neither extends.
     */
    @Test
    void sourceRunFollowsDiagonalsOfTheExactStateInThePlane() {
        class_2680 north = class_2246.CARVED_PUMPKIN.method_9564();
        class_2680 east = new class_2680(class_2246.CARVED_PUMPKIN, EAST);
        set(0, 0, 0, north);
        set(1, 1, 0, north);
        set(0, 2, 0, east);
        set(0, 0, 1, north);
        for (int y = 0; y < 3; y++) for (int z = 0; z < 2; z++) set(4, y, z, class_2246.DIRT);
        player.setGameMode("creative");
        give(0, LineExtenderFabric.LINE_EXTENDER, 1);
        use(0, 0, 0, EAST);
        assertEquals("Placed 2 blocks", lastMessage());
        assertEquals(north, at(1, 0, 0));
        assertEquals(north, at(2, 1, 0));
        assertTrue(at(1, 2, 0).method_26215());
        assertTrue(at(1, 0, 1).method_26215());
    }

    /**
     * Columns x=1..500, 20 high, would be 10000 blocks. The batch stops at 8192.
     */
    @Test
    void batchStopsAtTheLimit() {
        for (int y = 0; y < 20; y++) {
            set(0, y, 0, STONE);
            set(501, y, 0, class_2246.DIRT);
        }
        player.setGameMode("creative");
        give(0, LineExtenderFabric.LINE_EXTENDER, 1);
        player.sneaking = true;
        use(0, 1, 0, EAST);
        assertEquals("Placed 8192 blocks, the limit of 8192", lastMessage());
    }
}
