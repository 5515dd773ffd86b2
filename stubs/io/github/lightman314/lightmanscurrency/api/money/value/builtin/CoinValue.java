// Stand-in for Lightman's Currency (an amount of coin money on one coin chain): counted in the chain's smallest coin.
package io.github.lightman314.lightmanscurrency.api.money.value.builtin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.github.lightman314.lightmanscurrency.api.money.coins.CoinAPI;
import io.github.lightman314.lightmanscurrency.api.money.coins.data.ChainData;
import io.github.lightman314.lightmanscurrency.api.money.value.MoneyValue;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CoinValue extends MoneyValue {
    private final String chain;
    private final long value;

    private CoinValue(String chain, long value) {
        this.chain = chain;
        this.value = value;
    }

    /** The value on that chain (negative counts as 0), or null when no such chain exists. */
    public static CoinValue fromNumber(String chain, long value) {
        if (CoinAPI.API.getChainData(chain) == null) return null;
        return new CoinValue(chain, Math.max(0L, value));
    }

    public String getChain() {
        return chain;
    }

    @Override
    public long getCoreValue() {
        return value;
    }

    @Override
    public String getUniqueName() {
        return "coin!" + chain;
    }

    /** The value as coin stacks, biggest coins first, each stack at most a full stack. */
    public List<ItemStack> getAsSeperatedItemList() {
        List<ItemStack> out = new ArrayList<>();
        ChainData data = CoinAPI.API.getChainData(chain);
        long left = value;
        for (Map.Entry<Item, Long> coin : data.getCoins().entrySet()) {
            long count = left / coin.getValue();
            left -= count * coin.getValue();
            int max = coin.getKey().getDefaultMaxStackSize();
            while (count > 0) {
                int n = (int) Math.min(count, max);
                out.add(new ItemStack(coin.getKey(), n));
                count -= n;
            }
        }
        return out;
    }
}
