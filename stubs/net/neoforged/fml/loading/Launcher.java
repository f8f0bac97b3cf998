// Stand-in for the loader, FML (stubs/). It boots the mod as FML does: reads the mod id from
// META-INF/neoforge.mods.toml, finds the @Mod, @EventBusSubscriber and @GameTestHolder classes in
// the same classpath root, constructs the mod with its bus and container, registers the
// subscribers on NeoForge.EVENT_BUS and fires the load events on the mod bus. Then it opens a
// single-player world. Its main prints what each step produced.
package net.neoforged.fml.loading;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    static {
        // The bus logs through log4j's API; the game's own logger is not part of the stand-in.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static Launcher booted;
    private static MinecraftServer server;
    private final String modId;
    private final Class<?> modClass;
    private final ModContainer container;
    private final List<Class<?>> gameTestHolders = new ArrayList<>();

    private Launcher() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        }
        try (InputStream in = toml.openStream()) {
            // Only the first modId line is read, and not as TOML; FML parses the whole file and
            // loads every mod entry it declares.
            Matcher id = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!id.find()) {
                throw new IllegalStateException("No modId in " + toml);
            }
            modId = id.group(1);
        }
        Path root = Path.of(toml.toURI()).getParent().getParent();
        Class<?> found = null;
        List<Class<?>> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
                    found = type;
                }
                // NeoForge's @EventBusSubscriber also picks a bus and sides and may leave modid
                // empty; here the modid must match exactly, and every match is registered on the
                // game bus.
                if (type.isAnnotationPresent(EventBusSubscriber.class) && type.getAnnotation(EventBusSubscriber.class).modid().equals(modId)) {
                    subscribers.add(type);
                }
                if (type.isAnnotationPresent(GameTestHolder.class) && type.getAnnotation(GameTestHolder.class).value().equals(modId)) {
                    gameTestHolders.add(type);
                }
            }
        }
        if (found == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root);
        }
        modClass = found;
        // FML sets the dist from how the game was launched; this stub always picks CLIENT, so the
        // client registration events below always fire.
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().build();
        // FML also loads each registered config from its file while loading; this launcher reads
        // no config file, so every value keeps its default.
        container = new ModContainer(modId);
        // FML accepts a mod constructor taking any of the event bus, container and dist, in any
        // order; this stub needs exactly (IEventBus, ModContainer).
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        subscribers.forEach(NeoForge.EVENT_BUS::register);
        BuiltInRegistries.REGISTRIES.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        // FML also posts common and client setup events on the mod bus; none of them fire here.
        modBus.post(new RegisterPayloadHandlersEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            Minecraft minecraft = Minecraft.getInstance();
            modBus.post(new EntityRenderersEvent.RegisterRenderers(minecraft.entityRenderers));
            modBus.post(new RegisterGuiLayersEvent(minecraft.guiLayers));
            modBus.post(new RegisterKeyMappingsEvent(minecraft.options.keyMappings));
        }
        Language.loadNamespace(modId);
    }

    /** Boots the mod once; later calls return the same launch. */
    public static synchronized Launcher boot() {
        if (booted == null) {
            try {
                booted = new Launcher();
            } catch (Exception exception) {
                throw new IllegalStateException("The mod failed to load", exception);
            }
        }
        return booted;
    }

    public ModContainer container() {
        return container;
    }

    public List<Class<?>> gameTestHolders() {
        return gameTestHolders;
    }

    public static MinecraftServer openWorld() {
        return openWorld(new HashMap<>());
    }

    /** Closes the open world, if any, and opens the given save with the player "Player" joined. */
    public static synchronized MinecraftServer openWorld(Map<String, CompoundTag> save) {
        boot();
        if (server != null) {
            server.stopServer();
        }
        server = new MinecraftServer(save);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(
                UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player"),
                ClientInformation.createDefault());
        server.getPlayerList().placeNewPlayer(player);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.level = new ClientLevel(player.serverLevel());
        minecraft.player = new LocalPlayer(minecraft.level, player);
        return server;
    }

    public static void main(String[] args) {
        Launcher launcher = boot();
        System.out.println("Mod " + launcher.modId + " (" + launcher.modClass.getName() + ") loaded on the "
                + FMLEnvironment.dist + " dist");
        entries(BuiltInRegistries.ITEM, launcher.modId).forEach((id, item) -> System.out.println("Item " + id
                + ": stacks to " + item.getMaxStackSize() + (item.isFireResistant() ? ", fire resistant" : "")));
        entries(BuiltInRegistries.BLOCK, launcher.modId).forEach((id, block) ->
                System.out.println("Block " + id + ": " + block.properties()));
        entries(BuiltInRegistries.ENTITY_TYPE, launcher.modId).forEach((id, type) -> System.out.println("Entity type "
                + id + ": " + type.getCategory() + ", " + type.getWidth() + " x " + type.getHeight()
                + ", tracking range " + type.clientTrackingRange() + ", update interval " + type.updateInterval()));
        entries(BuiltInRegistries.CREATIVE_MODE_TAB, launcher.modId).forEach((id, tab) -> System.out.println(
                "Creative tab " + id + ": title " + ((MutableComponent) tab.getDisplayName()).getKey()
                        + " (" + tab.getDisplayName().getString() + "), icon " + itemId(tab.getIconItem())
                        + ", items " + tab.getDisplayItems().stream().map(Launcher::itemId).toList()));
        launcher.container.getConfigs().forEach((type, spec) -> spec.getValues().forEach(value ->
                System.out.println("Config " + type + " " + value)));
        PayloadRegistrar.PAYLOADS.forEach((id, payload) -> System.out.println("Payload " + id + ": play to "
                + (payload.toClient() ? "client" : "server") + ", version " + payload.version()));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.entityRenderers.forEach((type, provider) -> System.out.println("Renderer for "
                + BuiltInRegistries.ENTITY_TYPE.getKey(type) + ": "
                + provider.create(new EntityRendererProvider.Context()).getClass().getSimpleName()));
        System.out.println("GUI layers, bottom to top: " + minecraft.guiLayers.stream().map(Map.Entry::getKey).toList());
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            System.out.println("Key mapping " + mapping.getName() + ": key " + mapping.getKey() + ", category "
                    + mapping.getCategory());
        }
        ServerPlayer player = openWorld().getPlayerList().getPlayers().getFirst();
        System.out.println("Player " + player.getGameProfile().getName() + " (" + player.getUUID() + ") joined "
                + player.level().dimension().location() + " at " + player.position());
        for (Player.Message message : player.messages) {
            System.out.println((message.actionBar() ? "Action bar: " : "Chat: ") + message.text().getString());
        }
    }

    private static <T> Map<ResourceLocation, T> entries(Registry<T> registry, String namespace) {
        Map<ResourceLocation, T> entries = new LinkedHashMap<>(registry.entries());
        entries.keySet().removeIf(id -> !id.namespace().equals(namespace));
        return entries;
    }

    private static String itemId(ItemStack stack) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
