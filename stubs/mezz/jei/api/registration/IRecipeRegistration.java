// Stand-in for the JEI API: mezz.jei.api.registration.IRecipeRegistration, keeps the info pages plugins register per item.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class IRecipeRegistration {
    private final Map<Item, List<Component>> info = new HashMap<>();

    /** Adds paragraphs to the item's info page. */
    public void addIngredientInfo(ItemLike item, Component... lines) {
        info.computeIfAbsent(item.asItem(), k -> new ArrayList<>()).addAll(List.of(lines));
    }

    /** The item's info page, empty when no plugin gave one. */
    public List<Component> getIngredientInfo(Item item) {
        return info.getOrDefault(item, List.of());
    }
}
