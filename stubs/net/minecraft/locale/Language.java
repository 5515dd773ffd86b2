// Stand-in for Minecraft's Language: English strings from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class Language {
    /**
     * The pattern matches only %s and %% (with an optional n$), so text such as %d is copied
     * unchanged, whereas Minecraft treats any other letter after % as a malformed translation.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Language instance;

    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            // Every namespace's lang file: the mods' (and the stand-in mods') own.
            Enumeration<URL> dirs = Language.class.getClassLoader().getResources("assets");
            while (dirs.hasMoreElements()) {
                java.io.File assets = new java.io.File(dirs.nextElement().toURI());
                java.io.File[] namespaces = assets.listFiles();
                if (namespaces == null) continue;
                for (java.io.File ns : namespaces) {
                    java.io.File f = new java.io.File(ns, "lang/en_us.json");
                    if (!f.isFile()) continue;
                    try (var r = new InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
                        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                        o.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the lang files", e);
        }
    }

    /** Vanilla's own lang file is not here: its item and block names read as their ids in words ("Emerald Block"). */
    private static String vanillaName(String key) {
        StringBuilder sb = new StringBuilder();
        for (String w : key.substring(key.lastIndexOf('.') + 1).split("_"))
            sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return sb.toString();
    }

    public boolean has(String key) { return strings.containsKey(key); }

    /** The string for the key with its %s / %1$s arguments filled in; an unknown key reads as itself. */
    public String format(String key, Object[] args) {
        String pattern = strings.get(key);
        if (pattern == null && key.matches("(item|block)\\.minecraft\\.[a-z_]+")) return vanillaName(key);
        if (pattern == null) return key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if ("%".equals(m.group(2))) rep = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An argument number past the end of args gives an empty string here, where
                // Minecraft treats the translation as malformed.
                Object a = i < args.length ? args[i] : "";
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
