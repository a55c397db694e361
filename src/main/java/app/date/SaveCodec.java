package app.date;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Obfuscates a save string: a random salt byte, then each UTF-8 byte XORed with a key that
 * starts at the salt, all written as upper-case hex. The same text gives a different output on
 * each save, and decode gives back the whole text.
 */
public class SaveCodec
{
	private static final String HEX = "0123456789ABCDEF";

	public static String encode(String plain, Random random)
	{
		if (plain == null) return null;
		final int salt = random.nextInt(256);
		final byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		appendHex(sb, salt);
		// The & 0xFF undoes the sign extension of bytes above 127. With salt 200 the keys for i =
		// 0, 1, 2 are 200, 237 and 18 ((200 + 74) & 0xFF).
		for (int i = 0; i < bytes.length; i++) appendHex(sb, (bytes[i] ^ key(salt, i)) & 0xFF);
		return sb.toString();
	}

	/**
	 * Gives null for null, empty or malformed input and never throws.
	 */
	public static String decode(String cipher)
	{
		// Valid input is an even number of hex digits, at least the salt pair; the salt pair alone
		// decodes to "".
		if (cipher == null || cipher.length() < 2 || cipher.length() % 2 != 0) return null;
		final int salt = readHex(cipher, 0);
		if (salt < 0) return null;
		// There is one byte for each pair after the salt pair: 10 characters give 4 bytes.
		final byte[] bytes = new byte[cipher.length() / 2 - 1];
		for (int i = 0; i < bytes.length; i++)
		{
			final int b = readHex(cipher, 2 * i + 2);
			if (b < 0) return null;
			bytes[i] = (byte)(b ^ key(salt, i));
		}
		// Bytes that are not valid UTF-8 are replaced, not rejected.
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static int key(int salt, int i)
	{
		return (salt + 37 * i) & 0xFF;
	}

	private static void appendHex(StringBuilder sb, int b)
	{
		// b must be 0..255, because b >> 4 above 15 would index past HEX.
		sb.append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
	}

	/** The byte at pos as two hex digits, or -1 if they are not hex. */
	private static int readHex(String s, int pos)
	{
		// Only upper-case digits are found in HEX, so lower-case hex reads as malformed.
		final int hi = HEX.indexOf(s.charAt(pos)), lo = HEX.indexOf(s.charAt(pos + 1));
		return (hi < 0 || lo < 0) ? -1 : (hi << 4) | lo;
	}
}
