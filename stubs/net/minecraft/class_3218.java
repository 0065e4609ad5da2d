// Host stand-in for Minecraft's ServerWorld; the real game provides it.
package net.minecraft;

import java.util.HashMap;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server, class_5321<class_1937> key) { super(server, key, new HashMap<>(), new HashMap<>()); }
}
