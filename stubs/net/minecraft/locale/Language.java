// Stand-in for Minecraft 1.21.1 (stubs/): English translations read from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class Language {
    /**
     * Recognises only %s, %n$s and %%; any other specifier stays in the text as written, where the
     * game's translation rejects it.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    /**
     * Reads only the namespace's en_us.json, whatever the language setting, and skips a namespace
     * without that file.
     */
    public static void loadNamespace(String namespace) {
        var resource = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (resource == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(resource, StandardCharsets.UTF_8)) {
            TRANSLATIONS.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
        } catch (IOException exception) {
            throw new IllegalStateException("Cannot read the " + namespace + " language", exception);
        }
    }

    /** Falls back to the key itself when it has no translation, as the game does. */
    public static String translate(String key, Object[] args) {
        String pattern = TRANSLATIONS.get(key);
        if (pattern == null) {
            return key;
        }
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String value = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                value = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
