/*
 * Gson adapter that writes a ZonedDateTime as its ISO text and parses it back, so dates round-trip
 * through JSON as strings.
 */
package com.zallavik.internal.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.ZonedDateTime;

public class ZonedDateTimeAdapter implements JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {

    @Override
    public JsonElement serialize(ZonedDateTime src, Type typeOfSrc, JsonSerializationContext context) {
        // toString gives the ISO form with the offset and, when there is one, the bracketed zone
        // id.
        return new JsonPrimitive(src.toString());
    }

    @Override
    public ZonedDateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Parses that same form, so malformed text throws DateTimeParseException.
        return ZonedDateTime.parse(json.getAsString());
    }
}
