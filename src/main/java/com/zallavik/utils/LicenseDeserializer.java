/*
 * Turns JSON into a License whose data is rebuilt from the embedded server response string and
 * whose server signature is checked before the license is returned. The deserialize method binds
 * the JSON with a private Gson instance, asks deserializeLicenseData for the LicenseData, then
 * splices that data back into the license's JSON tree under "data" and binds it again.
 * Verification goes through an AuthorizationService built from the same configuration. All fields
 * are set once in the constructor and only read afterwards.
 */
package com.zallavik.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallavik.License;
import com.zallavik.LicenseData;
import com.zallavik.ZallaVikConfiguration;
import com.zallavik.api.AuthorizationService;
import com.zallavik.dto.AirGapResponse;
import com.zallavik.dto.CheckResponse;
import com.zallavik.internal.utils.AirGapAdapter;
import com.zallavik.internal.utils.CustomAdapter;
import com.zallavik.internal.utils.ZonedDateTimeAdapter;
import com.zallavik.model.exceptions.ZallaVikException;

import java.lang.reflect.Type;
import java.time.ZonedDateTime;

/**
 * This file implements deserialization logic for the {@link License} model.
 * <p>
 * The {@code LicenseDeserializer} uses Gson to perform JSON deserialization with custom
 * logic for handling errors and validating data integrity through signatures.
 * <p>
 * The class ensures that:
 * <ul>
 *     <li>If an exception occurs during deserialization, a {@link ZallaVikException} is thrown.</li>
 *     <li>Data integrity is validated using an {@link AuthorizationService} with cryptographic signature checking.</li>
 *     <li>Server responses are processed correctly into {@link LicenseData} or {@link CheckResponse}.</li>
 * </ul>
 */
public class LicenseDeserializer implements JsonDeserializer<License> {

    private final Gson gson;

    private final AuthorizationService authorizationService;

    /**
     * When true, a license lacking either a server signature or a server response is rejected
     * instead of accepted unchecked.
     */
    private final boolean forceSignatureV2Check;

    public LicenseDeserializer(ZallaVikConfiguration configuration) {
        this.forceSignatureV2Check = configuration.isForceSignatureV2Check();
        this.authorizationService = new AuthorizationService(configuration);

        // Snake-case naming means the JSON keys "data" and "license_signature" used in deserialize
        // map onto the corresponding License and LicenseData fields.
        this.gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeAdapter())
                .disableHtmlEscaping()
                .registerTypeAdapter(CheckResponse.class, new CustomAdapter())
                .registerTypeAdapter(AirGapResponse.class, new AirGapAdapter())
                .serializeNulls()
                .create();
    }

    @Override
    public License deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // This bind sits outside the try, so a Gson failure here propagates as Gson's own
        // exception rather than as a ZallaVikException.
        License license = gson.fromJson(json, License.class);
        try {
            String serverResponse = license.getServerResponse();
            LicenseData licenseData = deserializeLicenseData(license, serverResponse);
            // Round-tripping both objects through JSON gives mutable trees, so the rebuilt data
            // can replace the original "data" member.
            JsonObject licenseJsonObject = gson.fromJson(gson.toJson(license), JsonObject.class);
            JsonObject licenseDataJsonObject = gson.fromJson(gson.toJson(licenseData), JsonObject.class);

            // Data parsed from the server response may carry no signature; the one from the
            // license's original data is kept in that case.
            if (licenseData.getLicenseSignature() == null || licenseData.getLicenseSignature().isEmpty()) {
                licenseDataJsonObject.addProperty("license_signature", license.getData().getLicenseSignature());
            }

            licenseJsonObject.add("data", licenseDataJsonObject);

            License result = gson.fromJson(gson.toJson(licenseJsonObject), License.class);

            String signature = result.getServerSignature();
            String dataToVerify = result.getServerResponse();
            if (result.getServerSignature() != null && result.getServerResponse() != null) {
                boolean isValid;
                // Bundle-activated data is verified from the LicenseData plus the license
                // identity; otherwise the server signature is checked against the raw server
                // response string.
                if (licenseData.isBundleActivated()) {
                    isValid = authorizationService.checkSignature(licenseData, license.getIdentity());
                } else {
                    isValid = authorizationService.checkSignature(signature, dataToVerify);
                }
                if (!isValid) throw new ZallaVikException("data is not valid");
            } else if (this.forceSignatureV2Check) throw new ZallaVikException("data is not valid");
            return result;
        } catch (Exception e) {
            throw new ZallaVikException();
        }
    }

    /**
     * The response is read first as a CheckResponse turned into a License through createFromCheck,
     * and only if that throws is it read directly as LicenseData; both failing raises
     * ZallaVikException.
     */
    public LicenseData deserializeLicenseData(License license, String serverResponse) {
        if (serverResponse != null && !serverResponse.isEmpty()) {
            try {
                CheckResponse checkResponse = gson.fromJson(serverResponse, CheckResponse.class);
                return License.createFromCheck(license, checkResponse).getData();
            } catch (Exception ignored) {
                try {
                    return gson.fromJson(serverResponse, LicenseData.class);
                } catch (Exception ignored2) {
                    throw new ZallaVikException();
                }
            }
        }
        // A null or empty server response leaves the license's existing data unchanged.
        return license.getData();
    }
}
