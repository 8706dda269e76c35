// Stand-in for Minecraft: net.minecraft.world.item.ItemStack: an item, a count and its components
// (the item's defaults, changed per stack).
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;

@SuppressWarnings("unchecked")
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
    /** {id, count, components: {type id: value}} with the components that differ from the item's defaults. */
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        out.put("count", stack.count);
        Map<String, Object> changed = new LinkedHashMap<>();
        stack.components.forEach((type, value) -> {
            if (type.codec() != null && !Objects.equals(stack.getItem().components().get(type), value)) {
                changed.put(type.toString(), ((Codec<Object>) type.codec()).write(value));
            }
        });
        if (!changed.isEmpty()) out.put("components", changed);
        return out;
    }, o -> {
        Map<String, Object> in = (Map<String, Object>) o;
        Item item = BuiltInRegistries.ITEM.getOptional(Identifier.parse((String) in.get("id")))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + in.get("id")));
        ItemStack stack = new ItemStack(item, ((Number) in.getOrDefault("count", 1)).intValue());
        ((Map<String, Object>) in.getOrDefault("components", Map.of())).forEach((id, value) -> {
            DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(id));
            stack.components.put(type, type.codec().read(value));
        });
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = new LinkedHashMap<>(this.item == null ? Map.of() : this.item.components());
    }

    public Item getItem() {
        return item == null || count <= 0 ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return getItem() == Items.AIR;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public <T> T remove(DataComponentType<T> type) {
        return (T) components.remove(type);
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        var book = get(DataComponents.WRITTEN_BOOK_CONTENT);
        if (name == null && book != null && !book.title().raw().isBlank()) name = Component.literal(book.title().raw());
        return name != null ? name : getItem().getName(this);
    }

    public boolean isDamageableItem() {
        // The game also requires the stack to lack the unbreakable component, which this stub does
        // not check.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    /**
     * Damage is only floored at 0 here; the game also caps it at the maximum damage.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** Wears the stack; at its last point of durability it breaks (one item of it is used up). */
    public void hurtAndBreak(int amount, LivingEntity owner, EquipmentSlot slot) {
        // Owner and slot are ignored, so every call wears the stack: there is no Unbreaking
        // reduction, creative-mode exemption, server check or break event, unlike the game.
        if (!isDamageableItem() || amount <= 0) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
