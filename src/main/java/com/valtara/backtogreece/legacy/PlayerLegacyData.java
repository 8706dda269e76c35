/*
 * Keeps a player's nation, glory, per-god favor and claimed altar ids in a BackToGreece compound
 * nested in the player's persisted entity tag. Every accessor first calls get to reach that
 * compound. Glory is floored at 0, and favor is held between 0 and 100, with each favor change
 * also docking a rival god. Inventory helpers count an item across the main inventory list and
 * remove it only when enough is held.
 */
package com.valtara.backtogreece.legacy;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.SoundCategory;

public final class PlayerLegacyData {
    public static final int NONE = 0;
    public static final int TROY = 1;
    public static final int MYCENAE = 2;
    private static final String ROOT = "BackToGreece";

    private PlayerLegacyData() {
    }

    public static NBTTagCompound get(EntityPlayer player) {
        NBTTagCompound persisted = player.getEntityData().func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
        // The put runs only when the key is absent, attaching the compound just read so that
        // writes to it are kept; the same step repeats for ROOT below.
        if (!player.getEntityData().func_74764_b(EntityPlayer.PERSISTED_NBT_TAG)) {
            player.getEntityData().func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, persisted);
        }
        NBTTagCompound data = persisted.func_74775_l(ROOT);
        if (!persisted.func_74764_b(ROOT)) persisted.func_74782_a(ROOT, data);
        return data;
    }

    public static int nation(EntityPlayer player) { return get(player).func_74762_e("Nation"); }
    public static void setNation(EntityPlayer player, int nation) { get(player).func_74768_a("Nation", nation); }
    public static int glory(EntityPlayer player) { return get(player).func_74762_e("Glory"); }

    public static void addGlory(EntityPlayer player, int points) {
        NBTTagCompound data = get(player);
        // Floored at 0, so glory 3 with points -5 stores 0. GLORY_UP plays for any points,
        // negative included.
        data.func_74768_a("Glory", Math.max(0, data.func_74762_e("Glory") + points));
        player.field_70170_p.func_184133_a(null, player.func_180425_c(), ModContent.GLORY_UP, SoundCategory.PLAYERS, 0.7F, 1.0F);
    }

    public static int favor(EntityPlayer player, int god) {
        return get(player).func_74762_e("Favor" + god);
    }

    public static void addFavor(EntityPlayer player, int god, int amount) {
        NBTTagCompound data = get(player);
        // For example, god 3 with amount 20: Favor3 at 90 becomes 100, Favor4 at 10 drops by 15 to
        // 0, and Favor1 at 50 drops to 40.
        data.func_74768_a("Favor" + god, clamp(data.func_74762_e("Favor" + god) + amount));
        // Raising one god's favor lowers a rival's; god 3 also lowers the favor of god 1.
        int rival = god == 0 ? 2 : god == 2 ? 0 : god == 1 ? 3 : god == 3 ? 4 : 3;
        // Rival map: 0 goes to 2, 2 to 0, 1 to 3, 3 to 4, and any other god to 3. The penalty is
        // 15 for god 3 and 10 otherwise, applied even when amount is negative.
        data.func_74768_a("Favor" + rival, clamp(data.func_74762_e("Favor" + rival) - (god == 3 ? 15 : 10)));
        if (god == 3) data.func_74768_a("Favor1", clamp(data.func_74762_e("Favor1") - 10));
    }

    private static int clamp(int value) { return Math.max(0, Math.min(100, value)); }

    public static boolean hasClaim(EntityPlayer player, String id) {
        // Type 8 selects a list of string tags; the search is linear.
        NBTTagList list = get(player).func_150295_c("AltarClaims", 8);
        for (int i = 0; i < list.func_74745_c(); i++) if (id.equals(list.func_150307_f(i))) return true;
        return false;
    }

    public static void claim(EntityPlayer player, String id) {
        NBTTagCompound data = get(player);
        NBTTagList list = data.func_150295_c("AltarClaims", 8);
        // No duplicate check is made, so claiming an id twice stores it twice. Re-putting the list
        // attaches it when the key was absent.
        list.func_74742_a(new NBTTagString(id));
        data.func_74782_a("AltarClaims", list);
    }

    public static int count(EntityPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && stack.func_77973_b() == item) count += stack.func_190916_E();
        }
        return count;
    }

    public static boolean consume(EntityPlayer player, Item item, int amount) {
        // When field_75098_d is set, returns true with nothing removed.
        if (player.field_71075_bZ.field_75098_d) return true;
        // Checked first, so removal is all or nothing. For example, amount 5 with stacks of 3 and
        // 4 empties the first stack and leaves 2 in the second.
        if (count(player, item) < amount) return false;
        int left = amount;
        for (int i = 0; i < player.field_71071_by.field_70462_a.size() && left > 0; i++) {
            ItemStack stack = player.field_71071_by.field_70462_a.get(i);
            if (!stack.func_190926_b() && stack.func_77973_b() == item) {
                int used = Math.min(left, stack.func_190916_E());
                stack.func_190918_g(used);
                left -= used;
            }
        }
        return true;
    }
}
