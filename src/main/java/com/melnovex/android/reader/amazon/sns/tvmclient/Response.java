package com.melnovex.android.reader.amazon.sns.tvmclient;

/**
 * The outcome of a Token Vending Machine request: the HTTP status code and message, or code 0
 * when no answer was read.
 */
public class Response {

    public static final Response SUCCESSFUL = new Response(200, "successful");

    private final int responseCode;
    private final String responseMessage;

    public Response(final int responseCode, final String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public boolean requestWasSuccessful() {
        return responseCode == 200;
    }

    @Override
    public String toString() {
        return "Response: code " + responseCode + ", message: " + responseMessage;
    }
}
