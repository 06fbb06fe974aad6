/*
 * Names the two page layouts, standard and stack, with no parsing or parcelling of its own.
 */
package com.melnovex.android.reader.model.enums;

public enum PageType {
    standard, stack
}
