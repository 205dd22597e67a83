/*
 * Formats a Calendar's instant with the given pattern; a new SimpleDateFormat is built on each
 * call, so no formatter is shared between threads.
 */
package com.fennoto.frt.service;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FRT_Tools {

	public static String calendarToString(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
}
