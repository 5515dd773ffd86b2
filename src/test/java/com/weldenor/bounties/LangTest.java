/*
 * Scans every Java file under src/main/java for translation keys and checks that the loaded
 * Language has a string for each of them. Keys are found two ways: as whole quoted keys, and as
 * tr("...") arguments, which get the mod prefix added. Keys the code builds at runtime, from the
 * TeamCompat.Block names and the board tabs, are added by hand.
 */
package com.weldenor.bounties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldenor.bounties.compat.TeamCompat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.locale.Language;

import org.junit.jupiter.api.Test;

class LangTest {
    /** Every key the code shows, written whole or through tr("..."), has an English string. */
    @Test
    void everyKeyTheCodeShowsHasAString() throws IOException {
        // Matches quoted keys in the mod namespace, optionally prefixed by item. or block. The key
        // must end in a letter or underscore, so a prefix ending in a dot, used for concatenation,
        // is not taken as a key.
        Pattern full = Pattern.compile("\"((?:item\\.|block\\.)?warbornbounties\\.[a-z_.]*[a-z_])\"");
        // Takes only the first argument of tr(, and only when a comma or a closing parenthesis
        // follows the string.
        Pattern tr = Pattern.compile("\\btr\\(\"([a-z_.]*[a-z_])\"[,)]");
        Set<String> keys = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            // The cast lets a for-each loop walk the stream, so IOException from readString can
            // propagate out of the test.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String src = Files.readString(f);
                for (Matcher m = full.matcher(src); m.find(); ) keys.add(m.group(1));
                for (Matcher m = tr.matcher(src); m.find(); ) keys.add("warbornbounties." + m.group(1));
            }
        }
        // These keys are assembled from enum names at runtime, so no literal in the source would
        // match them.
        for (TeamCompat.Block b : TeamCompat.Block.values())
            keys.add("warbornbounties.claim.blocked." + b.name().toLowerCase(Locale.ROOT));
        for (String tab : new String[]{"bounties", "hunters", "post"}) keys.add("warbornbounties.board.tab." + tab);
        Set<String> missing = new TreeSet<>();
        for (String k : keys) if (!Language.getInstance().has(k)) missing.add(k);
        // Guards against a scan that finds nothing, for example when the source path is wrong,
        // which would otherwise pass with no missing keys.
        assertTrue(keys.size() > 100, "keys found: " + keys.size());
        assertEquals(Set.of(), missing);
    }
}
