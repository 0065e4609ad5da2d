// Host stand-in for Minecraft's ServerPlayerEntity, with the host's controls that play the player.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3222 extends class_1657 {
    /** Where the player stands; the camera is here too. */
    public class_243 pos = new class_243(0, 0, 0);
    private class_2338 aim;
    private class_2350 side;

    public class_3222(class_3218 world, String name) {
        super(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), new class_1661(), new class_1656(), new ArrayList<>());
        this.world = world;
    }

    public class_3218 method_51469() { return (class_3218) world; }
    public double method_55754() { return abilities.field_7477 ? 5 : 4.5; }

    /** A hit on the block looked at when it is not air and within reach, else a miss. */
    public class_239 method_5745(double distance, float tickDelta, boolean fluids) {
        if (aim == null || world.method_8320(aim).method_26215()) return new class_239(class_239.class_240.MISS, pos);
        class_243 hit = new class_243(aim.method_10263() + .5 + side.x * .5, aim.method_10264() + .5 + side.y * .5, aim.method_10260() + .5 + side.z * .5);
        double dx = hit.field_1352 - pos.field_1352, dy = hit.field_1351 - pos.field_1351, dz = hit.field_1350 - pos.field_1350;
        return dx * dx + dy * dy + dz * dz > distance * distance ? new class_239(class_239.class_240.MISS, pos) : new class_3965(hit, side, aim, false);
    }

    public void lookAt(class_2338 pos, class_2350 side) { aim = pos; this.side = side; }

    /** A right-click on the block looked at with the main hand. */
    public class_1269 use() {
        if (!(method_5745(method_55754(), 1, false) instanceof class_3965 hit)) return class_1269.field_5811;
        for (UseBlockCallback listener : UseBlockCallback.EVENT.listeners) {
            class_1269 result = listener.interact(this, world, class_1268.MAIN_HAND, hit);
            if (result != class_1269.field_5811) return result;
        }
        return method_6047().method_7909().method_7884(new class_1838(this, class_1268.MAIN_HAND, hit));
    }
}
