package com.valtara.backtogreece.event;

import net.minecraft.server.level.ServerPlayer;

/** An eligible (event, trigger player) pair for one scheduler checkpoint. */
record Candidate(WorldEvent event, ServerPlayer trigger) {}
