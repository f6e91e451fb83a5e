package com.telravio.directcontrol;

public final class StringUtils {

	private StringUtils() {
	}

	/** Null-safe comparison: two nulls are equal. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
