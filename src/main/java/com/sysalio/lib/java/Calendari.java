package com.sysalio.lib.java;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A moment that is stored as text: getString() reads back through new Calendari(String) as the
 * same second.
 */
public class Calendari {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	private final Date date;

	public Calendari() {
		date = new Date();
	}

	public Calendari(String text) {
		try {
			date = format().parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	private static SimpleDateFormat format() {
		return new SimpleDateFormat(FORMAT, Locale.US);
	}

	public String getString() {
		return format().format(date);
	}

	public Date getDate() {
		return date;
	}
}
