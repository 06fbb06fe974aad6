/*
 * Checks AmazonTVMClient against the test server when a device id and key are already saved in the
 * "tvm" preferences. Anonymous registration then succeeds without sending any request, and the
 * server refuses the token, so the saved credentials stay expired.
 */
package com.melnovex.android.reader.amazon.sns.tvmclient;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnovex.android.reader.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AmazonTVMClientTest extends AppTestCase {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tvm", Context.MODE_PRIVATE);
    private final AmazonTVMClient client = new AmazonTVMClient(prefs, "localhost:" + server.getPort(), false);

    @Test
    public void aDeviceTheMachineDoesNotKnowIsNotRegisteredAgainAndIsRefusedAToken() {
        AmazonSharedPreferencesWrapper.registerDeviceId(prefs, "unknown-device", "its-key");
        // The request log is shared by every test in the class, so only entries after this count
        // belong to this test.
        int requests = server.getRequestLog().size();

        assertTrue(client.anonymousRegister().requestWasSuccessful());
        assertFalse(client.getToken().requestWasSuccessful());
        assertTrue(AmazonSharedPreferencesWrapper.areCredentialsExpired(prefs));
        List<String> log = server.getRequestLog();
        assertEquals("only the token is asked for", requests + 1, log.size());
        // The one new entry is the token request for the saved device id, answered with status
        // 403.
        assertTrue(log.get(requests).startsWith("GET /gettoken?uid=unknown-device&") && log.get(requests).endsWith(" 403"));
    }
}
