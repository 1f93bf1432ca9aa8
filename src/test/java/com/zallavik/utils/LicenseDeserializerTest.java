/*
 * Tests LicenseDeserializer through Gson. Each case builds a licence JSON with an identity, stored
 * data, a server response and a server signature, reads it back, and then checks the resulting
 * data or expects ZallaVikException. The expected rule is that fields in the server response
 * override the stored data, and the stored data is used as it is when the response is null or
 * empty.
 */
package com.zallavik.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.zallavik.License;
import com.zallavik.ZallaVikConfiguration;
import com.zallavik.model.exceptions.ZallaVikException;
import org.junit.Test;

import static org.junit.Assert.*;

public class LicenseDeserializerTest {

    private static final String BUNDLE = "{\"bundle_activated\":true}";

    private static final String CHECK = "{\"license\":{\"license_signature\":\"checked\"}}";

    private static String json(String serverResponse, String serverSignature) {
        JsonObject data = new JsonObject();
        data.addProperty("license_signature", "stored");
        JsonObject license = new JsonObject();
        license.addProperty("identity", "KEY-1");
        license.add("data", data);
        license.addProperty("server_response", serverResponse);
        license.addProperty("server_signature", serverSignature);
        return license.toString();
    }

    /**
     * Registers the deserializer for License only, and force becomes the configuration's V2 flag.
     */
    private static License read(String json, boolean force) {
        return new GsonBuilder()
                .registerTypeAdapter(License.class, new LicenseDeserializer(new ZallaVikConfiguration(force)))
                .create().fromJson(json, License.class);
    }

    @Test
    public void readsServerResponseDataAndKeepsStoredSignature() {
        // BUNDLE has no license_signature, so the stored value survives while bundle_activated
        // comes from the response, and CHECK's nested licence replaces the signature.
        License license = read(json(BUNDLE, null), false);
        assertTrue(license.getData().isBundleActivated());
        assertEquals("stored", license.getData().getLicenseSignature());
        assertEquals("checked", read(json(CHECK, null), false).getData().getLicenseSignature());
    }

    @Test
    public void deserializeLicenseDataCalledDirectly() {
        LicenseDeserializer deserializer = new LicenseDeserializer(new ZallaVikConfiguration(false));
        License stored = read(json(null, null), false);
        // Null and empty responses must return the very same stored data object, not a copy.
        assertSame(stored.getData(), deserializer.deserializeLicenseData(stored, null));
        assertSame(stored.getData(), deserializer.deserializeLicenseData(stored, ""));
        assertEquals("checked", deserializer.deserializeLicenseData(stored, CHECK).getLicenseSignature());
        // An array is not a check reply and must surface as ZallaVikException.
        assertThrows(ZallaVikException.class, () -> deserializer.deserializeLicenseData(stored, "[1]"));
    }

    @Test
    public void refusesUnverifiedUnsignedOrUnreadableLicences() {
        // A signature that fails verification throws, a missing signature throws when force is
        // set, and text that is not JSON throws as well.
        assertThrows(ZallaVikException.class, () -> read(json("{}", "MAYCAQECAQE="), false));
        assertThrows(ZallaVikException.class, () -> read(json(BUNDLE, "MAYCAQECAQE="), false));
        assertThrows(ZallaVikException.class, () -> read(json("{}", null), true));
        assertThrows(ZallaVikException.class, () -> read(json("not json", null), false));
    }
}
