/*
 * Carries one flag, fixed at construction, that says whether licence reading must force the V2
 * signature check.
 */
package com.zallavik;

public class ZallaVikConfiguration {

    private final boolean forceSignatureV2Check;

    public ZallaVikConfiguration(boolean forceSignatureV2Check) {
        this.forceSignatureV2Check = forceSignatureV2Check;
    }

    public boolean isForceSignatureV2Check() {
        return forceSignatureV2Check;
    }
}
