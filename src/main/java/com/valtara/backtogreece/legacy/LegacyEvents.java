/*
 * Forge event handlers for the legacy system. On login a guide book is given once. On clone the
 * legacy data is copied into the new player entity. Player kills of enemy Greek NPCs award glory.
 * Every 40 ticks each player's short effects are refreshed for gods with at least 20 favor. On
 * worlds with players, a random raid starts once on every tenth day in each dimension.
 * lastEventDay is the only state this instance keeps, and it lives in memory only.
 */
package com.valtara.backtogreece.legacy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class LegacyEvents {

    /**
     * Maps dimension id to the last day an event started there, so each dimension triggers at most
     * once per qualifying day.
     */
    private final Map<Integer, Long> lastEventDay = new HashMap<>();

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        EntityPlayer player = event.player;
        NBTTagCompound data = PlayerLegacyData.get(player);
        // The "GuideReceived" flag in the legacy data is set after the give, which stops later
        // logins from repeating it.
        if (!data.func_74767_n("GuideReceived")) {
            player.field_71071_by.func_70441_a(new ItemStack(ModContent.GUIDE_BOOK));
            data.func_74757_a("GuideReceived", true);
            ModContent.say(player, "You received the Back to Greece guide. Right-click it to begin.");
        }
    }
    @SubscribeEvent
    public void clone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        // Carries the legacy data over to the new player entity after death or dimension change
        NBTTagCompound original = PlayerLegacyData.get(event.getOriginal()).func_74737_b();
        NBTTagCompound persisted = event.getEntityPlayer().getEntityData().func_74775_l("PlayerPersisted");
        persisted.func_74782_a("BackToGreece", original);
        // The compound is put back under "PlayerPersisted" so the entry exists even when the
        // lookup above found none.
        event.getEntityPlayer().getEntityData().func_74782_a("PlayerPersisted", persisted);
    }

    @SubscribeEvent
    public void death(LivingDeathEvent event) {
        // Deaths whose source entity is not a player give nothing.
        if (!(event.getSource().func_76346_g() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getSource().func_76346_g();
        if (event.getEntityLiving() instanceof EntityGreekNpc) {
            EntityGreekNpc npc = (EntityGreekNpc) event.getEntityLiving();
            // Neutral NPCs and NPCs of the killer's own nation give no glory. A player whose
            // nation is NONE gains glory from any NPC that has a nation.
            if (npc.getNation() != PlayerLegacyData.NONE && npc.getNation() != PlayerLegacyData.nation(player)) {
                // A champion gives 25, a captain 10, and every other role 2.
                int gain = npc.getRole() == EntityGreekNpc.CHAMPION ? 25 : npc.getRole() == EntityGreekNpc.CAPTAIN ? 10 : 2;
                PlayerLegacyData.addGlory(player, gain);
                ModContent.say(player, "+" + gain + " glory. Total: " + PlayerLegacyData.glory(player) + ".");
            }
        }
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs on the server at the end of every 40th tick of the player's age. Each effect lasts
        // 60 ticks, so it is renewed 20 ticks before it would run out while the favor stays at 20
        // or more. The two trailing flags make it ambient with no particles.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K || event.player.field_70173_aa % 40 != 0) return;
        EntityPlayer player = event.player;
        if (PlayerLegacyData.favor(player, 0) >= 20) player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 60, 0, true, false));
        if (PlayerLegacyData.favor(player, 1) >= 20 && player.func_70090_H()) player.func_70690_d(new PotionEffect(MobEffects.field_76427_o, 60, 0, true, false));
        if (PlayerLegacyData.favor(player, 2) >= 20) player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 60, 0, true, false));
        if (PlayerLegacyData.favor(player, 3) >= 20) player.func_70690_d(new PotionEffect(MobEffects.field_76422_e, 60, 0, true, false));
        if (PlayerLegacyData.favor(player, 4) >= 20) player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 60, 0, true, false));
    }

    @SubscribeEvent
    public void worldTick(TickEvent.WorldTickEvent event) {
        // Skips client worlds, and worlds with no players so that the random pick below has
        // someone to choose.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K || event.world.field_73010_i.isEmpty()) return;
        // 24000 ticks make one day of total world time. For example, time 240000 is day 10, which
        // triggers, while day 0 is excluded.
        long day = event.world.func_82737_E() / 24_000L;
        // One event per dimension on every tenth day
        if (day == 0 || day % 10 != 0 || lastEventDay.getOrDefault(event.world.field_73011_w.getDimension(), -1L) == day) return;
        // The day is recorded before spawning, so the rest of that 24000-tick day returns early in
        // this dimension.
        lastEventDay.put(event.world.field_73011_w.getDimension(), day);
        EntityPlayer target = event.world.field_73010_i.get(event.world.field_73012_v.nextInt(event.world.field_73010_i.size()));
        // nextInt(5) gives types 0 to 4. Type 4 reaches the final else branch.
        beginEvent(event.world, target, event.world.field_73012_v.nextInt(5));
    }

    private void beginEvent(World world, EntityPlayer player, int type) {
        // The centre is the target player's position moved by -8 to 8 blocks on x and z, then
        // passed through func_175645_m.
        BlockPos pos = world.func_175645_m(player.func_180425_c().func_177982_a(world.field_73012_v.nextInt(17) - 8, 0, world.field_73012_v.nextInt(17) - 8));
        world.func_184133_a(null, player.func_180425_c(), ModContent.EVENT_BEGINS, SoundCategory.PLAYERS, 1, 1);
        if (type == 0) {
            ModContent.say(player, "Sons of Poseidon are attacking from the shore. Defeat them.");
            // Types 0 and 3 differ only in message and count (6 against 8). Both spawn soldiers of
            // the nation opposing the target.
            spawnSoldiers(world, pos, opposite(player), 6);
        } else if (type == 1) {
            ModContent.say(player, "The dead are rising. Defeat them before dawn.");
            for (int i = 0; i < 8; i++) { EntityZombie z = new EntityZombie(world); place(world, z, pos, i); }
        } else if (type == 2) {
            ModContent.say(player, "A hostile wolf pack is closing in. Survive the attack.");
            for (int i = 0; i < 6; i++) { EntityWolf wolf = new EntityWolf(world); wolf.func_70916_h(true); place(world, wolf, pos, i); }
        } else if (type == 3) {
            ModContent.say(player, "Enemy warriors challenge you. Defeat them.");
            spawnSoldiers(world, pos, opposite(player), 8);
        } else {
            ModContent.say(player, "The Nemean Beast is nearby. Kill it.");
            EntityWolf beast = new EntityWolf(world);
            beast.func_96094_a("Nemean Beast");
            beast.func_174805_g(true);
            // Max health is raised to 80 before health is set, since health cannot exceed the
            // maximum.
            beast.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(80.0);
            beast.func_70606_j(80.0F);
            beast.func_70916_h(true);
            place(world, beast, pos, 0);
        }
    }

    /**
     * TROY players face MYCENAE. Players of MYCENAE or NONE face TROY.
     */
    private int opposite(EntityPlayer player) { return PlayerLegacyData.nation(player) == PlayerLegacyData.TROY ? PlayerLegacyData.MYCENAE : PlayerLegacyData.TROY; }

    private void spawnSoldiers(World world, BlockPos pos, int nation, int count) {
        for (int i = 0; i < count; i++) {
            EntityGreekNpc npc = new EntityGreekNpc(world);
            npc.setNation(nation);
            // The first soldier of each group is a captain and the rest are hoplites.
            npc.setRole(i == 0 ? EntityGreekNpc.CAPTAIN : EntityGreekNpc.HOPLITE);
            place(world, npc, pos, i);
        }
    }

    private void place(World world, Entity entity, BlockPos pos, int i) {
        // Each entity lands within 4 blocks of the centre on x and z, one block above the centre's
        // y.
        entity.func_70107_b(pos.func_177958_n() + world.field_73012_v.nextInt(9) - 4, pos.func_177956_o() + 1, pos.func_177952_p() + world.field_73012_v.nextInt(9) - 4);
        world.func_72838_d(entity);
    }
}
