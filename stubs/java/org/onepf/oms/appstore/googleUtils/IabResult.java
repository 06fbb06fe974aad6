// Stand-in for OpenIAB's org.onepf.oms.appstore.googleUtils.IabResult (not served by any
// registry).
package org.onepf.oms.appstore.googleUtils;

/**
 * The outcome of a billing operation: a response code and a message. Only
 * IabHelper.BILLING_RESPONSE_RESULT_OK counts as success.
 */
public class IabResult {

    private int mResponse;
    private String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
