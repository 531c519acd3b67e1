/*
 * Treats null, empty and whitespace-only strings as blank.
 */
package com.talvibex.laser.service.tool.util;

public class StringUtils {

	public static boolean isBlank(String str) {
		return !org.springframework.util.StringUtils.hasText(str);
	}
}
