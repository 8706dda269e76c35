// Stand-in for Minecraft: completion helpers for command arguments.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(String[] strings, SuggestionsBuilder builder) {
        for (String s : strings) {
            // Matches prefixes only, whereas Minecraft also matches after word separators such as
            // an underscore.
            if (s.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) builder.suggest(s);
        }
        return builder.buildFuture();
    }
}
