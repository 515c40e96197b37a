package com.talvator.elephant.itinerary.core.exception;

/**
 * Checked exception for an HTTP answer other than 200. It is not an IOException, so callers
 * catch the two separately. The message is the status code and reason phrase, e.g. "404 Not Found".
 */
public class HttpException extends Exception {

    public HttpException(int statusCode, String reasonPhrase) {
        super(statusCode + " " + reasonPhrase);
    }
}
