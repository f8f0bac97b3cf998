/*
 * Mod entry point that declares every block, item, creative tab and entity type as deferred
 * registry entries held in static fields. The constructor attaches the four registers to the mod
 * event bus, so the suppliers run during the loader's registration phase. The holders' get() calls
 * in the tab and elsewhere are meant for after that phase. The constructor also registers the
 * common config spec and the network payload listener, and installs client event hooks only on the
 * physical client.
 */
package cn.prinorex;

import cn.prinorex.block.SoulAltarBlock;
import cn.prinorex.client.SoulClientEvents;
import cn.prinorex.entity.SoulProjectileEntity;
import cn.prinorex.item.GuidingSoulScrollItem;
import cn.prinorex.item.SoulBannerItem;
import cn.prinorex.network.SoulNetwork;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(ModConstants.MOD_ID)
public final class PrinoRex {
    /**
     * Alias of ModConstants.MOD_ID; every register below is created with it, so all entries share
     * one namespace.
     */
    public static final String MODID = ModConstants.MOD_ID;
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
            Registries.ENTITY_TYPE, MODID);

    /**
     * A banner cannot stack (stack size 1) and is fire resistant, so a dropped banner survives
     * fire and lava.
     */
    public static final DeferredItem<SoulBannerItem> SOUL_BANNER = ITEMS.registerItem(
            "myriad_soul_banner", SoulBannerItem::new,
            new Item.Properties().stacksTo(1).fireResistant());
    public static final DeferredItem<GuidingSoulScrollItem> GUIDING_SCROLL = ITEMS.registerItem(
            "guiding_soul_scroll", GuidingSoulScrollItem::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> SOUL_NAIL = ITEMS.registerSimpleItem(
            "soul_suppressing_nail", new Item.Properties());
    public static final DeferredItem<Item> SOUL_INK = ITEMS.registerSimpleItem("soul_ink", new Item.Properties());
    public static final DeferredItem<Item> ESSENCE_VESSEL = ITEMS.registerSimpleItem(
            "essence_vessel", new Item.Properties().stacksTo(16));
    /**
     * Hardness 3 and blast resistance 6. noOcclusion keeps the block from being treated as a full
     * occluding cube, so neighbouring faces still render around a model that is not a full block.
     */
    public static final DeferredBlock<Block> SOUL_ALTAR = BLOCKS.register("soul_altar",
            name -> new SoulAltarBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(3.0F, 6.0F)
                    .noOcclusion()));
    /**
     * Reuses the "soul_altar" name because the block item lives in the item registry, so it does
     * not clash with the block entry. It places the SOUL_ALTAR holder.
     */
    public static final DeferredItem<BlockItem> SOUL_ALTAR_ITEM = ITEMS.registerSimpleBlockItem(
            "soul_altar", SOUL_ALTAR);

    /**
     * A small 0.35 by 0.35 hitbox. Clients track it within 6 chunks and receive position updates
     * every 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SoulProjectileEntity>> SOUL_PROJECTILE =
            ENTITIES.register("soul_projectile", () -> EntityType.Builder
                    .<SoulProjectileEntity>of(SoulProjectileEntity::new, MobCategory.MISC)
                    .sized(0.35F, 0.35F)
                    .clientTrackingRange(6)
                    .updateInterval(2)
                    .build("soul_projectile"));

    /**
     * The icon is a supplier, so the banner holder is only resolved when the tab is drawn, after
     * registration has finished.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.prinorex"))
                    .icon(() -> SOUL_BANNER.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The order of these accept calls is the order of the items in the tab.
                        output.accept(SOUL_BANNER.get());
                        output.accept(GUIDING_SCROLL.get());
                        output.accept(SOUL_NAIL.get());
                        output.accept(SOUL_INK.get());
                        output.accept(ESSENCE_VESSEL.get());
                        output.accept(SOUL_ALTAR_ITEM.get());
                    }).build());

    /**
     * Registers must be bound to the bus here, during construction. Registration events fire
     * later, so binding them afterwards would leave every holder above unresolved.
     */
    @SuppressWarnings("this-escape")
    public PrinoRex(IEventBus modEventBus, ModContainer container) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        TABS.register(modEventBus);
        ENTITIES.register(modEventBus);
        // The spec is registered as COMMON, so the same gameplay values apply on both client and
        // server.
        container.registerConfig(ModConfig.Type.COMMON, SoulConfig.SPEC);
        modEventBus.addListener(SoulNetwork::registerPayloads);
        // SoulClientEvents is only referenced when the physical side is the client, so a dedicated
        // server never runs its registration.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            SoulClientEvents.register(modEventBus);
        }
    }
}
