// The example start: plays the host's part (server, client, a scene, a player) and prints what happened.
// It lives outside the mod's jar; the real game does this part for the mod.

import com.quarelor.lineextender.LineExtenderFabric;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class LineExtenderExample {
    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer();
        class_3222 player = server.join("Alex");
        class_3218 world = player.method_51469();
        // A stone post three high, and a dirt wall five blocks east of it.
        for (int y = 0; y < 3; y++) {
            world.method_8652(new class_2338(0, y, 0), class_2246.STONE.method_9564(), 3);
            world.method_8652(new class_2338(5, y, 0), class_2246.DIRT.method_9564(), 3);
        }
        player.method_31548().set(0, new class_1799(LineExtenderFabric.LINE_EXTENDER, 1));
        player.method_31548().set(1, new class_1799(class_2246.STONE.method_8389(), 64));
        player.lookAt(new class_2338(0, 1, 0), class_2350.field_11034);

        player.use();
        print(world, "after one use");
        server.tick();
        player.sneaking = true;
        player.use();
        print(world, "after a sneaking use");
        server.tick();
        server.tick();
        server.execute(player, "lineextender undo");
        print(world, "after lineextender undo");
        player.messages.forEach(message -> System.out.println("message: " + message));
    }

    private static void print(class_3218 world, String when) {
        StringBuilder placed = new StringBuilder();
        for (int x = 1; x < 5; x++)
            for (int y = 0; y < 3; y++)
                if (!world.method_8320(new class_2338(x, y, 0)).method_26215()) placed.append(" (").append(x).append(' ').append(y).append(" 0)");
        System.out.println("stone " + when + ":" + placed);
    }
}
