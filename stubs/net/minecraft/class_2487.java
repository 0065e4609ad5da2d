// Host stand-in for Minecraft's NbtCompound: keys to values, with value equality.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    final Map<String, Object> values = new HashMap<>();

    public class_2487 method_10553() { class_2487 copy = new class_2487(); copy.values.putAll(values); return copy; }
    public void method_10551(String key) { values.remove(key); }
    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10556(String key, boolean value) { values.put(key, value); }
    /**
     * Only an int counts here, and only a boolean in method_68566, while Minecraft reads any
     * number type and stores booleans as bytes.
     */
    public int method_68083(String key, int fallback) { return values.get(key) instanceof Integer i ? i : fallback; }
    public boolean method_68566(String key, boolean fallback) { return values.get(key) instanceof Boolean b ? b : fallback; }

    /** Size in bytes: a header, then each key and value. */
    public int method_47988() {
        int size = 48;
        for (Map.Entry<String, Object> entry : values.entrySet())
            size += 36 + 2 * entry.getKey().length() + (entry.getValue() instanceof String s ? 2 * s.length() : 8);
        return size;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 nbt && nbt.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
}
