/*
 * Server-to-client preview carrying the request sequence, settings token, dimension, aimed
 * position and side, sneaking flag, planned marks, selection bounds and an error text. read must
 * consume the fields in exactly the order write produces them.
 */
package com.quarelor.lineextender;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BuildPreviewPayload(int sequence, int token, class_2960 dimension, class_2338 aim, int side,
                                  boolean sneaking, List<Mark> marks, List<class_2338> bounds, String error) implements class_8710 {
    /**
     * One planned position, flagged remove when the planned state at that position counts as
     * removal.
     */
    public record Mark(class_2338 pos, boolean remove) {
    }

    public static final class_8710.class_9154<BuildPreviewPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("line_extender", "build_preview"));
    public static final class_9139<class_9129, BuildPreviewPayload> CODEC = class_8710.method_56484(
            (payload, buf) -> payload.write(buf), buf -> read(buf));

    private static BuildPreviewPayload read(class_2540 buf) {
        int seq = buf.method_10816();
        int token = buf.readInt();
        class_2960 dim = buf.method_10810();
        class_2338 aim = buf.method_10811();
        int side = buf.method_10816();
        boolean sneaking = buf.readBoolean();
        int size = buf.method_10816();
        // Rejects a negative count or one above 8192 before the list is allocated.
        if (size < 0 || size > 8192) {
            throw new IllegalArgumentException("Preview size");
        }
        List<Mark> marks = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            marks.add(new Mark(buf.method_10811(), buf.readBoolean()));
        }
        // Bounds travel as a presence flag followed by two positions only when there are exactly
        // two. Any other size is read back as an empty list.
        List<class_2338> bounds = buf.readBoolean() ? List.of(buf.method_10811(), buf.method_10811()) : List.of();
        // The error text is limited to 128 characters on both the read and the write side.
        return new BuildPreviewPayload(seq, token, dim, aim, side, sneaking, marks, bounds, buf.method_10800(128));
    }

    private void write(class_2540 buf) {
        buf.method_10804(sequence);
        buf.method_53002(token);
        buf.method_10812(dimension);
        buf.method_10807(aim);
        buf.method_10804(side);
        buf.method_52964(sneaking);
        buf.method_10804(marks.size());
        for (Mark mark : marks) {
            buf.method_10807(mark.pos());
            buf.method_52964(mark.remove());
        }
        buf.method_52964(bounds.size() == 2);
        if (bounds.size() == 2) {
            buf.method_10807(bounds.get(0));
            buf.method_10807(bounds.get(1));
        }
        buf.method_10788(error, 128);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
