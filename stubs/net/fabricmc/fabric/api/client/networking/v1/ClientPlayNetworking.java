// Stand-in for Fabric API's ClientPlayNetworking: payloads go to the server player the client is connected as.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) { RECEIVERS.put(id.id(), handler); }

    public static boolean canSend(class_8710.class_9154<?> id) {
        return class_310.method_1551().field_1724 != null && ServerPlayNetworking.RECEIVERS.containsKey(id.id());
    }

    public static void send(class_8710 payload) {
        // Drops the payload when canSend is false, where Fabric sends whenever the client is in
        // game and throws IllegalStateException when it is not.
        if (canSend(payload.method_56479())) ServerPlayNetworking.deliver(class_310.method_1551().field_1724.serverPlayer, PayloadTypeRegistry.playC2S().transfer(payload));
    }

    /** Hands a payload from the server to its receiver. */
    @SuppressWarnings("unchecked")
    public static void deliver(class_8710 payload) {
        class_310 client = class_310.method_1551();
        ((PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id())).receive(payload, new Context(client, client.field_1724));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client, class_746 player) {}
}
