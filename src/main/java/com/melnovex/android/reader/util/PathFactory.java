/*
 * Joins the string forms of the given elements with '/' separators; for example,
 * createPath("books", 12, "cover.jpg") gives "books/12/cover.jpg".
 */
package com.melnovex.android.reader.util;

public class PathFactory {

    public String createPath(Object ... pathElements) {

        // At least one element is required, since an empty call fails on pathElements[0].
        StringBuilder stringBuilder = new StringBuilder(pathElements[0].toString());

        for(int i = 1; i < pathElements.length; i++) {
            stringBuilder.append('/');
            stringBuilder.append(pathElements[i]);
        }

        return stringBuilder.toString();
    }


}
