/*
 * Static helpers that read a typed value by key from a class_2487 tag; each one passes the tag's
 * lookup result through orElse, so the caller's fallback is returned when the lookup yields no
 * value.
 */
package com.valtara.backtogreece.util;

import net.minecraft.class_2487;

public final class NbtCompat {
	/**
	 * The private constructor stops this holder of static helpers from being instantiated.
	 */
	private NbtCompat() {}

	public static String getStringOr(class_2487 tag, String key, String fallback) {
		return tag.method_10558(key).orElse(fallback);
	}

	public static boolean getBooleanOr(class_2487 tag, String key, boolean fallback) {
		return tag.method_10577(key).orElse(fallback);
	}

	public static int getIntOr(class_2487 tag, String key, int fallback) {
		return tag.method_10550(key).orElse(fallback);
	}

	public static long getLongOr(class_2487 tag, String key, long fallback) {
		return tag.method_10537(key).orElse(fallback);
	}

	public static int[] getIntArrayOr(class_2487 tag, String key, int[] fallback) {
		return tag.method_10561(key).orElse(fallback);
	}

	public static float getFloatOr(class_2487 tag, String key, float fallback) {
		return tag.method_10583(key).orElse(fallback);
	}
}
