// Host stand-in for Minecraft's ItemStack: an item, a count, damage and components.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    int count;
    private int damage;
    final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public boolean method_31574(class_1792 other) { return method_7909() == other; }
    public class_2561 method_7964() { return item.method_63680(); }

    public class_1799 method_7971(int amount) {
        class_1799 part = method_7972();
        part.count = Math.min(amount, count);
        count -= part.count;
        return part;
    }

    /**
     * Copies an empty stack too, where Minecraft returns EMPTY for one.
     */
    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58695(class_9331<T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }

    public void method_7956(int amount, class_3218 world, class_3222 player, Consumer<class_1792> onBreak) {
        if (player.method_31549().field_7477 || item.settings.maxDamage == 0) return;
        damage += amount;
        // Breaking empties the whole stack, where Minecraft removes one item and first lets
        // unbreaking reduce the damage.
        if (damage >= item.settings.maxDamage) { count = 0; onBreak.accept(item); }
    }

    public void method_71012(int amount, class_3222 entity, class_1268 hand) { method_7956(amount, entity.method_51469(), entity, broken -> {}); }

    // The host's side: what the player sees of a stack.
    public int damage() { return damage; }

    public List<String> tooltip() {
        List<String> lines = new ArrayList<>();
        item.method_67187(this, null, null, line -> lines.add(line.getString()), null);
        return lines;
    }
}
