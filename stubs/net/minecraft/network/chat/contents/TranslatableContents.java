// Stand-in for Minecraft: net.minecraft.network.chat.contents.TranslatableContents: a language key and
// its arguments, resolved through Language ("%s" in turn, "%1$s" by position, "%%").
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String getKey, Object[] getArgs) implements ComponentContents {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%d])");

    @Override
    public String resolve() {
        String format = Language.getInstance().getOrDefault(getKey);
        Matcher m = ARG.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the arguments gives an empty string here, whereas Minecraft treats
                // the template as malformed and shows it unformatted.
                Object arg = index < getArgs.length ? getArgs[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        return m.appendTail(out).toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.getKey.equals(getKey) && Arrays.equals(t.getArgs, getArgs);
    }

    @Override
    public int hashCode() {
        return getKey.hashCode() * 31 + Arrays.hashCode(getArgs);
    }

    @Override
    public String toString() {
        return "translation{key='" + getKey + "', args=" + Arrays.toString(getArgs) + "}";
    }
}
