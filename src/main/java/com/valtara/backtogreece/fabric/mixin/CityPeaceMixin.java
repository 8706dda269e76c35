/*
 * Injects at the start of Mob.checkSpawnRules so that CityPeace can veto a spawn on the server
 * before the vanilla rules run. A veto makes the check return false. Without one, the vanilla
 * method runs as usual.
 */
package com.valtara.backtogreece.fabric.mixin;

import com.valtara.backtogreece.worldgen.CityPeace;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets {@link CityPeace} deny mob spawns on the server. */
@Mixin(Mob.class)
public abstract class CityPeaceMixin {
	@Inject(method = "checkSpawnRules", at = @At("HEAD"), cancellable = true)
	private void backtogreece$cityPeace(LevelAccessor level, EntitySpawnReason reason, CallbackInfoReturnable<Boolean> cir) {
		// Only a server-side accessor can supply the ServerLevel that CityPeace needs. On any
		// other accessor the vanilla spawn rules run untouched.
		if (level instanceof ServerLevelAccessor server) {
			ServerLevel serverLevel = server.getLevel();
			Mob self = (Mob) (Object) this;
			if (CityPeace.shouldCancelSpawn(serverLevel, reason, self, self.blockPosition())) {
				// Setting the return value cancels the rest of checkSpawnRules. When CityPeace
				// declines, the callback simply returns and vanilla decides.
				cir.setReturnValue(false);
			}
		}
	}
}
