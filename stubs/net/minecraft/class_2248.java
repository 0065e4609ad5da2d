// Host stand-in for Minecraft's Block; the real game provides it.
package net.minecraft;

/**
 * Each call builds a new default state, where Minecraft returns one cached default state.
 */
public class class_2248 {
    final String id;
    final boolean blockEntity, facing;
    private final class_1792 item;

    public class_2248(String id, boolean blockEntity, boolean facing) {
        this.id = id;
        this.blockEntity = blockEntity;
        this.facing = facing;
        item = id.equals("air") ? class_1802.field_8162 : new class_1747(this);
    }

    public class_2680 method_9564() { return new class_2680(this, facing ? class_2350.field_11043 : null); }
    public class_1792 method_8389() { return item; }
    @Override public String toString() { return "minecraft:" + id; }
}
