/*
 * Registers a device's ADM registration id with Amazon SNS and subscribes it to one topic, or
 * reverses that. Each public call first checks that a Token Vending Machine URL is configured,
 * then runs ValidateTVMCredentialsTask in the background to refresh credentials. Its onPostExecute
 * runs on the main thread and starts the register or unregister task only when validation
 * succeeded. All tasks share one AmazonClientManager and the application and topic ARNs read from
 * resources at construction.
 */
package com.melnovex.android.reader.amazon.sns;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.ConfirmSubscriptionRequest;
import com.amazonaws.services.sns.model.ConfirmSubscriptionResult;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.melnovex.android.reader.R;
import com.melnovex.android.reader.amazon.sns.tvmclient.Response;

public class AmazonSNSRegestrationService {

    private static String TAG = AmazonSNSRegestrationService.class.getName();

    /**
     * This is the SNS protocol for delivery to a platform application endpoint, which the register
     * task subscribes to the topic.
     */
    private static String SUBSCRIBE_REQUEST_PROTOCOL = "application";

    private final AmazonClientManager clientManager;
    private final String applicationArn;
    private final String topicArn;

    public AmazonSNSRegestrationService(Context context) {
        // TVMPropertyVerifier.getInstance keeps its first instance, so the TVM URL and SSL flag
        // come from the first construction in the process; credentials persist in a private
        // preferences file.
        clientManager =
            new AmazonClientManager(
                TVMPropertyVerifier.getInstance(
                    context.getResources().getString(R.string.amazon_tvm_url),
                    context.getResources().getBoolean(R.bool.amazon_tvm_use_ssl)),
                context.getSharedPreferences("com.melnovex.android.reader.amazon.sns.prefs", Context.MODE_PRIVATE),
                context.getResources().getString(R.string.amazon_sns_endpoint));

        applicationArn = context.getResources().getString(R.string.amazon_application_arn);
        topicArn = context.getResources().getString(R.string.amazon_topic_arn);
    }

    public void register(final String registrationId) {
        if (clientManager.hasCredentials()) {
            // Validation may contact the TVM over the network, so it runs in doInBackground rather
            // than on the calling thread.
            new ValidateTVMCredentialsTask() {
                protected void onPostExecute(Response response) {
                    if (response != null && response.requestWasSuccessful()) {
                        new RegisterWithSNSTask(registrationId).execute();
                    } else {
                        Log.e(TAG, "ERROR performing registration " + response);
                    }
                }
            }.execute();
        } else {
            Log.e(TAG, "client manager does not have credentials to connect with Token Vending Machine");
        }
    }

    /**
     * Mirrors register, except that when no TVM URL is configured it returns without logging.
     */
    public void unregister(final String registrationId) {
        if (clientManager.hasCredentials()) {
            new ValidateTVMCredentialsTask() {
                protected void onPostExecute(Response response) {
                    if (response != null && response.requestWasSuccessful()) {
                        new UnregisterWithSNSTask(registrationId).execute();
                    } else {
                        Log.e(TAG, "ERROR performing registration " + response);
                    }
                }
            }.execute();
        }
    }

    private class RegisterWithSNSTask extends AsyncTask<Void, Void, Void> {

        private final String registrationId;

        RegisterWithSNSTask(final String registrationId) {
            this.registrationId = registrationId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // sns() validates credentials again and may rebuild the client if the stored ones
            // expired after the preceding check.
            AmazonSNSClient amazonSNSClient = clientManager.sns();
            //Create Platform Endpoint
            final CreatePlatformEndpointRequest createPlatformEndpointRequest = new CreatePlatformEndpointRequest();
            createPlatformEndpointRequest.setToken(registrationId);
            createPlatformEndpointRequest.setPlatformApplicationArn(applicationArn);
            try {
                CreatePlatformEndpointResult createPlatformEndpointResult
                    = amazonSNSClient.createPlatformEndpoint(
                        createPlatformEndpointRequest);

                //Subscribe to Topic
                final SubscribeRequest subscribeRequest
                    = new SubscribeRequest();
                subscribeRequest.setTopicArn(topicArn);
                subscribeRequest.setProtocol(SUBSCRIBE_REQUEST_PROTOCOL);
                // The endpoint ARN returned by createPlatformEndpoint becomes the subscription
                // endpoint, so both calls must succeed, in this order, for the device to receive
                // topic messages.
                subscribeRequest.setEndpoint(createPlatformEndpointResult.getEndpointArn());
                amazonSNSClient.subscribe(subscribeRequest);

            } catch (final AmazonServiceException ase) {
                // For the listed error codes, wiping clears the stored credentials and the client,
                // so the next validation fetches new ones; ExpiredToken is not among those codes
                // and is only logged.
                clientManager.wipeCredentialsOnAuthError(ase);
                if ("ExpiredToken".equals(ase.getErrorCode())) {
                    Log.e(TAG, "Expired token from Token Vending Machine", ase);
                } else {
                    Log.e(TAG, "Exception connecting to Token Vending Machine to create SNS Endpoint ", ase);
                }
            } catch (final Throwable t) {
                Log.e(TAG, "Exception creating Amazon SNS Client Endpoint ", t);
            }
            return null;
        }

    }

    private class UnregisterWithSNSTask extends AsyncTask<Void, Void, Void> {

        private final String registrationId;

        public UnregisterWithSNSTask(String registrationId) {
            this.registrationId = registrationId;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The registration id is sent as the confirmation token, and the resulting
            // subscription ARN identifies what to unsubscribe.
            AmazonSNSClient amazonSNSClient = clientManager.sns();
            ConfirmSubscriptionRequest confirmSubscriptionRequest = new ConfirmSubscriptionRequest();
            confirmSubscriptionRequest.setTopicArn(topicArn);
            confirmSubscriptionRequest.setToken(registrationId);
            ConfirmSubscriptionResult confirmSubscriptionResult = amazonSNSClient.confirmSubscription(confirmSubscriptionRequest);
            UnsubscribeRequest unsubscribeRequest = new UnsubscribeRequest(confirmSubscriptionResult.getSubscriptionArn());
            amazonSNSClient.unsubscribe(unsubscribeRequest);
            return null;
        }
    }

    private class ValidateTVMCredentialsTask extends AsyncTask<Void, Void, Response> {
        @Override
        protected Response doInBackground(Void... params) {
            // The Response returned here goes to the onPostExecute overrides in register and
            // unregister, which run on the main thread.
            return clientManager.validateCredentials();
        }
    }
}
