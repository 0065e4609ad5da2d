// Stand-in for Fabric API's WorldRenderEvents (END_MAIN only).
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    /**
     * Listeners are called by the host, with no invoker() as on Fabric's Event.
     */
    public static final Event<EndMain> END_MAIN = new Event<>();

    private WorldRenderEvents() {}

    public interface EndMain {
        void endMain(WorldRenderContext context);
    }
}
