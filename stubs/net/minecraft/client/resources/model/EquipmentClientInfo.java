// Stand-in for Minecraft: net.minecraft.client.resources.model.EquipmentClientInfo, the layer kinds equipment is drawn in.
package net.minecraft.client.resources.model;

public final class EquipmentClientInfo {
    public enum LayerType {
        HORSE_BODY;

        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private EquipmentClientInfo() {
    }
}
