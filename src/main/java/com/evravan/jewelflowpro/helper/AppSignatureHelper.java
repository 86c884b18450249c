/*
 * Hashes the package name with each signing certificate, then logs one short Base64 code per
 * certificate and returns them all in a list.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character app hash that SMS verification messages must end with.
 */
public class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String appInfo = packageName + " " + signature.toCharsString();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                // Takes the SHA-256 of "package certificate" and keeps its first 9 bytes. Those 72
                // bits encode to exactly 12 Base64 characters, and the first 11 are kept.
                byte[] hash = Arrays.copyOfRange(messageDigest.digest(appInfo.getBytes(StandardCharsets.UTF_8)), 0, 9);
                String code = Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
                Logger.d("AppSignatureHelper", "Hash: " + code);
                appCodes.add(code);
            }
        } catch (Exception e) {
            // On any exception, the codes made so far are returned, which may be none.
            e.printStackTrace();
        }
        return appCodes;
    }
}
