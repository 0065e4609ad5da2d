// Host stand-in for Minecraft's PacketCodec; the real game provides it.
package net.minecraft;

public interface class_9139<B, T> {
    void encode(B buf, T value);
    T decode(B buf);
}
