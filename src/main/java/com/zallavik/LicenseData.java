/*
 * Licence fields read from JSON: the licence signature and whether the bundle is activated.
 */
package com.zallavik;

public class LicenseData {

    private String licenseSignature;

    private boolean bundleActivated;

    public String getLicenseSignature() {
        return licenseSignature;
    }

    public boolean isBundleActivated() {
        return bundleActivated;
    }
}
