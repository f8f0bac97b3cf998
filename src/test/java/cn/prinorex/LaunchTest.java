/*
 * Boots the mod once and checks what it registers: items, the altar block and its item, and the
 * spirit entity's size. It also checks the creative tab's contents and icon, the two network
 * payloads and their direction, and the size of the common config. On the client it checks the
 * spirit renderer, the HUD layer and the key mapping. Each list comparison is ordered, so
 * registration order is checked along with membership.
 */
package cn.prinorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class LaunchTest {
    @Test
    void bootRegistersWhatTheModDeclares() {
        Launcher launcher = Launcher.boot();
        assertEquals(List.of("myriad_soul_banner", "guiding_soul_scroll", "soul_suppressing_nail", "soul_ink",
                "essence_vessel", "soul_altar"), paths(BuiltInRegistries.ITEM));
        assertEquals(List.of("soul_altar"), paths(BuiltInRegistries.BLOCK));
        // The altar item must wrap the very same registered block instance, not just an equal one.
        assertSame(PrinoRex.SOUL_ALTAR.get(), ((BlockItem) PrinoRex.SOUL_ALTAR_ITEM.get()).getBlock());
        EntityType<?> spirit = BuiltInRegistries.ENTITY_TYPE.get(id("soul_projectile"));
        assertEquals(List.of(0.35F, 0.35F), List.of(spirit.getWidth(), spirit.getHeight()));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main"));
        assertEquals(List.of(PrinoRex.SOUL_BANNER.get(), PrinoRex.GUIDING_SCROLL.get(), PrinoRex.SOUL_NAIL.get(),
                PrinoRex.SOUL_INK.get(), PrinoRex.ESSENCE_VESSEL.get(), PrinoRex.SOUL_ALTAR_ITEM.get()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertSame(PrinoRex.SOUL_BANNER.get(), tab.getIconItem().getItem());

        assertEquals(List.of(id("hud_state"), id("ui_action")), List.copyOf(PayloadRegistrar.PAYLOADS.keySet()));
        // toClient is true for hud_state and false for ui_action, in the same key order as the
        // line above.
        assertEquals(List.of(true, false), PayloadRegistrar.PAYLOADS.values().stream().map(PayloadRegistrar.Registration::toClient).toList());
        // Counts every value in the common config spec, so adding or removing an option means
        // changing 25.
        assertEquals(25, launcher.container().getConfigs().get(ModConfig.Type.COMMON).getValues().size());

        Minecraft minecraft = Minecraft.getInstance();
        // The spirit gets vanilla's NoopRenderer, which draws nothing.
        assertInstanceOf(NoopRenderer.class, minecraft.entityRenderers.get(spirit).create(new EntityRendererProvider.Context()));
        // The soul HUD layer comes after the vanilla hotbar layer.
        assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("minecraft", "hotbar"), id("soul_hud")),
                minecraft.guiLayers.stream().map(Map.Entry::getKey).toList());
        assertEquals(List.of("key.prinorex.open_banner:66"), minecraft.options.keyMappings.stream()
                .map(mapping -> mapping.getName() + ":" + mapping.getKey()).toList());
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(PrinoRex.MODID, path);
    }

    /**
     * Keeps only keys in the mod's namespace, dropping vanilla entries, in the order the
     * registry's key set gives them.
     */
    private static List<String> paths(Registry<?> registry) {
        return registry.entries().keySet().stream().filter(key -> key.namespace().equals(PrinoRex.MODID))
                .map(ResourceLocation::path).toList();
    }
}
