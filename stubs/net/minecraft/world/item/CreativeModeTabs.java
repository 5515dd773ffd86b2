// Stand-in for Minecraft's CreativeModeTabs: the keys of the creative tabs.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> TABS =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("creative_mode_tab"));
    /**
     * Only these three of Minecraft's creative tab keys exist here.
     */
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = tab("building_blocks");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = tab("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = tab("tools_and_utilities");

    /** Every tab, in the order the host builds them. */
    public static final java.util.List<ResourceKey<CreativeModeTab>> ALL =
            java.util.List.of(BUILDING_BLOCKS, FUNCTIONAL_BLOCKS, TOOLS_AND_UTILITIES);

    private static ResourceKey<CreativeModeTab> tab(String name) {
        return ResourceKey.create(TABS, ResourceLocation.withDefaultNamespace(name));
    }

    private CreativeModeTabs() {}
}
