package app.date;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import com.badlogic.gdx.utils.Base64Coder;

/**
 * Text helpers for the save formats and for display.
 */
public class Strings
{
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean isNullOrEmpty(String s)
	{
		return isEmpty(s);
	}

	public static String[] split(String s, char sep)
	{
		return splitLimit(s, sep, 0);
	}

	public static String[] split(String s, char sep, int n)
	{
		return splitLimit(s, sep, n);
	}

	/**
	 * Splits at every separator and keeps empty pieces, except that a final separator ends the
	 * last piece and opens no new one: "a..b." gives a, "", b. Fewer than n pieces are padded
	 * with "", more are kept. Null or empty input gives null.
	 */
	public static String[] splitLimit(String s, char sep, int n)
	{
		if (isEmpty(s)) return null;
		final ArrayList<String> parts = new ArrayList<>();
		int start = 0;
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) != sep) continue;
			parts.add(s.substring(start, i));
			start = i + 1;
		}
		// splitLimit("a.b", '.', 3) gives a, b, ""; "." alone gives one empty piece.
		if (start < s.length()) parts.add(s.substring(start));
		while (parts.size() < n) parts.add("");
		return parts.toArray(new String[0]);
	}

	/**
	 * Returns null for null, empty or non-numeric input.
	 */
	public static int[] splitInts(String s, char sep)
	{
		// An empty piece, as in "1..2", fails parseInt, and then the whole result is null.
		final String[] parts = split(s, sep);
		if (parts == null) return null;
		final int[] vals = new int[parts.length];
		try
		{
			for (int i = 0; i < parts.length; i++) vals[i] = Integer.parseInt(parts[i]);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return vals;
	}

	public static String joinInts(int[] vals, char sep)
	{
		final StringBuilder sb = new StringBuilder();
		// Null vals gives "", not null.
		for (int i = 0; vals != null && i < vals.length; i++)
		{
			if (i > 0) sb.append(sep);
			sb.append(vals[i]);
		}
		return sb.toString();
	}

	/**
	 * Base64 of the UTF-8 bytes, so any text can be stored in the preferences.
	 */
	public static String encode(String s)
	{
		if (s == null) return null;
		return new String(Base64Coder.encode(s.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Inverse of encode; gives null for null or malformed input and never throws.
	 */
	public static String decode(String s)
	{
		if (s == null) return null;
		try
		{
			return new String(Base64Coder.decode(s), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Groups thousands with ',': 1234567 gives "1,234,567".
	 */
	public static String formatNumber(int n)
	{
		// The value is widened to long first, so Integer.MIN_VALUE still has a positive absolute
		// value and gives "-2,147,483,648".
		final String digits = Long.toString(Math.abs((long)n));
		final StringBuilder sb = new StringBuilder(n < 0 ? "-" : "");
		for (int i = 0; i < digits.length(); i++)
		{
			// A comma goes before each digit that has a multiple of three digits after it: in 1234
			// it goes before the 2.
			if (i > 0 && (digits.length() - i) % 3 == 0) sb.append(',');
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * value as a share of max, rounded to the given decimals, with '%' appended when withSign is
	 * set: percent(500, 250, 0, true) gives "50%". A max of 0 or less gives 0.
	 */
	public static String percent(int max, int value, int decimals, boolean withSign)
	{
		final long scale = (long)Math.pow(10, Math.max(0, decimals));
		// value * 100.0 is a double, so the product cannot overflow int. With percent(3, 1, 1,
		// false), scale is 10 and v is round(333.33) = 333, shown as "33.3".
		final long v = max > 0 ? Math.round(value * 100.0 * scale / max) : 0;
		String s = Long.toString(Math.abs(v) / scale);
		// Adding scale before substring(1) keeps the leading zeros: a remainder of 5 with scale
		// 100 becomes "105", so ".05".
		if (scale > 1) s += "." + Long.toString(scale + Math.abs(v) % scale).substring(1);
		// The sign comes from the rounded v, so a small negative that rounds to 0 shows no minus.
		return (v < 0 ? "-" : "") + s + (withSign ? "%" : "");
	}

	/**
	 * Compares dotted versions part by part as numbers ("1.10" is above "1.9"); a missing part or
	 * a null version counts as 0. Returns <0, 0 or >0.
	 */
	public static int compareVersions(String a, String b)
	{
		// A null or empty version has no parts, so it equals "0" and "0.0".
		final String[] pa = isEmpty(a) ? new String[0] : a.trim().split("\\.");
		final String[] pb = isEmpty(b) ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			final int c = Integer.compare(leadingNumber(pa, i), leadingNumber(pb, i));
			if (c != 0) return c;
		}
		return 0;
	}

	private static int leadingNumber(String[] parts, int i)
	{
		if (i >= parts.length) return 0;
		int n = 0;
		// Reading stops once n reaches 100000000, so a long part cannot overflow int.
		for (int k = 0; k < parts[i].length() && n < 100000000; k++)
		{
			final char c = parts[i].charAt(k);
			// The first non-digit ends the number: "2a" reads as 2 and "a" reads as 0.
			if (c < '0' || c > '9') break;
			n = n * 10 + (c - '0');
		}
		return n;
	}
}
