/*
 * A TextView subclass that only forwards its three constructors to TextView, giving the library a
 * distinct view type to name in layouts.
 */
package com.melnovex.android.reader.view.library.nativelibrary.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LibraryInfoTextView extends TextView
{
    public static final String TAG = LibraryInfoTextView.class.getName();

    public LibraryInfoTextView(Context context) {super(context);}
    public LibraryInfoTextView(Context context, AttributeSet attrs) {super(context,attrs);}
    public LibraryInfoTextView(Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}

    }
