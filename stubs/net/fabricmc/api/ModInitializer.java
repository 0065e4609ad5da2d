// Stand-in for Fabric Loader's ModInitializer; the real loader provides it.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
