package com.sysalio.lib.java;

public class StringUtil {

	/**
	 * The first letter upper case, the rest as it was. Null and "" come back as they are.
	 */
	public static String firtsCapital(String txt) {
		if (txt == null || txt.isEmpty()) {
			return txt;
		}
		return txt.substring(0, 1).toUpperCase() + txt.substring(1);
	}
}
