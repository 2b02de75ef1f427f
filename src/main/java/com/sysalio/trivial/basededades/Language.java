package com.sysalio.trivial.basededades;

/**
 * A language of the question database: its name and its flag.
 */
public class Language {
	private String name;
	private int picture;

	public Language(String name, int picture) {
		this.name = name;
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public int getPicture() {
		return picture;
	}
}
