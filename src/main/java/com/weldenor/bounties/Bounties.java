/*
 * Registers the mod's two blocks, their items and the poster block entity type through deferred
 * registers, then, in the constructor the loader calls with the mod event bus, attaches those
 * registers, registers the server config, and hooks up network payloads, the creative tab and the
 * game-bus handlers. The static holders hold no game object until their registry fires, so calling
 * get() on them belongs to code that runs after registration, as the block entity supplier below
 * does.
 */
package com.weldenor.bounties;

import com.weldenor.bounties.block.BountyBoardBlock;
import com.weldenor.bounties.block.WantedPosterBlock;
import com.weldenor.bounties.block.WantedPosterBlockEntity;
import com.weldenor.bounties.item.WantedPosterItem;
import com.weldenor.bounties.net.Network;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The loader finds this class by the annotation and builds it once, passing the mod bus and
 * container the constructor takes.
 */
@Mod(Bounties.MODID)
public class Bounties {
    public static final String MODID = "warbornbounties";
    public static final Logger LOG = LoggerFactory.getLogger(MODID);

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    /**
     * Hardness 2 and blast resistance 3; noOcclusion keeps neighbouring faces rendered around the
     * board's shape.
     */
    public static final DeferredBlock<BountyBoardBlock> BOUNTY_BOARD = BLOCKS.registerBlock(
            "bounty_board", BountyBoardBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.0f, 3.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion());

    /**
     * No collision lets players walk through it, noLootTable means breaking it yields no
     * loot-table drop, and DESTROY makes a piston push break it.
     */
    public static final DeferredBlock<WantedPosterBlock> WANTED_POSTER_BLOCK = BLOCKS.registerBlock(
            "wanted_poster", WantedPosterBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOL)
                    .strength(0.2f)
                    .sound(SoundType.WOOD)
                    .noCollission()
                    .noOcclusion()
                    .noLootTable()
                    .pushReaction(PushReaction.DESTROY));

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    /**
     * The supplier runs only when the block entity registry fires, so WANTED_POSTER_BLOCK.get() is
     * called after blocks exist; calling it while this class loads would fail.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<WantedPosterBlockEntity>> WANTED_POSTER_BE =
            BLOCK_ENTITIES.register("wanted_poster", () -> BlockEntityType.Builder
                    .of(WantedPosterBlockEntity::new, WANTED_POSTER_BLOCK.get()).build(null));

    public static final DeferredItem<BlockItem> BOUNTY_BOARD_ITEM =
            ITEMS.registerSimpleBlockItem("bounty_board", BOUNTY_BOARD);

    public static final DeferredItem<WantedPosterItem> WANTED_POSTER =
            ITEMS.registerItem("wanted_poster", WantedPosterItem::new, new Item.Properties().stacksTo(16));

    /**
     * The config is registered before the registers so its spec is known to the loader before any
     * registry event runs.
     */
    public Bounties(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);

        // Without attaching each deferred register to the mod bus, its entries are never
        // registered and every get() on its holders fails.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);

        modBus.addListener(this::creativeTabs);
        modBus.addListener(Network::register);

        // Registering the class rather than an instance subscribes only its static handlers.
        NeoForge.EVENT_BUS.register(BountyEvents.class);
    }

    private void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Only the bounty board item is added, and only to the functional blocks tab.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(BOUNTY_BOARD_ITEM);
        }
    }
}
