// Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath and starts its entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader LOADER = new FabricLoader();
    /** The ids of the mods loaded. */
    public final Set<String> mods = new LinkedHashSet<>();
    private boolean loaded;

    public static FabricLoader getInstance() { return LOADER; }
    /**
     * Only ids read from fabric.mod.json files count, so ids Fabric Loader also provides, such as
     * minecraft and java, give false.
     */
    public boolean isModLoaded(String id) { return mods.contains(id); }

    /** Calls every mod's main entrypoints, then its client ones, once per JVM. */
    public synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            List<JsonObject> found = new ArrayList<>();
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                    mods.add(json.get("id").getAsString());
                    found.add(json);
                }
            }
            for (String kind : new String[] { "main", "client" }) {
                for (JsonObject json : found) {
                    JsonObject entrypoints = json.getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(kind)) continue;
                    for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                        // Each entry must be a plain class name with a no-argument constructor,
                        // where Fabric also accepts adapter objects and Class::member references.
                        Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                        if (kind.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                        else ((ClientModInitializer) entrypoint).onInitializeClient();
                    }
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }
}
