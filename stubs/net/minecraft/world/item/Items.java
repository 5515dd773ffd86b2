// Stand-in for Minecraft's Items: the vanilla items the config, the mod and the tests name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    /**
     * Only the nine items below are registered here, where Minecraft's Items holds every vanilla
     * item.
     */
    public static final Item AIR = register("air");
    public static final Item PAPER = register("paper");
    public static final Item EMERALD = register("emerald");
    public static final Item EMERALD_BLOCK = register("emerald_block");
    public static final Item DIAMOND = register("diamond");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item STICK = register("stick");
    public static final Item ENDER_PEARL = register("ender_pearl", 16);

    private Items() {}

    private static Item register(String name) { return register(name, 64); }

    private static Item register(String name, int stack) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name),
                new Item(new Item.Properties().stacksTo(stack)));
    }

    /** Loads the class, registering the items. */
    public static void bootstrap() {}
}
