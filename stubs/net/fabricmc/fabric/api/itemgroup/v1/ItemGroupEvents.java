// Stand-in for Fabric API's ItemGroupEvents: one event per creative tab.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<?>, Event<ModifyEntries>> EVENTS = new HashMap<>();

    private ItemGroupEvents() {}

    /**
     * Accepts a key of any registry, where Fabric takes only item-group keys.
     */
    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<?> tab) { return EVENTS.computeIfAbsent(tab, key -> new Event<>()); }

    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
