/*
 * Registers the mod's entities, altar tile entity, world generator, event handler and
 * side-specific proxy during pre-initialization, then hands init to the proxy and adds the command
 * when a server starts. Once the server has started, the gameplay tests run only when the
 * environment variable BTG_LEGACY_GAMETEST is exactly "1".
 */
package com.valtara.backtogreece.legacy;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

@Mod(modid = BackToGreeceLegacy.MODID, name = BackToGreeceLegacy.NAME, version = BackToGreeceLegacy.VERSION,
        acceptedMinecraftVersions = "[1.12,1.12.2]", dependencies = "required-after:forge@[14.21.1.2403,)")
public class BackToGreeceLegacy {
    public static final String MODID = "backtogreece";
    public static final String NAME = "Back to Greece";
    public static final String VERSION = "0.4";

    @Mod.Instance(MODID) public static BackToGreeceLegacy INSTANCE;
    /**
     * Forge fills this with a ClientProxy on the client and a CommonProxy on a dedicated server,
     * so client-only work happens only where ClientProxy overrides the hooks.
     */
    @SidedProxy(clientSide = "com.valtara.backtogreece.legacy.ClientProxy", serverSide = "com.valtara.backtogreece.legacy.CommonProxy")
    public static CommonProxy PROXY;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        ModContent.registerEntities();
        // Saved altar tiles are matched by this id, backtogreece:altar, so changing it would stop
        // existing altars from loading their god.
        GameRegistry.registerTileEntity(AltarBlock.TileAltar.class, MODID + ":altar");
        GameRegistry.registerWorldGenerator(new LegacyWorldGenerator(), 20);
        MinecraftForge.EVENT_BUS.register(new LegacyEvents());
        PROXY.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) { PROXY.init(); }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) { event.registerServerCommand(new LegacyCommand()); }

    @Mod.EventHandler
    public void serverStarted(FMLServerStartedEvent event) {
        if ("1".equals(System.getenv("BTG_LEGACY_GAMETEST"))) {
            LegacyGameplayTests.run(FMLCommonHandler.instance().getMinecraftServerInstance());
        }
    }
}
