/*
 * Builds a request signature as the lowercase hex SHA-1 of the session access key, nonce, user id,
 * optional issue UUID and timestamp, joined by "+" and with the access key repeated at the end.
 * For example, key "k", nonce 5, user "u", no issue and timestamp 9 hash the string "k+5+u+9+k".
 * With an issue UUID, that value and its "+" are inserted before the timestamp.
 */
package com.melnovex.android.reader.useraccount.useraccount;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureGeneratorService {

    public String generateSignature(UserSession us, long nonce, String userId, long timeStamp, String issueUuid) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");

        byte[] digest = md.digest((us.getAccessKey() + "+"
                + nonce + "+"
                + userId + "+"
                + (issueUuid != null ? issueUuid + "+" : "")
                + timeStamp + "+"
                + us.getAccessKey()).getBytes());
        return byteArrayToHexString(digest);
    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuffer result = new StringBuffer();
        for (byte aB : b) {
            // Masking with 0xff turns a negative byte such as -1 into 255 ("ff"). Values below 16
            // get a leading zero, so 10 becomes "0a" and each byte yields two characters.
            int t = aB & 0xff;
            String n = Integer.toHexString(t);
            if (n.length() < 2) {
                result.append("0");
            }
            result.append(n);
        }
        return result.toString();
    }
}
