// Stand-in for NeoForge's mod loader (the stand-in host): scans the mod's classes, routes subscribers, constructs @Mod classes.
package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

final class ModLoader {
    static final String PACKAGE = "com.valtara.backtogreece", MODID = "backtogreece";

    final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    final List<Class<?>> classes = scan();
    final ModContainer container = new ModContainer(MODID, modBus);

    /** Constructs the mod and fires the registry, common and client loading events, in NeoForge's order. */
    void load(Path world) {
        // Every @EventBusSubscriber class is subscribed and its modid and dist settings are not
        // read, unlike NeoForge, which skips classes meant for another mod or the other side.
        for (Class<?> c : classes) if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribe(c);
        // @Mod classes are built whatever their dist setting, unlike FML, which leaves out those
        // meant for the other side.
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class)) create(c);
        for (Registry<?> r : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.ENTITY_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES, BuiltInRegistries.SOUND_EVENT,
                BuiltInRegistries.CREATIVE_MODE_TAB, BuiltInRegistries.PLACEMENT_MODIFIER_TYPE, BuiltInRegistries.STRUCTURE_TYPE,
                BuiltInRegistries.STRUCTURE_PIECE, BuiltInRegistries.STRUCTURE_PROCESSOR, BuiltInRegistries.LOOT_CONDITION_TYPE))
            modBus.post(new RegisterEvent(r.key(), r));
        BuiltInRegistries.loadData(Registries.STRUCTURE, Structure.DIRECT_CODEC);
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        loadConfigs(world);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterGuiLayersEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        AddClientReloadListenersEvent assets = modBus.post(new AddClientReloadListenersEvent());
        assets.reloadAll(ResourceManager.classPath("assets"));
        Minecraft.getInstance().getEntityRenderDispatcher().onResourceManagerReload();
        modBus.post(new FMLClientSetupEvent());
    }

    /** The world's server configs: {@code <world>/serverconfig/<file>}, created with the defaults when missing. */
    void loadConfigs(Path world) {
        for (ModConfig config : container.getConfigs()) {
            config.load(world.resolve("serverconfig").resolve(config.getFileName()));
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /** The server-start events: data reload listeners (data from the class path), then commands. */
    void startServer(MinecraftServer server) {
        VanillaCommands.register(server.getCommands().getDispatcher());
        NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent()).reloadAll(ResourceManager.classPath("data"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    /** The class path's classes under the mod's package annotated with {@code mark}. */
    List<Class<?>> annotated(Class<? extends java.lang.annotation.Annotation> mark) {
        return classes.stream().filter(c -> c.isAnnotationPresent(mark)).toList();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void subscribe(Class<?> c) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class type = m.getParameterTypes()[0];
            m.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(sub.priority(), sub.receiveCanceled(), type, e -> {
                try {
                    m.invoke(null, e);
                } catch (InvocationTargetException x) {
                    throw rethrow(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            });
        }
    }

    Object create(Class<?> c) {
        Constructor<?> ctor = c.getDeclaredConstructors()[0];
        // Dist is always CLIENT here, whereas FML passes the side that is actually running.
        Object[] args = Stream.of(ctor.getParameterTypes()).map(t -> t == IEventBus.class ? modBus
                : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null).toArray();
        try {
            ctor.setAccessible(true);
            return ctor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable t) throws E {
        throw (E) t;
    }

    private static List<Class<?>> scan() {
        String dir = PACKAGE.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        ClassLoader cl = ModLoader.class.getClassLoader();
        try {
            for (URL url : Collections.list(cl.getResources(dir))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection jar = (JarURLConnection) url.openConnection();
                    jar.getJarFile().stream().map(JarEntry::getName)
                            .filter(n -> n.startsWith(dir + "/") && n.endsWith(".class")).forEach(names::add);
                } else {
                    Path root = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.map(p -> dir + "/" + root.relativize(p).toString().replace('\\', '/'))
                                .filter(n -> n.endsWith(".class")).forEach(names::add);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            try {
                out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }
}
