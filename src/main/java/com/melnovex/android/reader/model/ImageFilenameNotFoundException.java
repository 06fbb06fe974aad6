package com.melnovex.android.reader.model;

/**
 * Error thrown when the image filename is missing for an Element
 */
public class ImageFilenameNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers of getImageFilename need not declare it.
     */
    public ImageFilenameNotFoundException(String string) {
        super(string);
    }
}
