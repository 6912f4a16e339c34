// Stand-in for a private Bluetooth helper library that no registry serves: the one conversion the
// YiChip models call.
package com.example.bluetoothlibrary.utils;

public class TypeConversion {

    /** Upper-case hex of the bytes, two digits each, no separators; "" for null. */
    public static String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
