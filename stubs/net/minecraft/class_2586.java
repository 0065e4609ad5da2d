// Host stand-in for Minecraft's BlockEntity: a position, a state and its data.
package net.minecraft;

public class class_2586 {
    final class_2338 pos;
    final class_2680 state;
    public final class_2487 data;

    class_2586(class_2338 pos, class_2680 state, class_2487 data) { this.pos = pos; this.state = state; this.data = data; }

    public class_2487 method_38242(Object registries) {
        class_2487 nbt = data.method_10553();
        nbt.values.put("id", state.block().toString());
        nbt.method_10569("x", pos.method_10263());
        nbt.method_10569("y", pos.method_10264());
        nbt.method_10569("z", pos.method_10260());
        return nbt;
    }

    /** Null when the state has no block entity or the data belongs to another block. */
    public static class_2586 method_11005(class_2338 pos, class_2680 state, class_2487 nbt, Object registries) {
        Object id = nbt.values.get("id");
        if (!state.method_31709() || id != null && !id.equals(state.block().toString())) return null;
        class_2487 data = nbt.method_10553();
        for (String key : new String[] { "id", "x", "y", "z" }) data.method_10551(key);
        return new class_2586(pos, state, data);
    }

    public void method_5431() {}
}
