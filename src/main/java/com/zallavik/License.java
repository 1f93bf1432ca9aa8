/*
 * Holds a licence's identity and data plus the raw server response text and its signature, all
 * read from JSON since no setters exist.
 */
package com.zallavik;

import com.zallavik.dto.CheckResponse;

public class License {

    private String identity;

    private LicenseData data;

    private String serverResponse;

    private String serverSignature;

    /**
     * Keeps only the identity of the given licence and takes data from the reply, so the server
     * response and signature are null in the result.
     */
    public static License createFromCheck(License license, CheckResponse checkResponse) {
        License result = new License();
        result.identity = license.identity;
        result.data = checkResponse.getLicense();
        return result;
    }

    public String getIdentity() {
        return identity;
    }

    public LicenseData getData() {
        return data;
    }

    public String getServerResponse() {
        return serverResponse;
    }

    public String getServerSignature() {
        return serverSignature;
    }
}
