/*
 * Client-to-server request made of an action code and a value, encoded as two integers in that
 * order. The value's meaning depends on the action: the length for LENGTH, and a sequence number
 * for PREVIEW that the server echoes in its reply.
 */
package com.quarelor.lineextender;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BuildRequestPayload(int action, int value) implements class_8710 {
    /**
     * The receiver accepts any code from MODE through PREVIEW as a range, so these must stay
     * contiguous with PREVIEW highest. Codes that action() does not handle are turned away as the
     * wrong tool.
     */
    public static final int MODE = 0;
    public static final int LENGTH = 1;
    public static final int ROTATE = 2;
    public static final int MIRROR = 3;
    public static final int OVERWRITE = 4;
    public static final int CLEAR = 5;
    public static final int CONNECTED = 6;
    public static final int COPY = 7;
    public static final int PREVIEW = 8;
    public static final class_8710.class_9154<BuildRequestPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("line_extender", "build_request"));
    public static final class_9139<class_9129, BuildRequestPayload> CODEC = class_8710.method_56484(
            (payload, buf) -> payload.write(buf), buf -> read(buf));

    private static BuildRequestPayload read(class_2540 buf) {
        return new BuildRequestPayload(buf.method_10816(), buf.method_10816());
    }

    private void write(class_2540 buf) {
        buf.method_10804(action);
        buf.method_10804(value);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
