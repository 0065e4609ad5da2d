// Host stand-in for Minecraft's PlayerEntity; the real game provides it.
package net.minecraft;

import java.util.List;
import java.util.UUID;

public class class_1657 {
    final UUID uuid;
    final class_1661 inventory;
    final class_1656 abilities;
    /** What the player was shown, each as its string. */
    public final List<String> messages;
    public final class_1703 field_7512 = new class_1703();
    public class_1937 world;
    public boolean sneaking;

    class_1657(UUID uuid, class_1661 inventory, class_1656 abilities, List<String> messages) {
        this.uuid = uuid;
        this.inventory = inventory;
        this.abilities = abilities;
        this.messages = messages;
    }

    public UUID method_5667() { return uuid; }
    public boolean method_5715() { return sneaking; }
    public boolean method_7325() { return abilities.gameMode.equals("spectator"); }
    public boolean method_7294() { return !method_7325() && !abilities.gameMode.equals("adventure"); }
    public boolean method_36971(class_1937 level, class_2338 pos) { return level.method_8621().method_11952(pos); }
    public class_1656 method_31549() { return abilities; }
    public class_1661 method_31548() { return inventory; }
    public class_1799 method_6047() { return inventory.slots[inventory.selected]; }
    public class_1799 method_6079() { return inventory.slots[class_1661.OFF_HAND]; }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.MAIN_HAND ? method_6047() : method_6079(); }
    /**
     * The overlay flag is ignored, so action-bar texts land in messages like chat ones.
     */
    public void method_7353(class_2561 text, boolean overlay) { messages.add(text.getString()); }

    /** survival, creative, adventure or spectator. */
    public void setGameMode(String mode) {
        abilities.gameMode = mode;
        abilities.field_7477 = mode.equals("creative");
    }
}
