/*
 * Adds a horse that can be fitted with a chariot, held as a boolean on the entity's data manager
 * and saved to NBT under "Chariot". Using a CHARIOT_KIT on a horse without one sets the flag on
 * the server side, takes one kit unless player.field_71075_bZ.field_75098_d is set, plays a sound
 * and messages the player. After that, interacting with the horse while nobody rides it seats the
 * player directly. usesStandingPose and shouldRiderSit both read the same flag, so rider posing
 * follows it.
 */
package com.valtara.backtogreece.legacy;

import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

public class EntityWarHorse extends EntityHorse {

    /**
     * Registered in func_70088_a with a default of false. Every read and write in this class goes
     * through field_70180_af with this key.
     */
    private static final DataParameter<Boolean> CHARIOT = EntityDataManager.func_187226_a(EntityWarHorse.class, DataSerializers.field_187198_h);

    public EntityWarHorse(World world) {
        super(world);
        func_110234_j(true);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Runs after super so the inherited parameters are registered first, which means a new
        // horse starts without a chariot.
        field_70180_af.func_187214_a(CHARIOT, false);
    }

    public boolean hasChariot() {
        return field_70180_af.func_187225_a(CHARIOT);
    }

    /**
     * True only when the player's mount is a war horse with the flag set. Any other mount, or no
     * mount at all, fails the instanceof test and gives false.
     */
    public static boolean usesStandingPose(EntityPlayer player) {
        return player.func_184187_bx() instanceof EntityWarHorse
                && ((EntityWarHorse) player.func_184187_bx()).hasChariot();
    }

    /**
     * The base renderer sets the rider model's riding flag from this after the pre-render event,
     * so a chariot's riders are drawn standing only when it answers false.
     */
    @Override
    public boolean shouldRiderSit() {
        return !hasChariot();
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // A kit is only taken while no chariot is fitted. Using a kit on a fitted horse falls
        // through to the mounting branch below.
        if (!stack.func_190926_b() && stack.func_77973_b() == ModContent.CHARIOT_KIT && !hasChariot()) {
            // State changes only when field_72995_K is false. Both sides still return true, so the
            // interaction counts as handled on each.
            if (!field_70170_p.field_72995_K) {
                field_70180_af.func_187227_b(CHARIOT, true);
                if (!player.field_71075_bZ.field_75098_d) {
                    stack.func_190918_g(1);
                }
                field_70170_p.func_184133_a(null, func_180425_c(), ModContent.HORSE_OPENS, SoundCategory.NEUTRAL, 1.0F, 1.0F);
                ModContent.say(player, "Chariot fitted. Right-click the horse again to ride standing.");
            }
            return true;
        }

        // With a chariot fitted, an empty horse is mounted directly on interaction
        if (hasChariot() && !func_184207_aI()) {
            if (!field_70170_p.field_72995_K) {
                player.func_184220_m(this);
            }
            return true;
        }
        // Horses without a chariot, or ones already carrying someone, keep the base horse
        // behaviour.
        return super.func_184645_a(player, hand);
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Chariot", hasChariot());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A tag without the "Chariot" key reads as false, so the horse loads with no chariot.
        field_70180_af.func_187227_b(CHARIOT, tag.func_74767_n("Chariot"));
    }
}
