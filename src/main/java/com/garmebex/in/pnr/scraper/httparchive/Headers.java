package com.garmebex.in.pnr.scraper.httparchive;

/**
 * One header (name and value) of a recorded HTTP response.
 */
public class Headers {

	private final String name;
	private final String value;

	private Headers(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public static Headers of(String name, String value) {
		return new Headers(name, value);
	}
}
