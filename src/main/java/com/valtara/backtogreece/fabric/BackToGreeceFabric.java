/*
 * Sets up the mod on Fabric at startup, in a fixed order. The config is loaded first. Then come
 * blocks, block entities, sounds, structures, placement modifiers, entity attributes, and loot and
 * biome modifiers. After that the items are registered, then creative tabs, commands, networking
 * and the per-feature tickers. Finally, Holder slots are filled so loader-independent code can
 * reach Fabric networking and cross-module handlers, two data reload listeners are added, and
 * honour-bonus hooks are attached to join and respawn. Every item key is built by key() under
 * MOD_ID, and the small helpers simpleItem and blockItem share that key logic.
 */
package com.valtara.backtogreece.fabric;

import com.valtara.backtogreece.BackToGreece;
import com.valtara.backtogreece.divine.Boons;
import com.valtara.backtogreece.divine.GodEnchantmentEffects;
import com.valtara.backtogreece.divine.PlayerLogoutCleanup;
import com.valtara.backtogreece.divine.ShadeDismisser;
import com.valtara.backtogreece.event.impl.DionysusRitesEvent;
import com.valtara.backtogreece.event.impl.ErisAppleEvent;
import com.valtara.backtogreece.glory.EpithetRegistry;
import com.valtara.backtogreece.glory.RelicBlessingEffects;
import com.valtara.backtogreece.item.GuideBookContent;
import com.valtara.backtogreece.item.GuideBookItem;
import com.valtara.backtogreece.item.NationShields;
import com.valtara.backtogreece.item.OathCompassItem;
import com.valtara.backtogreece.item.Relic;
import com.valtara.backtogreece.item.RelicBlessings;
import com.valtara.backtogreece.item.RelicItem;
import com.valtara.backtogreece.legacy.Legacy;
import com.valtara.backtogreece.nation.DiscordHolder;
import com.valtara.backtogreece.net.ServerPacketSender;
import com.valtara.backtogreece.npc.ErrandDialogOpener;
import com.valtara.backtogreece.npc.NpcNames;
import com.valtara.backtogreece.worldgen.CityStructureMatcher;
import com.valtara.backtogreece.worldgen.city.CityStructure;

import java.util.Map;
import java.util.function.UnaryOperator;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Fabric mod entry point: registries and event hookups. */
public final class BackToGreeceFabric implements ModInitializer {

    /**
     * The namespace for every item key built by key(), so an item registered at "bronze_coin"
     * becomes backtogreece:bronze_coin.
     */
    public static final String MOD_ID = "backtogreece";

    @Override
    public void onInitialize() {
        // Load the config before anything else is registered.
        ModConfig.load();

        // Block registration runs before the block items further down, which wrap blocks taken
        // from ModBlocksRegistration.
        ModBlocksRegistration.register();
        ModBlockEntitiesRegistration.register();
        ModSoundsRegistration.register();
        ModStructuresRegistration.register();
        ModPlacementModifiersRegistration.register();
        // Entity attributes, loot modifiers and biome modifiers.
        ModEntitiesRegistration.registerAttributes();
        ModLootModifiersRegistration.register();
        ModBiomeModifiersRegistration.register();

        // ── simple items ──
        simpleItem("bronze_coin", p -> p);
        simpleItem("silver_coin", p -> p);
        simpleItem("gold_coin", p -> p);
        simpleItem("chariot_kit", p -> p);
        // Both shields share the property tweaks from NationShields::properties.
        simpleItem("shield_of_troy", NationShields::properties);
        simpleItem("shield_of_mycenae", NationShields::properties);
        blockItem("altar", ModBlocksRegistration.ALTAR);
        blockItem("trojan_horse", ModBlocksRegistration.TROJAN_HORSE);
        blockItem("olive_leaves", ModBlocksRegistration.OLIVE_LEAVES);
        // One item per relic, registered under the relic's id, stacking to 16.
        for (final Relic relic : Relic.values()) {
            // Keys come from relic.id(), so two relics with the same id would collide in the item
            // registry.
            final ResourceKey<Item> relicKey = key(relic.id());
            Registry.register(BuiltInRegistries.ITEM, relicKey,
                    new RelicItem(new Item.Properties().setId(relicKey).stacksTo(16), relic));
        }

        ModCreativeTabsRegistration.register();
        BackToGreeceCommandsRegistration.register();
        ModNetworking.register();
        CharonsObolFabricTicker.register();
        GuideBookGiverFabricTicker.register();
        RelicBlessingsFabricTicker.register();
        HomecomingFabricTicker.register();
        CampRumorsFabricTicker.register();
        SiegeWatcherFabricTicker.register();
        WarCampGarrisonFabricTicker.register();
        WarGroupSpawnerFabricTicker.register();
        CityPopulationFabricTicker.register();
        CityPresenceFabricTicker.register();
        BackToGreeceGameEventsFabricTicker.register();
        TrojanHorseInteractionsFabricTicker.register();
        FriendlyFireFabricTicker.register();
        GateOpenerFabricTicker.register();
        NemeanBeastEventFabricTicker.register();
        BoonsFabricTicker.register();
        GodEnchantmentEffectsFabricTicker.register();

        // ── the Guide Book: a single-stack item carrying prebuilt written-book content ──
        final ResourceKey<Item> guideBookKey = key("guide_book");
        // The book content is built once at startup and attached as a default component, so every
        // guide book carries the same pages.
        Registry.register(BuiltInRegistries.ITEM, guideBookKey, new GuideBookItem(new Item.Properties()
                .setId(guideBookKey)
                .stacksTo(1)
                .component(DataComponents.WRITTEN_BOOK_CONTENT, GuideBookContent.build())));

        // ── common wiring: attachments and the loader-specific holders used by common code ──
        ModAttachmentsRegistration.bind();
        // Common code sends packets to players through ServerPacketSender.Holder, which is bound
        // here to Fabric's ServerPlayNetworking::send.
        ServerPacketSender.Holder.set(ServerPlayNetworking::send);
        // These bindings let common code open the errand dialog, check who holds Eris's discord,
        // and dismiss shades without depending on the event or boon classes.
        ErrandDialogOpener.Holder.set(DionysusRitesEvent::openDialog);
        DiscordHolder.Holder.set(ErisAppleEvent.Discord::holds);
        ShadeDismisser.Holder.set(Boons::dismissShades);
        // On logout: dismiss the player's shades and drop their boon and enchantment bookkeeping.
        PlayerLogoutCleanup.Holder.set(player -> {
            Boons.dismissShades(player);
            Boons.forget(player.getUUID());
            GodEnchantmentEffects.forget(player.getUUID());
        });
        // Relic blessings: glory multiplier and protection against the death penalty.
        RelicBlessingEffects.Holder.set(new RelicBlessingEffects() {
            // The anonymous class adapts the two static RelicBlessings methods to the
            // RelicBlessingEffects interface that the glory code reads.
            public double gloryMultiplier(final ServerPlayer player) {
                return RelicBlessings.gloryMultiplier(player);
            }

            public boolean wardsAgainstDeathPenalty(final ServerPlayer player) {
                return RelicBlessings.wardsAgainstDeathPenalty(player);
            }
        });
        // City structures are recognised by type.
        CityStructureMatcher.Holder.set(
                structure -> structure instanceof CityStructure);

        // ── the Oath Compass: a single-stack item with a forced enchantment glint ──
        final ResourceKey<Item> oathCompassKey = key("oath_compass");
        // The glint override is set to true, so the compass always shows the enchantment shimmer
        // without carrying any enchantments.
        Registry.register(BuiltInRegistries.ITEM, oathCompassKey, new OathCompassItem(new Item.Properties()
                .setId(oathCompassKey)
                .stacksTo(1)
                .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)));

        // Data-driven epithets: data/<namespace>/epithets/*.json, reloaded on /reload.
        ResourceLoader.get(PackType.SERVER_DATA).registerReloadListener(
                BackToGreece.id("epithets"),
                new SimpleJsonResourceReloadListener<EpithetRegistry.EpithetPool>(
                        EpithetRegistry.EpithetPool.CODEC, FileToIdConverter.json("epithets")) {

                    // Receives the decoded pools from every epithets JSON across all namespaces,
                    // keyed by identifier, and hands the whole map to EpithetRegistry on each
                    // reload.
                    @Override
                    protected void apply(final Map<Identifier, EpithetRegistry.EpithetPool> loaded,
                            final ResourceManager manager, final ProfilerFiller profiler) {
                        EpithetRegistry.applyPools(loaded);
                        BackToGreece.LOGGER.info("Loaded epithet pools");
                    }
                });

        // Data-driven NPC name pools: data/<namespace>/npc_names/*.json, reloaded on /reload.
        ResourceLoader.get(PackType.SERVER_DATA).registerReloadListener(
                BackToGreece.id("npc_names"),
                new SimpleJsonResourceReloadListener<NpcNames.NamePool>(
                        NpcNames.NamePool.CODEC, FileToIdConverter.json("npc_names")) {

                    // Works like the epithet listener, with the map of decoded name pools passed
                    // whole to NpcNames.applyPools.
                    @Override
                    protected void apply(final Map<Identifier, NpcNames.NamePool> pools,
                            final ResourceManager manager, final ProfilerFiller profiler) {
                        NpcNames.applyPools(pools);
                        BackToGreece.LOGGER.info("Loaded NPC name pools");
                    }
                });

        // Reapply the honour bonus after respawn and on join.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                Legacy.applyHonourBonus(newPlayer));
        // Respawn passes newPlayer because respawning creates a fresh player entity, while join
        // hands over the joining player directly.
        ServerPlayerEvents.JOIN.register(Legacy::applyHonourBonus);
    }

    private static ResourceKey<Item> key(final String path) {
        // Builds a key in the item registry under MOD_ID, for example key("oath_compass") gives
        // backtogreece:oath_compass.
        return ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MOD_ID, path));
    }

    private static void simpleItem(final String path, final UnaryOperator<Item.Properties> properties) {
        final ResourceKey<Item> itemKey = key(path);
        // setId is applied before the caller's operator, so tweaks such as
        // NationShields::properties receive properties that already carry the id.
        Registry.register(BuiltInRegistries.ITEM, itemKey, new Item(properties.apply(new Item.Properties().setId(itemKey))));
    }

    private static void blockItem(final String path, final Block block) {
        final ResourceKey<Item> itemKey = key(path);
        // useBlockDescriptionPrefix makes the item use its block's translation key for its name.
        Registry.register(BuiltInRegistries.ITEM, itemKey, new BlockItem(block,
                new Item.Properties().setId(itemKey).useBlockDescriptionPrefix()));
    }
}
