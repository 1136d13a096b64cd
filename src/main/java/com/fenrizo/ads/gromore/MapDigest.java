/*
 * Hashes a map to a hex SHA-256 string that does not depend on iteration order, by sorting its
 * entries and length-prefixing each key and value.
 */
package com.fenrizo.ads.gromore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public abstract class MapDigest {
    public static String digest(Map map) {
        // A null map and an empty map both yield null, not a hash.
        if (map == null || map.isEmpty()) {
            return null;
        }
        // Sorting by key gives equal maps the same digest whatever their order. Keys and values
        // are cast to String, so other types throw ClassCastException.
        TreeMap<Object, Object> treeMap = new TreeMap<>(map);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : treeMap.entrySet()) {
            String key = (String) entry.getKey();
            if (key == null) {
                key = "";
            }
            // Length prefixes keep the encoding unambiguous: {"ab":"c"} becomes "2:ab;1:c;" while
            // {"a":"bc"} becomes "1:a;2:bc;".
            sb.append(key.length()).append(':').append(key).append(';');
            String value = (String) entry.getValue();
            // A null value is encoded like "", so both give the same digest.
            if (value == null) {
                value = "";
            }
            sb.append(value.length()).append(':').append(value).append(';');
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] hash = messageDigest.digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 255 makes each byte unsigned, so the result is 64 lowercase hex
                // characters.
                hex.append(String.format(Locale.US, "%02x", Integer.valueOf(b & 255)));
            }
            return hex.toString();
        } catch (Throwable th) {
            // If hashing fails for any reason, the result is the shorter hex of String.hashCode.
            return Integer.toHexString(sb.toString().hashCode());
        }
    }
}
