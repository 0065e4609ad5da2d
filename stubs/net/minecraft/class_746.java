// Host stand-in for Minecraft's ClientPlayerEntity: shares the server player's inventory, abilities and messages, as after a sync.
package net.minecraft;

public class class_746 extends class_1657 {
    public final class_3222 serverPlayer;

    public class_746(class_3222 player, class_638 world) {
        super(player.uuid, player.inventory, player.abilities, player.messages);
        serverPlayer = player;
        this.world = world;
    }

    @Override public boolean method_5715() { return serverPlayer.method_5715(); }
}
