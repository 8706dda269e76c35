package com.valtara.backtogreece.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1819;

/**
 * Shield whose item properties are adjusted by {@link NationShields}; it can
 * additionally be repaired with one extra ingredient on top of the default ones.
 */
public final class NationShieldItem extends class_1819 {

    public NationShieldItem(class_1792.class_1793 properties) {
        // Properties pass through NationShields before the superclass receives them.
        super(NationShields.properties(properties));
    }

    @Override
    public boolean method_7878(class_1799 repaired, class_1799 repairItem) {
        // The extra ingredient is checked first; anything else falls back to the default repair
        // rules, so both stay accepted.
        return repairItem.method_31574(class_1802.field_8620) || super.method_7878(repaired, repairItem);
    }
}
