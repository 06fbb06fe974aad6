/*
 * Converts an adapter item number from one page layout to another. translate picks a helper by the
 * target layout, and each helper converts only from certain source layouts. Item 0 maps to 0 in
 * every case.
 */
package com.melnovex.android.reader.util;

import com.melnovex.android.reader.model.enums.PageLayout;

public class TranslateAdapterItemNumberService {
    public int translate(int currentItemNumber, PageLayout currentPageLayout, PageLayout targetLayout) {
        int translatedAdapterItemNumber = currentItemNumber;

        // Equal layouts return the number unchanged. Any target other than the two single-page
        // layouts and DOUBLE_PAGE_ALL is handled as DOUBLE_PAGE_SINGLE_FIRST.
        if(currentPageLayout != targetLayout) {

            if(targetLayout == PageLayout.SINGLE_PAGE || targetLayout == PageLayout.SINGLE_PAGE_ALTERNATES) {
                translatedAdapterItemNumber = translateToSinglePage(currentItemNumber, currentPageLayout);
            } else if(targetLayout == PageLayout.DOUBLE_PAGE_ALL) {
                translatedAdapterItemNumber = translateToDoublePageAll(currentItemNumber, currentPageLayout);
            } else {
                translatedAdapterItemNumber = translateToDoublePageSingleFirst(currentItemNumber, currentPageLayout);
            }

        }

        return translatedAdapterItemNumber;
    }


    private int translateToSinglePage(int adapterItemNumber, PageLayout currentPageLayout) {
        int translatedAdapterItemNumber = adapterItemNumber;

        if(translatedAdapterItemNumber == 0) {
            translatedAdapterItemNumber = 0;
        } else {

            // From DOUBLE_PAGE_ALL, item 3 becomes 6; from DOUBLE_PAGE_SINGLE_FIRST, item 3
            // becomes 5; any other source layout keeps the number.
            if(currentPageLayout == PageLayout.DOUBLE_PAGE_ALL) {


                translatedAdapterItemNumber = adapterItemNumber * 2;

            } else if(currentPageLayout == PageLayout.DOUBLE_PAGE_SINGLE_FIRST) {

                translatedAdapterItemNumber = 2 * adapterItemNumber - 1;

            }

        }

        return translatedAdapterItemNumber;
    }

    private int translateToDoublePageAll(int adapterItemNumber, PageLayout currentPageLayout) {
        int translatedAdapterItemNumber = adapterItemNumber;

        if(translatedAdapterItemNumber == 0) {
            translatedAdapterItemNumber = 0;
        } else {

            // Only a SINGLE_PAGE source is converted, and both branches give n/2 rounded down: 4
            // and 5 give 2, and 6 gives 3.
            if(currentPageLayout == PageLayout.SINGLE_PAGE) {


                if(translatedAdapterItemNumber % 2 != 0) {
                    translatedAdapterItemNumber = (translatedAdapterItemNumber - 1) / 2;
                } else {
                    translatedAdapterItemNumber = translatedAdapterItemNumber / 2;
                }


            }

        }

        return translatedAdapterItemNumber;
    }

    private int translateToDoublePageSingleFirst(int adapterItemNumber, PageLayout currentPageLayout) {
        int translatedAdapterItemNumber = adapterItemNumber;

        if(translatedAdapterItemNumber == 0) {
            translatedAdapterItemNumber = 0;
        } else {

            // From SINGLE_PAGE, an even n is first lowered to n-1, then halved and raised by one:
            // 4 becomes 3 and then 2, while 5 becomes 3.
            if(currentPageLayout == PageLayout.SINGLE_PAGE) {

                if(translatedAdapterItemNumber % 2 == 0) {
                    translatedAdapterItemNumber = translatedAdapterItemNumber - 1;
                }

                translatedAdapterItemNumber = (translatedAdapterItemNumber / 2) + 1;

            }

        }

        return translatedAdapterItemNumber;
    }

}
