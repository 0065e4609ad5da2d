/*
 * Snapshot of one position's state plus an optional data compound taken from its blockEntity,
 * which can be rotated or mirrored and later written back. The constructor removes the "x", "y"
 * and "z" keys from the data, so equal content at different positions gives equal records. That is
 * what lets matches compare a stored snapshot against a fresh capture by record equality. valid
 * checks that the data can rebuild a blockEntity at a position, which write also requires before
 * it reports success.
 */
package com.quarelor.lineextender;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public record BlockSnapshot(class_2680 state, class_2487 data) {
    public BlockSnapshot {
        data = data == null ? null : data.method_10553();
        if (data != null) {
            data.method_10551("x");
            data.method_10551("y");
            data.method_10551("z");
        }
    }

    @Override
    public class_2487 data() {
        return data == null ? null : data.method_10553();
    }

    public static BlockSnapshot air() {
        return new BlockSnapshot(class_2246.field_10124.method_9564(), null);
    }

    public static BlockSnapshot capture(class_3218 world, class_2338 pos) {
        class_2586 blockEntity = world.method_8321(pos);
        return new BlockSnapshot(
                world.method_8320(pos),
                blockEntity == null ? null : blockEntity.method_38242(world.method_30349())
        );
    }

    /**
     * Mirroring is applied before rotation, and floorMod keeps the index in 0..3, so rotations of
     * -1 selects entry 3 and 5 selects entry 1. The data is carried over unchanged.
     */
    public BlockSnapshot transform(int rotations, boolean mirror) {
        class_2680 mirrored = mirror ? state.method_26185(class_2415.field_11301) : state;
        return new BlockSnapshot(mirrored.method_26186(class_2470.values()[Math.floorMod(rotations, 4)]), data);
    }

    public boolean matches(class_3218 world, class_2338 pos) {
        return equals(capture(world, pos));
    }

    public boolean valid(class_3218 world, class_2338 pos) {
        return data == null || class_2586.method_11005(pos, state, data.method_10553(), world.method_30349()) != null;
    }

    /**
     * Returns false when method_8652 fails and the position does not already hold the target
     * state, or when the data cannot rebuild a blockEntity. The previous state is read first so
     * method_8413 receives both the old and the new state.
     */
    public boolean write(class_3218 world, class_2338 pos) {
        class_2680 previous = world.method_8320(pos);
        world.method_8544(pos);
        if (!world.method_8652(pos, state, 818) && !world.method_8320(pos).equals(state)) {
            return false;
        }
        if (data != null) {
            class_2586 blockEntity = class_2586.method_11005(pos, state, data.method_10553(), world.method_30349());
            if (blockEntity == null) {
                return false;
            }
            world.method_8438(blockEntity);
            blockEntity.method_5431();
        }
        world.method_8413(pos, previous, state, 3);
        return true;
    }
}
