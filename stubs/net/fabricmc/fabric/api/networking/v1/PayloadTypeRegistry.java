// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id, one registry a direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(), S2C = new PayloadTypeRegistry();
    private final Map<class_2960, class_9139<? super class_9129, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playC2S() { return C2S; }
    public static PayloadTypeRegistry playS2C() { return S2C; }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) { codecs.put(id.id(), codec); }

    /** Encodes the payload into bytes with its codec and decodes it from them, as the other side does. */
    @SuppressWarnings("unchecked")
    public class_8710 transfer(class_8710 payload) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) codecs.get(payload.method_56479().id());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
