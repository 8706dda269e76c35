// Stand-in for DataFixerUpper: the JSON format on gson.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override
    public JsonElement fromJava(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof String s) return new JsonPrimitive(s);
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        if (value instanceof List<?> list) {
            JsonArray array = new JsonArray();
            for (Object o : list) array.add(fromJava(o));
            return array;
        }
        JsonObject object = new JsonObject();
        ((Map<?, ?>) value).forEach((k, v) -> object.add((String) k, fromJava(v)));
        return object;
    }

    @Override
    public Object toJava(JsonElement value) {
        if (value == null || value.isJsonNull()) return null;
        if (value instanceof JsonPrimitive p) {
            // A JSON boolean stays a Boolean here, so Codec.INT fails on it, while
            // DataFixerUpper's JsonOps reads it as the number 1 or 0.
            return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsNumber() : p.getAsString();
        }
        if (value instanceof JsonArray array) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : array) list.add(toJava(e));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) map.put(e.getKey(), toJava(e.getValue()));
        return map;
    }
}
