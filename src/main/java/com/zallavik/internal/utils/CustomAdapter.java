/*
 * Gson deserializer that builds a CheckResponse from the object under the "license" key and passes
 * that object back to Gson to read as LicenseData.
 */
package com.zallavik.internal.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zallavik.LicenseData;
import com.zallavik.dto.CheckResponse;

import java.lang.reflect.Type;

public class CustomAdapter implements JsonDeserializer<CheckResponse> {

    @Override
    public CheckResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonObject throws if the whole reply is not an object, as with an array such as
        // [1].
        JsonElement license = json.getAsJsonObject().get("license");
        // A missing key or a value that is not an object, such as null or a string, fails here
        // instead of yielding empty data.
        if (license == null || !license.isJsonObject()) throw new JsonParseException("no license in check response");
        return new CheckResponse(context.deserialize(license, LicenseData.class));
    }
}
