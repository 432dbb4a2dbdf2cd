/*
 * Converts between hexadecimal text and bytes, bit strings and ints with hand-written digit
 * arithmetic. hexToInt checks its whole input first and then sums digits weighted by powerOf16;
 * the other methods work on their own.
 */
package com.norsavik.android.balancecar.util;

public final class HexUtils {
    /**
     * Shifts 1 left four bits per count; from count 8 the bit falls off the int, so it returns 0
     * and hexToInt ignores digits beyond the last eight.
     */
    private static int powerOf16(int nCount) throws Exception {
        int nRes = 1;
        if (nCount < 0) {
            throw new Exception("nCount can't small than 1!");
        }
        if (nCount == 0) {
            return nRes;
        }
        for (int i = 0; i < nCount; i++) {
            nRes <<= 4;
        }
        return nRes;
    }

    public static byte[] hexToBytes(String strHex) {
        if (strHex == null || strHex.equals("")) {
            return null;
        } else {
            strHex = strHex.toUpperCase();
            // Two characters per byte, so an odd trailing character is dropped; lowercase works
            // through toUpperCase, so "1a2B" gives {0x1A, 0x2B}.
            int l = strHex.length() / 2;
            char[] hex = strHex.toCharArray();
            byte[] result = new byte[l];
            for (int i = 0; i < l; i++) {
                int il = i << 1;
                byte p1 = (byte) (("0123456789ABCDEF".indexOf(hex[il])) << 4);
                result[i] = (byte) (p1 | (("0123456789ABCDEF".indexOf(hex[il + 1]))));
            }
            return result;
        }
    }

    public static String[] bytesToHexArray(byte[] array) {
        if (array == null || array.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        boolean b = true;
        for (byte temp : array) {
            if (!b) {
                sb.append(",");
            }
            sb.append("0123456789ABCDEF".charAt((temp & 0xf0) >> 4));
            sb.append("0123456789ABCDEF".charAt(temp & 0xf));
            b = false;
        }
        // Bytes are joined with commas and then split, giving one two-character uppercase string
        // per byte: {0x0A, -1} yields ["0A", "FF"].
        return sb.toString().trim().split(",");
    }

    public static String hexToBinary(String sBinary) {
        String sResult = "";
        if (sBinary == null || sBinary.length() % 2 != 0) {
            return null;
        }
        // Each character is read as one hex digit and left-padded to four bits, so "A5" gives
        // "10100101"; a non-hex character makes parseInt throw NumberFormatException.
        for (int i = 0; i < sBinary.length(); i++) {
            String sTemp = "0000"
                    + Integer.toBinaryString(Integer.parseInt(
                    sBinary.substring(i, i + 1), 16));
            sResult += sTemp.substring(sTemp.length() - 4);
        }
        return sResult;
    }

    public static int hexToInt(String s) {
        int val = 0;
        int i = 0;
        boolean flag = true;
        // A 0x or 0X prefix is skipped only when more characters follow it; any non-hex character,
        // including in a bare "0x", makes the method return 0, and an empty string also gives 0.
        if (s.length() > 2 && s.charAt(0) == '0'
                && (s.charAt(1) == 'X' || s.charAt(1) == 'x')) {
            i = 2;
        }
        for (int j = i; j < s.length(); j++) {
            char c = s.charAt(j);
            if ((c < '0' || c > '9') && (c < 'A' || c > 'F')
                    && (c < 'a' || c > 'f')) {
                flag = false;
                break;
            }
        }
        if (!flag) {
            return 0;
        }
        s = s.toUpperCase();
        if (s.length() > 2 && s.charAt(0) == '0' && s.charAt(1) == 'X') {
            s = s.substring(2);
        }
        int total = s.length();
        // Digits are read from the right, pos giving each one's power of 16: "0x1F" gives 15 * 1 +
        // 1 * 16 = 31. Eight digits can pass the int range and wrap, so "FFFFFFFF" gives -1.
        for (int pos = 0; pos < total; pos++) {
            int c = s.charAt(total - pos - 1);
            try {
                if (c >= '0' && c <= '9') {
                    c = c - '0';
                } else if (c >= 'a' && c <= 'f') {
                    c = c - 'a';
                    c += 10;
                } else if (c >= 'A' && c <= 'F') {
                    c = c - 'A';
                    c += 10;
                } else {
                    throw new Exception("error param");
                }
                val += (c * powerOf16(pos));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return val;
    }
}
