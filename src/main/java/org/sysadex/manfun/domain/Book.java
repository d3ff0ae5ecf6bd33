/*
 * A book name; toString returns it, which list rows display.
 */
package org.sysadex.manfun.domain;

public class Book {
	private final String name;

	public Book(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
