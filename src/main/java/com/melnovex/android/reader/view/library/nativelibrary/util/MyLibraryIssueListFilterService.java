/*
 * Picks the issues whose purchase state is ACCESSIBLE and whose issue state is VIEWABLE, and
 * returns them in their input order in a new list. The input list is left unchanged, and an empty
 * input gives an empty list.
 */
package com.melnovex.android.reader.view.library.nativelibrary.util;

import com.melnovex.android.reader.view.library.LibraryPublicationIssue;

import java.util.ArrayList;
import java.util.List;

public class MyLibraryIssueListFilterService {

    public List<LibraryPublicationIssue> filterList (
            List<LibraryPublicationIssue> allLibraryIssues) {
        List<LibraryPublicationIssue> filteredList = new ArrayList<LibraryPublicationIssue>();

        for (LibraryPublicationIssue lpi : allLibraryIssues) {
            if (lpi.getPurchaseState() == LibraryPublicationIssue.LibraryPublicationPurchaseState.ACCESSIBLE &&
                    lpi.getLibraryPublicationIssueState() == LibraryPublicationIssue.LibraryPublicationIssueState.VIEWABLE) {

                filteredList.add(lpi);

            }
        }

        return filteredList;
    }

}
