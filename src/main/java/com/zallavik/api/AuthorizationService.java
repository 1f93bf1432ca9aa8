package com.zallavik.api;

import com.zallavik.LicenseData;
import com.zallavik.ZallaVikConfiguration;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Verifies the licence server's signatures.
 * <p>
 * Stand-in key: the real server's public key can't be had, so {@code SERVER_PUBLIC_KEY} is the public half of a
 * key pair generated once whose private half was kept nowhere. Every signed licence is therefore refused.
 */
public class AuthorizationService {

    private static final String SERVER_PUBLIC_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEIHp+3K66c2vwk+CgCVokkrnAXury7x6Sz//WzNwd1RhJnZsmnCIHFIWQo6zlFUw7zcekVe/wx8kqJuhzRjDzcw==";

    public AuthorizationService(ZallaVikConfiguration configuration) {
    }

    public boolean checkSignature(String signature, String data) throws GeneralSecurityException {
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(KeyFactory.getInstance("EC")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(SERVER_PUBLIC_KEY))));
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getDecoder().decode(signature));
    }

    public boolean checkSignature(LicenseData licenseData, String identity) throws GeneralSecurityException {
        return checkSignature(licenseData.getLicenseSignature(), identity);
    }
}
