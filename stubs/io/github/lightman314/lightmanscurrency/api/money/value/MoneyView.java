// Stand-in for Lightman's Currency (a read-only snapshot of held money): the held value of each money type.
package io.github.lightman314.lightmanscurrency.api.money.value;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class MoneyView {
    private final Map<String, MoneyValue> values = new HashMap<>();

    public MoneyView(Collection<? extends MoneyValue> held) {
        for (MoneyValue v : held) {
            if (!v.isEmpty()) values.put(v.getUniqueName(), v);
        }
    }

    /** The held value of that money type, or null when none is held. */
    public MoneyValue valueOf(String uniqueName) {
        return values.get(uniqueName);
    }
}
