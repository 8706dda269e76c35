// Stand-in for Minecraft: net.minecraft.world.inventory.EnchantmentMenu, the enchanting table's menu and the offers it
// rolls; the host opens no enchanting table, and the program's mixin on it is applied by the real loader.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantmentMenu {
    private final RandomSource random = RandomSource.create();

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
    }

    /** One enchantment of the table's pool, at the level the cost reaches. */
    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registries, ItemStack stack, int slot, int cost) {
        List<Holder<Enchantment>> all = registries.<Enchantment>lookupOrThrow(Registries.ENCHANTMENT)
                .get(EnchantmentTags.IN_ENCHANTING_TABLE).map(HolderSet.Named::contents).orElse(List.of());
        List<EnchantmentInstance> offers = new ArrayList<>();
        if (all.isEmpty()) return offers;
        Holder<Enchantment> pick = all.get(random.nextInt(all.size()));
        offers.add(new EnchantmentInstance(pick, Math.clamp(cost / 10, 1, pick.value().maxLevel())));
        return offers;
    }
}
