package com.valtara.backtogreece.client.render;

import net.minecraft.client.renderer.entity.state.HorseRenderState;

/**
 * The render state of a warhorse: whether it pulls a chariot, and which way the chariot's
 * wheels spin.
 */
public class WarHorseRenderState extends HorseRenderState {
    public boolean hasChariot;
    /**
     * Stays at 1.0 unless something sets it.
     */
    public float chariotSpinDirection = 1.0F;
}
