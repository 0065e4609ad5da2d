/*
 * Client-to-server payload carrying one tool action code; SWITCH, UNDO and REDO are the only codes
 * the receiver acts on, and the codec writes the code with method_10804 and reads it with
 * method_10816.
 */
package com.quarelor.lineextender;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ToolActionPayload(int action) implements class_8710 {
    public static final int SWITCH = 0;
    public static final int UNDO = 1;
    public static final int REDO = 2;

    public static final class_8710.class_9154<ToolActionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("line_extender", "tool_action"));
    /**
     * Writer and reader must stay paired, or the action code would be misread.
     */
    public static final class_9139<class_9129, ToolActionPayload> CODEC = class_8710.method_56484((payload, buf) -> payload.write(buf),
            buf -> read(buf));

    private static ToolActionPayload read(class_2540 buf) {
        return new ToolActionPayload(buf.method_10816());
    }

    private void write(class_2540 buf) {
        buf.method_10804(action);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
