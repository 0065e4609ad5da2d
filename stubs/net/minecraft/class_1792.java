// Host stand-in for Minecraft's Item, Item.Settings and Item.TooltipContext; the real game provides them.
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 {
    final class_1793 settings;

    public class_1792(class_1793 settings) { this.settings = settings; }
    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }
    public void method_67187(class_1799 stack, class_9635 context, class_10712 display, Consumer<class_2561> tooltip, class_1836 type) {}

    public class_2561 method_63680() {
        class_2960 id = settings.key.method_29177();
        return class_2561.method_43471("item." + id.namespace() + "." + id.path());
    }

    @Override public String toString() { return settings.key == null ? "minecraft:air" : settings.key.method_29177().toString(); }

    public static class class_1793 {
        class_5321<class_1792> key;
        int maxCount = 64, maxDamage;

        public class_1793 method_63686(class_5321<class_1792> key) { this.key = key; return this; }
        public class_1793 method_7889(int count) { maxCount = count; return this; }
        /**
         * Leaves maxCount as it was, where Minecraft's maxDamage also sets the stack size to 1.
         */
        public class_1793 method_7895(int damage) { maxDamage = damage; return this; }
    }

    public interface class_9635 {}
}
