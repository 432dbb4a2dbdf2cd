/*
 * Pins the edge cases of HexUtils, Base64Codec and NumberUtils.divide: what each returns for odd,
 * empty or malformed input, and how division rounds and fails.
 */
package com.norsavik.android.balancecar.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.classic.core.util.NumberUtils;

import org.junit.Test;

import java.math.BigDecimal;

/** The hex, Base64 and number rules that the car's frames, the avatar upload and the ride figures rest on. */
public class CodecRulesTest {

    @Test
    public void hexConversionsReadFramesAsTheParsersExpect() {
        // An odd final hex digit is dropped: 'ab01f' gives only 0xAB, 0x01.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x01}, HexUtils.hexToBytes("ab01f"));
        assertNull(HexUtils.hexToBytes(""));
        assertArrayEquals(new String[]{"0A", "FF", "80"}, HexUtils.bytesToHexArray(new byte[]{0x0A, (byte) 0xFF, (byte) 0x80}));
        assertNull(HexUtils.bytesToHexArray(new byte[0]));
        assertEquals("10100011", HexUtils.hexToBinary("A3"));
        // hexToBinary, unlike hexToBytes, gives null for an odd digit count.
        assertNull(HexUtils.hexToBinary("A"));
        assertEquals(31, HexUtils.hexToInt("0x1F"));
        assertEquals(0x1F4, HexUtils.hexToInt("1f4"));
        // A non-hex digit makes the whole value 0 rather than throwing.
        assertEquals(0, HexUtils.hexToInt("1G"));
    }

    @Test
    public void base64RoundTripsAndRejectsMalformedText() {
        byte[] data = {0, 1, 2, (byte) 0xFE, (byte) 0xFF};
        assertEquals("AAEC/v8=", Base64Codec.encode(data));
        assertArrayEquals(data, Base64Codec.decode(Base64Codec.encode(data)));
        assertArrayEquals(new byte[]{0x41}, Base64Codec.decode("QQ=="));
        // Spaces and line breaks inside the text are skipped.
        assertArrayEquals("ab".getBytes(), Base64Codec.decode("Y W\nI="));
        // 'QR==' is refused because R leaves non-zero bits after the one decoded byte.
        assertNull(Base64Codec.decode("QR=="));
        assertNull(Base64Codec.decode("QQ="));
        assertNull(Base64Codec.decode("Q=QQ"));
    }

    @Test
    public void divideRoundsHalfUpAndRejectsBadInput() {
        // Rounding is half up at the given scale: 10/3 = 3.333... gives 3.33, and 2/3 = 0.666...
        // gives 0.67.
        assertEquals(new BigDecimal("3.33"), NumberUtils.divide(10, 3, 2));
        assertEquals(new BigDecimal("0.67"), NumberUtils.divide(2, 3.0d, 2));
        assertEquals(new BigDecimal("0.1"), NumberUtils.divide(0.1f, 1L, 1));
        assertThrows(IllegalArgumentException.class, () -> NumberUtils.divide(1, 3, -1));
        // A byte dividend is refused with IllegalArgumentException, as is a negative scale.
        assertThrows(IllegalArgumentException.class, () -> NumberUtils.divide((byte) 1, 3, 2));
        assertThrows(ArithmeticException.class, () -> NumberUtils.divide(1, 0, 2));
    }
}
