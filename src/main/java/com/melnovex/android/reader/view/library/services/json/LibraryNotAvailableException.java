/*
 * Checked exception carrying only a message; it adds no fields or behaviour.
 */
package com.melnovex.android.reader.view.library.services.json;

public class LibraryNotAvailableException extends Exception {

	private static final long serialVersionUID = -2243027086468930496L;

	public LibraryNotAvailableException(String string) {
		super(string);
	}

}
