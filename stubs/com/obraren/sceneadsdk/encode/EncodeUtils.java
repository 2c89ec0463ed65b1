// Stand-in for the ad SDK's request signer: the SHA-256 hex of the request header JSON.
package com.obraren.sceneadsdk.encode;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncodeUtils {

    public static String sign(JSONObject header) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(header.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String signForQuietRequest(JSONObject header) {
        return sign(header);
    }
}
