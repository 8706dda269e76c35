/*
 * Holds the mod's namespace and shared logger, and builds identifiers in that namespace; the class
 * cannot be instantiated.
 */
package com.valtara.backtogreece;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;

public final class BackToGreece {
    public static final String MODID = "backtogreece";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }

    private BackToGreece() {}
}
