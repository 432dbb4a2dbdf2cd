/*
 * Encodes bytes as standard Base64 text with '=' padding and decodes such text back, using two
 * lookup tables filled once in the static block. encode packs each three input bytes into four
 * six-bit indexes into encodeTable and pads a final partial group. decode strips whitespace, maps
 * each character through decodeTable and checks the last four-character group for one or two
 * padding characters. Both return null for null input, and decode also returns null for malformed
 * text.
 */
package com.norsavik.android.balancecar.util;

public final class Base64Codec {
	private static char padChar = 61;
	/**
	 * Indexed by character code: 'A'-'Z' map to 0-25, 'a'-'z' to 26-51, '0'-'9' to 52-61, '+' to
	 * 62 and '/' to 63; every other entry is -1 to mark an invalid character.
	 */
	private static byte[] decodeTable = new byte[128];
	private static char[] encodeTable = new char[64];

	static {
		int i;
		for (i = 0; i < 128; ++i) {
			decodeTable[i] = -1;
		}

		for (i = 90; i >= 65; --i) {
			decodeTable[i] = (byte) (i - 65);
		}

		for (i = 122; i >= 97; --i) {
			decodeTable[i] = (byte) (i - 97 + 26);
		}

		for (i = 57; i >= 48; --i) {
			decodeTable[i] = (byte) (i - 48 + 52);
		}

		decodeTable[43] = 62;
		decodeTable[47] = 63;

		for (i = 0; i <= 25; ++i)
			encodeTable[i] = (char) (65 + i);

		i = 26;

		int j = 0;
		while (i <= 51) {
			encodeTable[i] = (char) (97 + j);

			++i;
			++j;
		}

		i = 52;
		j = 0;

		while (i <= 61) {
			encodeTable[i] = (char) (48 + j);

			++i;
			++j;
		}

		encodeTable[62] = 43;
		encodeTable[63] = 47;
	}

	public static String encode(byte[] data) {
		if (null == data){
			return null;
		}
		int offset = 0;
		char[] out;
		int bits = data.length << 3;

		if (0 == bits) {
			return "";
		}

		// Four characters per started three-byte group: 4 bytes give 32 bits, one full block and
		// remainder 8, so 8 characters.
		int remainder = bits % 24;
		int blocks = bits / 24;
		if(remainder != 0){
			out = new char[((blocks + 1 << 2))];
		}else{
			out = new char[(( blocks << 2))];
		}

		int i = 0;

		int j = 0;
		while (i < blocks) {
			byte b0 = data[(offset++)];
			byte b1 = data[(offset++)];
			byte b2 = data[(offset++)];
			byte low1 = (byte) (b1 & 0xF);
			byte low0 = (byte) (b0 & 0x3);
			byte c0;
			byte c1;
			byte c2;
			// unsigned right shifts of the (possibly negative) bytes
			if ((b0 & ~0x7F) == 0){
				c0 = (byte) (b0 >> 2);
			}
			else{
				// For a negative byte the shift copies the sign bit, and the XOR clears the copied
				// bits: 0xFF gives -1 >> 2 = -1, and ^ 0xC0 leaves 0x3F after the byte cast, index
				// 63.
				c0 = (byte) (b0 >> 2 ^ 0xC0);
			}
			if ((b1 & ~0x7F) == 0){
				c1 = (byte) (b1 >> 4);
			}
			else{
				c1 = (byte) (b1 >> 4 ^ 0xF0);
			}
			if ((b2 & ~0x7F) == 0){
				c2 = (byte) (b2 >> 6);
			}
			else{
				c2 = (byte) (b2 >> 6 ^ 0xFC);
			}
			out[(j++)] = encodeTable[c0];
			out[(j++)] = encodeTable[((c1 | low0 << 4))];
			out[(j++)] = encodeTable[((c2 | low1 << 2))];
			out[(j++)] = encodeTable[((b2 & 0x3F))];
			++i;
		}

		// One leftover byte gives two characters and two pads: byte 77 gives index 19 ('T') and
		// (77 & 3) << 4 = 16 ('Q'), so "TQ==".
		if (8 == remainder) {
			byte b1 = data[offset];
			byte d0 = (byte) (b1 & 0x3);
			byte c0;
			if ((b1 & ~0x7F) == 0){
				c0 = (byte) (b1 >> 2);
			}
			else{
				c0 = (byte) (b1 >> 2 ^ 0xC0);
			}
			out[(j++)] = encodeTable[c0];
			out[(j++)] = encodeTable[((d0 << 4))];
			out[(j++)] = padChar;
			out[(j++)] = padChar;
		} else if (16 == remainder) {
			byte b1 = data[offset];
			byte b2 = data[offset + 1];
			byte d0 = (byte) (b2 & 0xF);
			byte c2 = (byte) (b1 & 0x3);
			byte c0;
			if ((b1 & ~0x7F) == 0)
				c0 = (byte) (b1 >> 2);
			else{
				c0 = (byte) (b1 >> 2 ^ 0xC0);
			}
			byte c1;
			if ((b2 & ~0x7F) == 0){
				c1 = (byte) (b2 >> 4);
			}
			else{
				c1 = (byte) (b2 >> 4 ^ 0xF0);
			}
			out[(j++)] = encodeTable[c0];
			out[(j++)] = encodeTable[((c1 | c2 << 4))];
			out[(j++)] = encodeTable[((d0 << 2))];
			out[(j++)] = padChar;
		}

		return new String(out);
	}

	private static boolean isPadChar(char c) {
		return (c == padChar);
	}

	public static byte[] decode(String s) {
		if (null == s)
			return null;
		char[] out = s.toCharArray();
		int count = out == null ? 0 : out.length;
		int len = 0;
		// drop whitespace, compacting the remaining characters in place
		for (int i = 0; i < count; ++i) {
			// Only space, carriage return, newline and tab are removed; any other stray character
			// later fails isBase64Char and the method returns null.
			if (!((out[i] == ' ') || (out[i] == '\r') || (out[i] == '\n') || (out[i] == '\t'))) {
				out[(len++)] = out[i];
			}
		}

		if (len % 4 != 0)
			return null;
		int size = len / 4;
		// Empty or all-whitespace input decodes to an empty array, not null.
		if (0 == size)
			return new byte[0];
		byte[] decodedData = new byte[size * 3];
		int i;
		int j = 0;
		int k = 0;

		// Every group but the last must hold four alphabet characters, so a '=' before the final
		// group makes the result null.
		for (i = 0; i < size - 1; ++i) {
			char c0 = out[(j++)];
			if (!(isBase64Char(c0)))
				return null;
			char c1 = out[(j++)];
			if (!(isBase64Char(c1)))
				return null;
			char c2 = out[(j++)];
			if (!(isBase64Char(c2)))
				return null;
			char c3 = out[(j++)];
			if (!(isBase64Char(c3)))
				return null;
			byte d0 = decodeTable[c0];
			byte d1 = decodeTable[c1];
			byte d2 = decodeTable[c2];
			byte d3 = decodeTable[c3];
			decodedData[(k++)] = (byte) (d0 << 2 | d1 >> 4);
			decodedData[(k++)] = (byte) ((d1 & 0xF) << 4 | d2 >> 2 & 0xF);
			decodedData[(k++)] = (byte) (d2 << 6 | d3);
		}

		char c0 = out[(j++)];
		if (!(isBase64Char(c0)))
			return null;
		char c1 = out[(j++)];
		if (!(isBase64Char(c1)))
			return null;
		byte d0 = decodeTable[c0];
		byte d1 = decodeTable[c1];
		char c2 = out[j];
		char c3 = out[j + 1];
		if (isBase64Char(c2) && isBase64Char(c3)) {
			byte d2 = decodeTable[c2];
			byte d3 = decodeTable[c3];
			decodedData[(k++)] = (byte) (d0 << 2 | d1 >> 4);
			decodedData[(k++)] = (byte) ((d1 & 0xF) << 4 | d2 >> 2 & 0xF);
			decodedData[k] = (byte) (d3 | d2 << 6);
			return decodedData;
		}
		// two padding characters: the last block holds a single byte
		if (isPadChar(c2) && isPadChar(c3)) {
			// Requires the unused low bits of the second character to be zero, so only the exact
			// encoding of a one-byte group is accepted.
			if ((d1 & 0xF) != 0)
				return null;
			// decodedData was sized for a full last group, so the finished bytes are copied into a
			// shorter array.
			byte[] result = new byte[i * 3 + 1];
			System.arraycopy(decodedData, 0, result, 0, i * 3);
			result[k] = (byte) (d0 << 2 | d1 >> 4);
			return result;
		}
		// one padding character: the last block holds two bytes
		if (isBase64Char(c2) && isPadChar(c3)) {
			byte d2 = decodeTable[c2];
			if ((d2 & 0x3) != 0)
				return null;
			byte[] result = new byte[i * 3 + 2];
			System.arraycopy(decodedData, 0, result, 0, i * 3);
			result[k] = (byte) (d0 << 2 | d1 >> 4);
			result[k + 1] = (byte) ((d1 & 0xF) << 4 | d2 >> 2 & 0xF);
			return result;
		}
		// Reached when the final group has another shape, such as '=' followed by an alphabet
		// character.
		return null;
	}

	private static boolean isBase64Char(char c) {
		// The range check comes first, so characters at or above 128 never index past the table.
		return ((c < '\u0080') && (decodeTable[c] != -1));
	}
}
