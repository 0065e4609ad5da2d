package com.quarelor.lineextender;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Starts the stand-in server and client with one player, as the host does. */
public abstract class HostTest {
    protected MinecraftServer server;
    protected class_3222 player;
    protected class_3218 world;

    @BeforeEach
    protected void start() {
        server = new MinecraftServer();
        player = server.join("Alex");
        world = player.method_51469();
    }

    @AfterEach
    protected void stop() {
        server.stop();
    }

    protected static class_2338 pos(int x, int y, int z) {
        return new class_2338(x, y, z);
    }

    protected void set(int x, int y, int z, class_2680 state) {
        world.method_8652(pos(x, y, z), state, 3);
    }

    protected void set(int x, int y, int z, class_2248 block) {
        set(x, y, z, block.method_9564());
    }

    /** A stone post three high at x = 0 and a dirt wall at x = 5. */
    protected void post() {
        for (int y = 0; y < 3; y++) {
            set(0, y, 0, class_2246.STONE);
            set(5, y, 0, class_2246.DIRT);
        }
    }

    protected class_2680 at(int x, int y, int z) {
        return world.method_8320(pos(x, y, z));
    }

    protected class_1799 give(int slot, class_1792 item, int count) {
        class_1799 stack = new class_1799(item, count);
        player.method_31548().set(slot, stack);
        return stack;
    }

    /** Right-clicks the given face of a block with the item in the main hand. */
    protected void use(int x, int y, int z, class_2350 side) {
        player.lookAt(pos(x, y, z), side);
        player.use();
    }

    /** Ticks past the two-tick throttle before the next request. */
    protected void wait2() {
        server.tick();
        server.tick();
    }

    protected String lastMessage() {
        return player.messages.getLast();
    }

    protected List<String> messages() {
        return player.messages;
    }
}
