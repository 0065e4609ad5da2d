// Host stand-in for Minecraft's World: blocks and block entities in maps, air by default.
package net.minecraft;

import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_1937 {
    private static final Object REGISTRIES = new Object();
    final MinecraftServer server;
    final class_5321<class_1937> key;
    final Map<class_2338, class_2680> blocks;
    final Map<class_2338, class_2586> blockEntities;
    private final class_2784 border = new class_2784();

    class_1937(MinecraftServer server, class_5321<class_1937> key, Map<class_2338, class_2680> blocks, Map<class_2338, class_2586> blockEntities) {
        this.server = server;
        this.key = key;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
    }

    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** False when nothing changed; a state with a block entity gets an empty one, any other loses it. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Ignores the flags and never checks the build height, unlike Minecraft, which returns
        // false outside it.
        if (method_8320(pos).equals(state)) return false;
        if (state.method_26215()) blocks.remove(pos); else blocks.put(pos, state);
        if (state.method_31709()) blockEntities.put(pos, new class_2586(pos, state, new class_2487()));
        else blockEntities.remove(pos);
        return true;
    }

    public void method_8544(class_2338 pos) { blockEntities.remove(pos); }
    public void method_8438(class_2586 blockEntity) { blockEntities.put(blockEntity.pos, blockEntity); }
    /**
     * These three do nothing in this stub, while Minecraft sends block updates, updates neighbours
     * and plays the sound.
     */
    public void method_8413(class_2338 pos, class_2680 before, class_2680 after, int flags) {}
    public void method_8452(class_2338 pos, class_2248 block, Object orientation) {}
    public void method_8396(class_1657 player, class_2338 pos, class_3417 sound, class_3419 category, float volume, float pitch) {}
    public class_5321<class_1937> method_27983() { return key; }
    public boolean method_24794(class_2338 pos) { return pos.method_10264() >= -64 && pos.method_10264() <= 319; }
    public boolean method_8477(class_2338 pos) { return true; }
    public class_2784 method_8621() { return border; }
    public Object method_30349() { return REGISTRIES; }
    public MinecraftServer method_8503() { return server; }
}
