/*
 * Checked exception signalling that a JSON file could not be read or parsed.
 */
package com.melnovex.android.reader.util;

public class FailedToLoadJSONFromFileException extends Exception {

    private static final long serialVersionUID = -1329004688583354882L;

}
