/*
 * Immutable wrapper around the licence data of a check reply, as built by CustomAdapter.
 */
package com.zallavik.dto;

import com.zallavik.LicenseData;

public class CheckResponse {

    private final LicenseData license;

    public CheckResponse(LicenseData license) {
        this.license = license;
    }

    public LicenseData getLicense() {
        return license;
    }
}
