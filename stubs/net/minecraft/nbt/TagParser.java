// Stand-in for Minecraft: net.minecraft.nbt.TagParser, reads SNBT text such as {God:"hades",Level:3b,List:[1,2]}.
package net.minecraft.nbt;

public final class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /**
     * Malformed text throws IllegalArgumentException here, whereas Minecraft's parseCompoundFully
     * throws CommandSyntaxException.
     */
    public static CompoundTag parseCompoundFully(String text) {
        TagParser parser = new TagParser(text);
        Tag tag = parser.value();
        parser.skipSpace();
        if (!(tag instanceof CompoundTag compound) || parser.pos != text.length()) throw parser.error("Expected one compound");
        return compound;
    }

    private Tag value() {
        skipSpace();
        if (peek() == '{') {
            CompoundTag compound = new CompoundTag();
            pos++;
            while (!consume('}')) {
                String key = word();
                skipSpace();
                expect(':');
                compound.put(key, value());
                if (!consume(',') && peek() != '}') throw error("Expected , or }");
            }
            return compound;
        }
        if (peek() == '[') {
            ListTag list = new ListTag();
            pos++;
            while (!consume(']')) {
                list.add(value());
                if (!consume(',') && peek() != ']') throw error("Expected , or ]");
            }
            return list;
        }
        boolean quoted = peek() == '"' || peek() == '\'';
        String word = word();
        return quoted ? new StringTag(word) : scalar(word);
    }

    private static Tag scalar(String word) {
        if (word.equals("true") || word.equals("false")) return new NumericTag((byte) (word.equals("true") ? 1 : 0));
        try {
            char suffix = Character.toLowerCase(word.charAt(word.length() - 1));
            String digits = word.substring(0, word.length() - 1);
            return new NumericTag(switch (suffix) {
                case 'b' -> (Number) Byte.parseByte(digits);
                case 's' -> Short.parseShort(digits);
                case 'l' -> Long.parseLong(digits);
                case 'f' -> Float.parseFloat(digits);
                case 'd' -> Double.parseDouble(digits);
                default -> word.contains(".") ? (Number) Double.parseDouble(word) : Integer.parseInt(word);
            });
        } catch (NumberFormatException e) {
            return new StringTag(word);
        }
    }

    private String word() {
        skipSpace();
        char quote = peek();
        StringBuilder out = new StringBuilder();
        if (quote == '"' || quote == '\'') {
            pos++;
            while (peek() != quote) {
                if (peek() == '\\') pos++;
                out.append(text.charAt(pos++));
            }
            pos++;
        } else {
            while (pos < text.length() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) out.append(text.charAt(pos++));
            if (out.isEmpty()) throw error("Expected a value");
        }
        return out.toString();
    }

    private char peek() {
        if (pos >= text.length()) throw error("Unexpected end");
        return text.charAt(pos);
    }

    private boolean consume(char c) {
        skipSpace();
        if (peek() != c) return false;
        pos++;
        return true;
    }

    private void expect(char c) {
        if (!consume(c)) throw error("Expected " + c);
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at position " + pos + ": " + text);
    }
}
