/*
 * Builds a PublicationIssue from the first issue entry in issue 3's metadata file and checks what
 * it parses. Its layout, orientation, a click action on page p1 and that page's section title must
 * survive a round trip through a Parcel. Two more tests edit the JSON first: dropping one key must
 * throw FeatureNotSupportedException, and an element without on_click must report no click
 * actions. The test reads only files, so no server is started.
 */
package com.melnovex.android.reader.model;

import android.os.Parcel;

import com.melnovex.android.reader.model.action.ActionEvent;
import com.melnovex.android.reader.model.action.ActionGoToPage;
import com.melnovex.android.reader.model.enums.Orientation;
import com.melnovex.android.reader.model.enums.PageLayout;
import com.melnovex.android.reader.stub.StandInServer;
import com.tordario.android.reader.stack.utilities.StackPagesUtilities;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PublicationIssueTest {

    /** Issue 3 of the stand-in server: single-first double pages, and a click that goes to page 3. */
    private static JSONObject issueThree() throws Exception {
        // The path is relative to the working directory, and the issue's uuid names its folder.
        File metadata = new File("stubs/data/issues/" + StandInServer.LOGIN_ONLY_ISSUE_UUID + "/metadata.json");
        // The metadata's "data" array holds the issue; its first object is the one used.
        return new JSONObject(FileUtils.readFileToString(metadata, "UTF-8")).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void anIssueKeepsItsLayoutOrientationAndActionsThroughAParcel() throws Exception {
        PublicationIssue issue = new PublicationIssue(issueThree(), new StackPagesUtilities());
        assertIssueThree(issue);

        Parcel parcel = Parcel.obtain();
        // The issue is written and read back through one Parcel, which catches any field that
        // writing and reading handle in a different order.
        parcel.writeParcelable(issue, 0);
        // Reading starts where writing stopped, so the position must go back to 0 first.
        parcel.setDataPosition(0);
        // The class loader lets readParcelable find the class it was written from.
        assertIssueThree(parcel.<PublicationIssue>readParcelable(PublicationIssue.class.getClassLoader()));
    }

    private static void assertIssueThree(PublicationIssue issue) {
        assertEquals(PageLayout.DOUBLE_PAGE_SINGLE_FIRST, issue.getPagesLayout());
        assertEquals(Orientation.LANDSCAPE_PORTRAIT, issue.getOrientation());
        Page cover = issue.getPageByUuid("p1");
        // The second element of the cover has a click event. Its action data uuid is the key into
        // the page's action map, where the go-to-page action points to page 3.
        ActionEvent click = cover.getElements()[1].getOnClickActions().get(0);
        assertEquals("e-next", click.getElementUuid());
        assertEquals(3, ((ActionGoToPage) cover.getActionsMap().get(click.getActionDataUuid())).getPage());
        assertEquals("Cover", issue.getSections().get("p1").getTitle());
    }

    /** A missing key stops the issue as unsupported rather than leaving it half-built. */
    @Test(expected = FeatureNotSupportedException.class)
    public void anIssueMissingAKeyIsNotSupported() throws Exception {
        JSONObject issue = issueThree();
        // Removing this one required key is enough to make the constructor throw.
        issue.remove("appbundle_video_filetype");

        new PublicationIssue(issue, new StackPagesUtilities());
    }

    @Test
    public void anElementWithoutClickEventsHasNoClickActions() throws Exception {
        // The first element of the first page; with on_click removed, hasOnClickActions must be
        // false.
        JSONObject photo = issueThree().getJSONArray("pages").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
        photo.remove("on_click");

        assertFalse(new Element(photo, StandInServer.LOGIN_ONLY_ISSUE_UUID, "p1", "").hasOnClickActions());
    }
}
