package com.melnovex.android.reader.amazon.sns.tvmclient;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnovex.android.reader.AppTestCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AmazonTVMClientTest extends AppTestCase {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("tvm", Context.MODE_PRIVATE);
    private final AmazonTVMClient client = new AmazonTVMClient(prefs, "localhost:" + server.getPort(), false);

    @After
    public void refuseTokensAgain() {
        server.setTokensEnabled(false);
    }

    @Test
    public void aRegisteredDeviceIsRefusedATokenWhileTheMachineHandsNoneOut() {
        assertTrue(client.anonymousRegister().requestWasSuccessful());
        assertNotNull(AmazonSharedPreferencesWrapper.getUidForDevice(prefs));

        assertFalse(client.getToken().requestWasSuccessful());
        assertTrue(AmazonSharedPreferencesWrapper.areCredentialsExpired(prefs));
    }

    @Test
    public void aRegisteredDeviceGetsCredentialsWithTheirExpiry() {
        server.setTokensEnabled(true);
        assertTrue(client.anonymousRegister().requestWasSuccessful());

        assertTrue(client.getToken().requestWasSuccessful());
        assertFalse(AmazonSharedPreferencesWrapper.areCredentialsExpired(prefs));
        assertTrue(AmazonSharedPreferencesWrapper.getCredentialsFromSharedPreferences(prefs).getAWSAccessKeyId().startsWith("ASIA"));
    }
}
