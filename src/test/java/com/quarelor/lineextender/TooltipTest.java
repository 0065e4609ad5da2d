/*
 * Reads the tooltip lines of a Line Extender, a Duplication Staff and a Weak Wand as English text.
 */
package com.quarelor.lineextender;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_1799;
import org.junit.jupiter.api.Test;

/** Job 19: the tooltips of both item families read as text. */
class TooltipTest extends HostTest {
    @Test
    void tooltipsReadAsEnglish() {
        assertEquals(List.of("Mode: Vertical", "V switches the mode, Z undoes, Y redoes", "Right-click the side of a block to extend its line",
                "Sneak to fill to the boundary", "Inside an enclosed shape, only its inside is filled", "Shows what it would place",
                "Stops at a vertical boundary"), new class_1799(LineExtenderFabric.LINE_EXTENDER, 1).tooltip());
        assertEquals(List.of("Role: Paste", "Copies the selection, then pastes it at the clicked face", "Rotation 0, mirror false, overwrite false",
                "G opens the settings"), new class_1799(LineExtenderFabric.DUPLICATION_STAFF, 1).tooltip());
        assertEquals("Length: 8", new class_1799(LineExtenderFabric.WEAK_WAND, 1).tooltip().get(2));
    }
}
