// Host stand-in for Minecraft's PacketByteBuf over a growing byte array.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] bytes = new byte[64];
    private int size, read;

    private void write(int b) {
        if (size == bytes.length) bytes = Arrays.copyOf(bytes, size * 2);
        bytes[size++] = (byte) b;
    }

    private int next() {
        if (read >= size) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return bytes[read++] & 0xFF;
    }

    public void method_10804(int value) {
        while ((value & ~0x7F) != 0) { write(value & 0x7F | 0x80); value >>>= 7; }
        write(value);
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = next();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public void method_53002(int value) { for (int shift = 24; shift >= 0; shift -= 8) write(value >>> shift); }
    public int readInt() { return next() << 24 | next() << 16 | next() << 8 | next(); }
    public void method_52964(boolean value) { write(value ? 1 : 0); }
    public boolean readBoolean() { return next() != 0; }
    public void method_10812(class_2960 id) { method_10788(id.toString(), 32767); }

    public class_2960 method_10810() {
        // A string with no colon fails here, while Minecraft reads it as a path in the minecraft
        // namespace.
        String[] parts = method_10800(32767).split(":", 2);
        return class_2960.method_60655(parts[0], parts[1]);
    }

    public void method_10807(class_2338 pos) { method_53002(pos.method_10263()); method_53002(pos.method_10264()); method_53002(pos.method_10260()); }
    public class_2338 method_10811() { return new class_2338(readInt(), readInt(), readInt()); }

    public void method_10788(String value, int max) {
        // Minecraft throws netty's EncoderException here and a DecoderException in method_10800,
        // not IllegalArgumentException.
        if (value.length() > max) throw new IllegalArgumentException("String too long: " + value.length() + " > " + max);
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        for (byte b : utf8) write(b);
    }

    public String method_10800(int max) {
        byte[] utf8 = new byte[method_10816()];
        for (int i = 0; i < utf8.length; i++) utf8[i] = (byte) next();
        String value = new String(utf8, StandardCharsets.UTF_8);
        if (value.length() > max) throw new IllegalArgumentException("String too long: " + value.length() + " > " + max);
        return value;
    }
}
