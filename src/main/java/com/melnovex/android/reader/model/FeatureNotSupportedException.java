package com.melnovex.android.reader.model;

/*
 * This exception is thrown when a feature in the JSON content is not
 * supported by this reader.
 */
public class FeatureNotSupportedException extends Exception {

    /**
     * Carries only a message string; no cause is chained.
     */
    public FeatureNotSupportedException(String error) {
        super(error);
    }

}
