// Host stand-in for Minecraft's BlockState: a block plus its facing (null when it has none).
package net.minecraft;

public record class_2680(class_2248 block, class_2350 facing) {
    public boolean method_26215() { return block == class_2246.field_10124; }
    public boolean method_31709() { return block.blockEntity; }
    public class_2248 method_26204() { return block; }

    public class_2680 method_26186(class_2470 rotation) {
        class_2350 turned = facing;
        for (int i = 0; turned != null && i < rotation.ordinal(); i++) turned = turned.method_10170();
        return new class_2680(block, turned);
    }

    /** FRONT_BACK swaps east and west. */
    public class_2680 method_26185(class_2415 mirror) {
        return facing == null || facing.method_10166() != class_2350.class_2351.field_11048 ? this : new class_2680(block, facing.method_10153());
    }
}
