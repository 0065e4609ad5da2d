/*
 * Drives the client side through HostTest's world. It covers the settings screen opened with G,
 * the rotate key R, the outlines renderFrame draws for both previews, and the preview payload
 * codec and run merging. press ticks only once after a key, so tests that send a second request
 * call ticks(2) first. outline builds expected outlines, which the tests compare by value with
 * what renderFrame returns.
 */
package com.quarelor.lineextender.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarelor.lineextender.BuildMode;
import com.quarelor.lineextender.BuildPreviewPayload;
import com.quarelor.lineextender.BuildTools;
import com.quarelor.lineextender.HostTest;
import com.quarelor.lineextender.LineExtenderFabric;

import java.util.Collections;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4588.Outline;
import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 15 to 18: the settings screen, the rotate key and both previews, then the payload and merge rules. */
class ClientTest extends HostTest {
    static final class_2350 EAST = class_2350.field_11034, UP = class_2350.field_11036;
    final class_310 client = class_310.method_1551();

    void press(int key) {
        client.pressKey(key);
        server.tick();
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    static Outline outline(double x1, double y1, double z1, double x2, double y2, double z2, double grow, int colour) {
        // grow is passed to method_1014 on the box. The expected values use .008 for selection
        // bounds, .003 for build marks and .002 for extender runs.
        return new Outline(new class_238(x1, y1, z1, x2, y2, z2).method_1014(grow), colour);
    }

    /**
     * The screen text lists the buttons first, then the title and the settings line. Longer raises
     * the stack's length from 8 to 9, and Done leaves field_1755 null.
     */
    @Test
    void settingsKeyOpensTheScreenWhoseButtonsChangeTheTool() {
        class_1799 wand = give(0, LineExtenderFabric.WEAK_WAND, 1);
        press(GLFW.GLFW_KEY_G);
        assertEquals(List.of("Shorter", "Longer", "Done", "Weak Wand Settings", "Line", "Length 8, rotation 0, mirror OFF, overwrite OFF"),
                client.screenText());
        client.click("Longer");
        assertEquals(9, BuildMode.length(wand));
        client.click("Done");
        assertNull(client.field_1755);
    }

    /**
     * The Line Extender opens no screen. For the other tools, method_1507(null) closes the
     * previous screen before G, and the first labels must match each tool's buttons. G on an open
     * screen keeps the same object. Two ticks before each staff button keep the throttle from
     * dropping it. Copy Selection closes the screen, and rotation reads 1 after one Rotate.
     */
    @Test
    void screenButtonsFollowTheModeAndReachTheServer() {
        player.setGameMode("creative");
        set(0, 0, 0, class_2246.STONE);
        set(1, 0, 0, class_2246.STONE);
        player.lookAt(pos(0, 0, 0), UP);
        give(0, LineExtenderFabric.LINE_EXTENDER, 1);
        press(GLFW.GLFW_KEY_G);
        assertNull(client.field_1755);
        List<List<String>> labels = List.of(List.of("Shorter", "Longer", "Done"), List.of("Done"),
                List.of("Select Connected", "Clear Selection", "Done"),
                List.of("Rotate", "Mirror", "Overwrite", "Copy Selection", "Done"),
                List.of("Rotate", "Mirror", "Overwrite", "Clear Selection", "Done"), List.of("Clear Selection", "Done"));
        List<class_1792> tools = List.of(LineExtenderFabric.CONTOUR_SCEPTRE, LineExtenderFabric.TRANSMUTATION_ORB, LineExtenderFabric.BOUNDARY_CLAW,
                LineExtenderFabric.DUPLICATION_STAFF, LineExtenderFabric.RELOCATION_STAFF, LineExtenderFabric.DESTRUCTION_STAFF);
        for (int i = 0; i < tools.size(); i++) {
            give(0, tools.get(i), 1);
            client.method_1507(null);
            press(GLFW.GLFW_KEY_G);
            assertEquals(labels.get(i), client.screenText().subList(0, labels.get(i).size()));
        }
        Object open = client.field_1755;
        press(GLFW.GLFW_KEY_G);
        assertSame(open, client.field_1755);

        give(0, LineExtenderFabric.BOUNDARY_CLAW, 1);
        client.method_1507(null);
        press(GLFW.GLFW_KEY_G);
        client.click("Select Connected");
        assertNull(client.field_1755);
        assertEquals("Selected 2 connected blocks", lastMessage());
        class_1799 staff = give(0, LineExtenderFabric.DUPLICATION_STAFF, 1);
        press(GLFW.GLFW_KEY_G);
        for (String button : List.of("Rotate", "Mirror", "Overwrite", "Copy Selection")) {
            ticks(2);
            client.click(button);
        }
        assertEquals(List.of(1, true, true), List.of(BuildMode.rotation(staff), BuildMode.mirrored(staff), BuildMode.overwrite(staff)));
        assertEquals("Copied 2 blocks", lastMessage());
        assertNull(client.field_1755);
        give(0, LineExtenderFabric.DESTRUCTION_STAFF, 1);
        press(GLFW.GLFW_KEY_G);
        ticks(2);
        client.click("Clear Selection");
        assertEquals("Selection cleared", lastMessage());
    }

    /**
     * R turns the Relocation Staff from 0 to 1. On the Claw it changes nothing and sends no
     * refusal.
     */
    @Test
    void rotateKeyTurnsOnlyDuplicationAndRelocationStaffs() {
        class_1799 staff = give(0, LineExtenderFabric.RELOCATION_STAFF, 1);
        press(GLFW.GLFW_KEY_R);
        assertEquals(1, BuildMode.rotation(staff));
        ticks(2);
        class_1799 claw = give(0, LineExtenderFabric.BOUNDARY_CLAW, 1);
        press(GLFW.GLFW_KEY_R);
        assertEquals(0, BuildMode.rotation(claw));
        assertFalse(messages().contains("This tool has no such setting"));
    }

    /**
     * With the two-stone selection and the staff aimed at the dirt's up face, the frame draws the
     * destination box at y=1 over z=3..4, the source box and the selection bounds. Aiming at the
     * selection itself leaves only the bounds. After the screen has been open for 16 ticks and is
     * closed with Done, nothing is drawn.
     */
    @Test
    void buildPreviewDrawsAddsRemovesAndSelection() {
        player.setGameMode("creative");
        set(0, 0, 0, class_2246.STONE);
        set(1, 0, 0, class_2246.STONE);
        set(0, 0, 3, class_2246.DIRT);
        give(0, LineExtenderFabric.BOUNDARY_CLAW, 1);
        use(0, 0, 0, UP);
        server.execute(player, "lineextender connected");
        give(0, LineExtenderFabric.RELOCATION_STAFF, 1);
        player.lookAt(pos(0, 0, 3), UP);
        ticks(5);
        Outline bounds = outline(0, 0, 0, 2, 1, 1, .008, 0xFFFFC040);
        assertEquals(List.of(outline(0, 1, 3, 2, 2, 4, .003, 0xE630E5FF), outline(0, 0, 0, 2, 1, 1, .003, 0xE6FF5555), bounds),
                client.renderFrame());
        player.lookAt(pos(1, 0, 0), UP);
        assertEquals(List.of(bounds), client.renderFrame());
        press(GLFW.GLFW_KEY_G);
        ticks(16);
        client.click("Done");
        assertEquals(List.of(), client.renderFrame());
    }

    /**
     * Fifteen ticks of aiming the Strong Wand in survival send the creative-mode refusal a single
     * time.
     */
    @Test
    void previewErrorReachesThePlayerOnce() {
        set(0, 0, 0, class_2246.STONE);
        give(0, LineExtenderFabric.STRONG_WAND, 1);
        player.lookAt(pos(0, 0, 0), EAST);
        ticks(15);
        assertEquals(List.of("This edit needs creative mode"), messages());
    }

    /**
     * With no stone nothing is drawn. With stone and sneaking, 3 runs are drawn, including the top
     * row x=1..4 that stops at the wall at x=5. Aiming at the top face draws nothing. After the
     * mode switch one y=1 run is drawn in another colour.
     */
    @Test
    void lineExtenderPreviewDrawsRunsInTheModeColour() {
        post();
        give(0, LineExtenderFabric.LINE_EXTENDER, 1);
        player.lookAt(pos(0, 1, 0), EAST);
        assertEquals(List.of(), client.renderFrame());
        give(1, class_2246.STONE.method_8389(), 64);
        player.sneaking = true;
        List<Outline> drawn = client.renderFrame();
        assertEquals(3, drawn.size());
        assertTrue(drawn.contains(outline(1, 2, 0, 5, 3, 1, .002, 0xE626D9FF)));
        player.lookAt(pos(0, 2, 0), UP);
        assertEquals(List.of(), client.renderFrame());
        server.execute(player, "lineextender mode");
        player.lookAt(pos(0, 1, 0), EAST);
        assertEquals(List.of(outline(1, 1, 0, 5, 2, 1, .002, 0xE6FF941A)), client.renderFrame());
    }

    /**
     * Decoding drops a bounds list that is not exactly two corners. Encoding takes 8193 marks, but
     * decoding them throws.
     */
    @Test
    void previewCodecRefusesOversizedMarksAndKeepsOnlyTwoCornerBounds() {
        class_2960 id = class_2960.method_60655("minecraft", "overworld");
        List<class_2338> three = List.of(pos(0, 0, 0), pos(1, 1, 1), pos(2, 2, 2));
        BuildPreviewPayload payload = new BuildPreviewPayload(7, -5, id, pos(1, 2, 3), 5, true,
                List.of(new BuildPreviewPayload.Mark(pos(4, 5, 6), true)), three, "aim_block");
        class_9129 buf = new class_9129();
        BuildPreviewPayload.CODEC.encode(buf, payload);
        BuildPreviewPayload read = BuildPreviewPayload.CODEC.decode(buf);
        assertEquals(new BuildPreviewPayload(7, -5, id, pos(1, 2, 3), 5, true, payload.marks(), List.of(), "aim_block"), read);
        buf = new class_9129();
        BuildPreviewPayload.CODEC.encode(buf, new BuildPreviewPayload(1, 0, id, pos(0, 0, 0), 0, false,
                Collections.nCopies(8193, payload.marks().getFirst()), three.subList(0, 2), ""));
        class_9129 oversized = buf;
        assertThrows(IllegalArgumentException.class, () -> BuildPreviewPayload.CODEC.decode(oversized));
    }

    /**
     * Cells are sorted and duplicates are dropped before merging. Along east, x=0..2 become one
     * box and x=4 another. Along field_11043, the cells z=1 and z=2 become one box from z=1 to
     * z=3.
     */
    @Test
    void mergeJoinsConsecutiveCellsPerLane() {
        assertEquals(List.of(new class_238(0, 5, 0, 3, 6, 1), new class_238(4, 5, 0, 5, 6, 1)),
                LineExtenderPreviewRenderer.mergeIntoRuns(List.of(pos(0, 5, 0), pos(2, 5, 0), pos(1, 5, 0), pos(4, 5, 0), pos(1, 5, 0)), EAST));
        assertEquals(List.of(new class_238(2, 0, 1, 3, 1, 3)),
                LineExtenderPreviewRenderer.mergeIntoRuns(List.of(pos(2, 0, 2), pos(2, 0, 1)), class_2350.field_11043));
    }
}
