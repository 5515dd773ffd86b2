// Stand-in for Minecraft's Blocks: the vanilla blocks the host and tests build with.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollission().noLootTable());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());

    private Blocks() {}

    private static Block register(String name, BlockBehaviour.Properties props) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(props));
    }

    /** Loads the class, registering the blocks. */
    public static void bootstrap() {}
}
