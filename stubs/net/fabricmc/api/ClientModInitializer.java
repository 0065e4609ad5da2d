// Stand-in for Fabric Loader's ClientModInitializer; the real loader provides it.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
