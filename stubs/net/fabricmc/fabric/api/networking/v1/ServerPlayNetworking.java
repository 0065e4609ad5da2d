// Stand-in for Fabric API's ServerPlayNetworking: payloads go to the one client connected to the player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    public static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) { RECEIVERS.put(id.id(), handler); }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null && client.field_1724.serverPlayer == player && ClientPlayNetworking.RECEIVERS.containsKey(id.id());
    }

    public static void send(class_3222 player, class_8710 payload) {
        // Drops the payload unless the client is connected as this player and has a receiver,
        // where Fabric sends it anyway.
        if (canSend(player, payload.method_56479())) ClientPlayNetworking.deliver(PayloadTypeRegistry.playS2C().transfer(payload));
    }

    /** Hands a payload from the client to its receiver. */
    @SuppressWarnings("unchecked")
    public static void deliver(class_3222 player, class_8710 payload) {
        ((PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id())).receive(payload, new Context(player));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {}
}
