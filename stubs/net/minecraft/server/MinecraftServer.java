// Host stand-in for Minecraft's server, with the host's controls: worlds, players, commands, ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Map<String, class_3218> worlds;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int ticks;

    /** Loads the mods (once per JVM), makes an overworld and a nether and registers the commands. */
    public MinecraftServer() {
        FabricLoader.getInstance().load();
        worlds = Map.of("minecraft:overworld", dimension("overworld"), "minecraft:the_nether", dimension("the_nether"));
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners) callback.register(dispatcher, null, null);
    }

    private class_3218 dimension(String path) {
        return new class_3218(this, new class_5321<class_1937>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", path)));
    }

    public class_3218 world(String id) { return worlds.get(id); }
    public int method_3780() { return ticks; }

    /** Adds a player in the overworld and connects the client to them. */
    public class_3222 join(String name) {
        class_3222 player = new class_3222(world("minecraft:overworld"), name);
        class_310.method_1551().connect(player);
        return player;
    }

    /** Runs a typed command without its slash; a syntax error reaches the player and gives -1. */
    public int execute(class_3222 player, String line) {
        try {
            return dispatcher.execute(line, new class_2168(player));
        } catch (CommandSyntaxException error) {
            if (player != null) player.messages.add(error.getMessage());
            return -1;
        }
    }

    /** One server tick, then one client tick. */
    public void tick() {
        ticks++;
        class_310.method_1551().tick();
    }

    public void disconnect(class_3222 player) {
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners) listener.onPlayDisconnect(new class_3244(player), this);
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.serverPlayer == player) client.connect(null);
    }

    public void stop() {
        class_310.method_1551().connect(null);
        for (ServerLifecycleEvents.ServerStopped listener : ServerLifecycleEvents.SERVER_STOPPED.listeners) listener.onServerStopped(this);
    }

    /** The entries of a creative tab, as item ids. */
    public List<String> creativeTab(class_5321<?> tab) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        for (ItemGroupEvents.ModifyEntries listener : ItemGroupEvents.modifyEntriesEvent(tab).listeners) listener.modifyEntries(entries);
        return entries.items.stream().map(Object::toString).toList();
    }
}
