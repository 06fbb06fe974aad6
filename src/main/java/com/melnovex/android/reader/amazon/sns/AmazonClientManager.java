package com.melnovex.android.reader.amazon.sns;

import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.melnovex.android.reader.amazon.sns.tvmclient.AmazonSharedPreferencesWrapper;
import com.melnovex.android.reader.amazon.sns.tvmclient.AmazonTVMClient;
import com.melnovex.android.reader.amazon.sns.tvmclient.Response;

/**
 * Manages the lifetime of service clients used to interact with AWS services.
 *
 */
public class AmazonClientManager {

    private static final String LOG = "AmazonClientManager";

    /**
     * Null until initSnsClient runs, and reset to null by clearCredentials.
     */
    private volatile AmazonSNSClient snsClient = null;
    private TVMPropertyVerifier tvmPropertyVerifier = null;
    private SharedPreferences sharedPreferences = null;
    private String snsEndpoint = null;

    public AmazonClientManager(final TVMPropertyVerifier tvmPropertyVerifier, final SharedPreferences settings, final String snsEndpoint) {

        sharedPreferences = settings;
        this.tvmPropertyVerifier = tvmPropertyVerifier;
        this.snsEndpoint = snsEndpoint;

    }

    /**
     * Gets a client for Amazon Simple Notification Service.
     */
    public AmazonSNSClient sns() {
        // The validation result is ignored. If the token calls fail, this returns whatever client
        // exists, which may be null.
        validateCredentials();
        return snsClient;
    }

    public boolean hasCredentials() {
        return tvmPropertyVerifier.hasCredentials();
    }

    /**
     * Double-checked locking: the cheap unlocked test is repeated under the lock so only one
     * thread contacts the Token Vending Machine. Returns SUCCESSFUL when nothing had to be
     * fetched.
     */
    public Response validateCredentials() {
        Response ableToGetToken = Response.SUCCESSFUL;
        if (AmazonSharedPreferencesWrapper.areCredentialsExpired(sharedPreferences)) {
            synchronized (this) {
                if (AmazonSharedPreferencesWrapper.areCredentialsExpired(sharedPreferences)) {
                    Log.i(LOG, "Credentials were expired.");
                    AmazonTVMClient tvm =
                        new AmazonTVMClient(
                            sharedPreferences,
                            tvmPropertyVerifier.getTokenVendingMachineURL(),
                            tvmPropertyVerifier.useSSL());
                    // Registration must succeed before a token is requested. The response from the
                    // first failing step is returned, and in that case no client is built.
                    ableToGetToken = tvm.anonymousRegister();
                    if (ableToGetToken.requestWasSuccessful()) {
                        ableToGetToken = tvm.getToken();
                        if (ableToGetToken.requestWasSuccessful()) {
                            Log.i(LOG, "Creating New Credentials.");
                            initSnsClient();
                        }
                    }
                }
            }
        } else if (snsClient == null) {
            synchronized (this) {
                if (snsClient == null) {
                    Log.i(LOG, "Creating New Credentials.");
                    initSnsClient();
                }
            }
        }
        return ableToGetToken;
    }
    private void initSnsClient() {
        // Builds the client from credentials stored by the token fetch, for US_WEST_2, and sends
        // its calls to the SNS endpoint that the resources name.
        AWSCredentials sessionCredentials = AmazonSharedPreferencesWrapper.getCredentialsFromSharedPreferences(sharedPreferences);
        Region usWest2Region = Region.getRegion(Regions.US_WEST_2);
        AmazonSNSClient client = new AmazonSNSClient(sessionCredentials);
        client.setRegion(usWest2Region);
        client.setEndpoint(snsEndpoint);
        snsClient = client;
    }
    /**
     * Clear credentials and client.
     */
    public void clearCredentials() {
        // Uses the same monitor as validateCredentials, so a wipe cannot interleave with a
        // refresh.
        synchronized (this) {
            AmazonSharedPreferencesWrapper.wipe(sharedPreferences);
            snsClient = null;
        }
    }

    /**
     * Handles basic Amazon SDK errors.
     * Automatically wipes credentials on all known
     * authentication errors resulting in all subsequent
     * requests to TVM and SDK requests to also fail.
     *
     * @param ex the exception thrown by the SDK.
     * @return boolean wherein true means that the credentials were
     *                 wiped.
     */
    public boolean wipeCredentialsOnAuthError(final AmazonServiceException ex) {
        /*
         * Handling the general authentication errors.
         */
        boolean wiped = false;

        // A matching code wipes the stored credentials and drops the client. Any other code leaves
        // both in place and returns false.
        if (ex.getErrorCode().equals("IncompleteSignature")
         || ex.getErrorCode().equals("InternalFailure")
         || ex.getErrorCode().equals("InvalidClientTokenId")
         || ex.getErrorCode().equals("OptInRequired")
         || ex.getErrorCode().equals("RequestExpired")
         || ex.getErrorCode().equals("ServiceUnavailable")) {

            /*
             * If any of the above authentication error
             * occur, we will want to refresh the credentials
             * immediately.
             */
            clearCredentials();
            wiped = true;
        }

        /*
         * Handling DDB SDK authentication errors.
         */
        else if (ex.getErrorCode().equals("IncompleteSignature")
         || ex.getErrorCode().equals("InternalFailure")
         || ex.getErrorCode().equals("InvalidClientTokenId")
         || ex.getErrorCode().equals("RequestExpired")) {
            /*
             * If any of the above authentication error
             * occur, we will want to refresh the credentials
             * immediately.
             */
            clearCredentials();
            wiped = true;
        }

        return wiped;
    }
}
