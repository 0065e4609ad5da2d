// Host stand-in for Minecraft's MutableText: a translatable key read from the loaded mods' en_us.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public class class_5250 implements class_2561 {
    private static Map<String, String> lang;
    private final String key;
    private final Object[] args;

    class_5250(String key, Object[] args) { this.key = key; this.args = args; }
    /**
     * The formatting argument is ignored here and the text is returned unchanged, unlike
     * Minecraft, where this call adds the formatting to the text's style.
     */
    public class_5250 method_27692(class_124 formatting) { return this; }

    @Override public String getString() {
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray();
        return String.format(Locale.ROOT, lang().getOrDefault(key, key), shown);
    }

    private static synchronized Map<String, String> lang() {
        if (lang != null) return lang;
        lang = new HashMap<>();
        for (String mod : FabricLoader.getInstance().mods) {
            InputStream in = class_5250.class.getResourceAsStream("/assets/" + mod + "/lang/en_us.json");
            if (in != null) lang.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
        }
        return lang;
    }
}
