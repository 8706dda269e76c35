/*
 * Provides the /btg command, which reads and changes each player's legacy data through
 * PlayerLegacyData. func_184881_a resolves the sender to a player and dispatches on the first
 * argument. status prints nation, glory and five favor values. warband toggles the sender's owned
 * NPCs in the world's entity list, renounce clears the nation and halves glory, and boon grants
 * timed effects from the most-favored god. Boon cooldowns are stored in the same data compound as
 * absolute world times.
 */
package com.valtara.backtogreece.legacy;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;

public class LegacyCommand extends CommandBase {
    @Override public String func_71517_b() { return "btg"; }
    @Override public String func_71518_a(ICommandSender sender) { return "/btg <status|warband|boon|renounce>"; }
    @Override public int func_82362_a() { return 0; }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        EntityPlayerMP player = func_71521_c(sender);
        // With no argument the command shows status. Subcommand matching ignores case.
        if (args.length == 0 || "status".equalsIgnoreCase(args[0])) {
            status(player);
        } else if ("warband".equalsIgnoreCase(args[0])) {
            warband(player);
        } else if ("renounce".equalsIgnoreCase(args[0])) {
            PlayerLegacyData.setNation(player, PlayerLegacyData.NONE);
            // Integer division rounds down, so 7 glory becomes 3 and 1 becomes 0. The halved value
            // is written straight into the data compound under "Glory".
            PlayerLegacyData.get(player).func_74768_a("Glory", PlayerLegacyData.glory(player) / 2);
            ModContent.say(player, "You renounced your oath and lost half your glory.");
        } else if ("boon".equalsIgnoreCase(args[0]) && args.length > 1) {
            // Any second word other than "greater" selects tier 2, so "/btg boon lesser" and "/btg
            // boon x" both give the lesser boon. A bare "/btg boon" falls through to the usage
            // error.
            boon(player, "greater".equalsIgnoreCase(args[1]) ? 3 : 2);
        } else {
            throw new WrongUsageException(func_71518_a(sender));
        }
    }

    private void status(EntityPlayer player) {
        int nation = PlayerLegacyData.nation(player);
        // Any nation value other than TROY or MYCENAE is printed as None.
        ModContent.say(player, "Nation: " + (nation == PlayerLegacyData.TROY ? "Troy" : nation == PlayerLegacyData.MYCENAE ? "Mycenae" : "None")
                + ". Glory: " + PlayerLegacyData.glory(player) + ".");
        // Favor indices 0 to 4 are listed in the same order that boon's switch and the tick
        // handler use.
        ModContent.say(player, "Favor \u00e2\u20ac\u201d Zeus " + PlayerLegacyData.favor(player, 0)
                + ", Poseidon " + PlayerLegacyData.favor(player, 1)
                + ", Hades " + PlayerLegacyData.favor(player, 2)
                + ", Athena " + PlayerLegacyData.favor(player, 3)
                + ", Ares " + PlayerLegacyData.favor(player, 4) + ".");
    }

    private void warband(EntityPlayer player) {
        int count = 0;
        // Only entities in field_72996_f are visited, and the reply calls these the loaded
        // members.
        for (Entity entity : player.field_70170_p.field_72996_f) {
            if (entity instanceof EntityGreekNpc) {
                EntityGreekNpc npc = (EntityGreekNpc) entity;
                if (npc.isOwnedBy(player)) {
                    npc.toggleDismissed();
                    // Recalled members are lined up in rows of three beside the player
                    if (!npc.isDismissed()) {
                        // count also advances for members that were just dismissed, so the grid
                        // slot depends on list position. For example, the fifth owned member
                        // (count 4) goes to x+1, z+1.
                        npc.func_70107_b(player.field_70165_t + (count % 3), player.field_70163_u, player.field_70161_v + (count / 3));
                    }
                    count++;
                }
            }
        }
        ModContent.say(player, count == 0 ? "You have no loaded warband members." : "Toggled " + count + " warband members.");
    }

    private void boon(EntityPlayer player, int tier) {
        // Tier 3 needs 90 favor and tier 2 needs 50.
        int required = tier == 3 ? 90 : 50;
        // The god with the highest favor that meets the requirement grants the boon
        int god = -1, best = -1;
        // The strict comparison with best means a tie goes to the lower index. For example, favors
        // 60, 80, 80, 0, 0 at tier 2 pick index 1.
        for (int i = 0; i < 5; i++) if (PlayerLegacyData.favor(player, i) >= required && PlayerLegacyData.favor(player, i) > best) { god = i; best = PlayerLegacyData.favor(player, i); }
        if (god < 0) { ModContent.say(player, "You need " + required + " favor with a god for this boon."); return; }
        NBTTagCompound data = PlayerLegacyData.get(player);
        String key = "BoonCooldown" + tier;
        long now = player.field_70170_p.func_82737_E();
        long cooldown = tier == 3 ? 12_000L : 3_600L;
        // The key holds the world time at which the boon is usable again. A missing key reads as
        // 0, so the first use passes.
        if (now < data.func_74763_f(key)) { ModContent.say(player, "That boon is still recharging."); return; }
        // Each tier has its own key, so a lesser boon that is recharging does not block the
        // greater one. For example, tier 2 used at time 10000 stays locked until 13600.
        data.func_74772_a(key, now + cooldown);
        // Tier 3 lasts 1200 ticks at amplifier 2 and tier 2 lasts 400 at amplifier 1. The second
        // effects in cases 1 and 3 always use amplifier 0.
        int duration = tier == 3 ? 1_200 : 400;
        int amp = tier == 3 ? 2 : 1;
        switch (god) {
            // Lightning strikes every Greek NPC in the player's box, grown by 16 or 8 blocks,
            // whose nation differs from the player's. That includes nationless NPCs whenever the
            // player has a nation.
            case 0: for (Entity e : player.field_70170_p.func_72839_b(player, player.func_174813_aQ().func_186662_g(tier == 3 ? 16.0 : 8.0)))
                if (e instanceof EntityGreekNpc && ((EntityGreekNpc) e).getNation() != PlayerLegacyData.nation(player))
                    player.field_70170_p.func_72942_c(new EntityLightningBolt(player.field_70170_p, e.field_70165_t, e.field_70163_u, e.field_70161_v, false));
                break;
            case 1: player.func_70690_d(new PotionEffect(MobEffects.field_76427_o, duration, amp)); player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, duration, 0)); break;
            case 2: player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, duration, amp)); break;
            case 3: player.func_70690_d(new PotionEffect(MobEffects.field_76422_e, duration, amp)); player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, duration, 0)); break;
            case 4: player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, duration, amp)); break;
            default: break;
        }
        // god is between 0 and 4 here, because a negative value returned earlier.
        ModContent.say(player, AltarBlock.GODS[god] + " grants the " + (tier == 3 ? "greater" : "lesser") + " boon.");
    }
}
