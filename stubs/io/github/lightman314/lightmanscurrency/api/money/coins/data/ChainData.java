// Stand-in for Lightman's Currency (one coin chain): its coin items and what each is worth in core units.
package io.github.lightman314.lightmanscurrency.api.money.coins.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ChainData {
    public final String chain;
    /** Coin item -> core value of one coin, biggest first. */
    private final Map<Item, Long> coins = new LinkedHashMap<>();

    public ChainData(String chain, Map<Item, Long> coins) {
        this.chain = chain;
        List<Map.Entry<Item, Long>> sorted = new ArrayList<>(coins.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        for (Map.Entry<Item, Long> e : sorted) this.coins.put(e.getKey(), e.getValue());
    }

    public Map<Item, Long> getCoins() {
        return Collections.unmodifiableMap(coins);
    }

    /** Worth of the whole stack, 0 when it is not a coin of this chain. */
    public long getCoreValue(ItemStack stack) {
        Long each = stack.isEmpty() ? null : coins.get(stack.getItem());
        return each == null ? 0L : each * stack.getCount();
    }
}
