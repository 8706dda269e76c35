// Stand-in for Minecraft: net.minecraft.network.chat.Component, styled text: own contents then siblings.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.TranslatableContents;

@SuppressWarnings("unchecked")
public interface Component {
    /** {"text"|"translate"+"with", "color", "bold", "italic", "underlined", "extra"}. */
    Codec<Component> CODEC = Codec.of(Component::write, Component::read);

    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    default String getString() {
        StringBuilder out = new StringBuilder(getContents().resolve());
        for (Component sibling : getSiblings()) out.append(sibling.getString());
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents()).setStyle(getStyle());
        getSiblings().forEach(copy::append);
        return copy;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new ComponentContents.Literal(text));
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    private static Object write(Component c) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (c.getContents() instanceof TranslatableContents t) {
            out.put("translate", t.getKey());
            List<Object> with = new ArrayList<>();
            for (Object arg : t.getArgs()) with.add(arg instanceof Component a ? write(a) : arg instanceof Number ? arg : String.valueOf(arg));
            if (!with.isEmpty()) out.put("with", with);
        } else {
            out.put("text", c.getContents().resolve());
        }
        Style s = c.getStyle();
        // Only named colors are written and click events are dropped, where the game's codec also
        // carries hex colors and click events.
        if (s.color() != null) out.put("color", s.color().name().toLowerCase());
        if (s.bold() != null) out.put("bold", s.bold());
        if (s.italic() != null) out.put("italic", s.italic());
        if (s.underlined() != null) out.put("underlined", s.underlined());
        if (!c.getSiblings().isEmpty()) out.put("extra", c.getSiblings().stream().map(Component::write).toList());
        return out;
    }

    private static Component read(Object o) {
        if (o instanceof String s) return literal(s);
        Map<String, Object> in = (Map<String, Object>) o;
        MutableComponent c = in.containsKey("translate")
                ? translatable((String) in.get("translate"), ((List<Object>) in.getOrDefault("with", List.of())).stream()
                        .map(a -> a instanceof Map ? read(a) : a).toArray())
                : literal((String) in.get("text"));
        Style style = Style.EMPTY;
        // ChatFormatting.valueOf throws on a hex color such as "#FF0000", which the game's codec
        // accepts.
        if (in.get("color") instanceof String color) style = style.withColor(ChatFormatting.valueOf(color.toUpperCase()));
        c.setStyle(new Style(style.color(), flag(in.get("bold")), flag(in.get("italic")), flag(in.get("underlined")), null));
        for (Object extra : (List<Object>) in.getOrDefault("extra", List.of())) c.append(read(extra));
        return c;
    }

    private static Boolean flag(Object o) {
        return o == null ? null : Codec.BOOL.read(o);
    }
}
