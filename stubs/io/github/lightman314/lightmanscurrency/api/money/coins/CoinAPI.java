// Stand-in for Lightman's Currency (coin items and coin chains): chain "main" is copper 1, iron 10, gold 100, emerald 1000.
package io.github.lightman314.lightmanscurrency.api.money.coins;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.github.lightman314.lightmanscurrency.api.money.coins.data.ChainData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CoinAPI {
    public static final Item COIN_COPPER = coin("coin_copper");
    public static final Item COIN_IRON = coin("coin_iron");
    public static final Item COIN_GOLD = coin("coin_gold");
    public static final Item COIN_EMERALD = coin("coin_emerald");

    public static final CoinAPI API = new CoinAPI();

    private final Map<String, ChainData> chains = new HashMap<>();

    private CoinAPI() {
        Map<Item, Long> main = new LinkedHashMap<>();
        main.put(COIN_COPPER, 1L);
        main.put(COIN_IRON, 10L);
        main.put(COIN_GOLD, 100L);
        main.put(COIN_EMERALD, 1000L);
        chains.put("main", new ChainData("main", main));
    }

    private static Item coin(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("lightmanscurrency", name),
                new Item(new Item.Properties()));
    }

    /** The chain with that name, or null. */
    public ChainData getChainData(String chain) {
        return chains.get(chain);
    }

    /** The chain this stack's item is a coin of, or null when it is no coin. */
    public ChainData ChainDataOfCoin(ItemStack stack) {
        if (stack.isEmpty()) return null;
        for (ChainData data : chains.values()) {
            if (data.getCoins().containsKey(stack.getItem())) return data;
        }
        return null;
    }
}
