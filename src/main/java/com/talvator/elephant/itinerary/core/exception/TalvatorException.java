package com.talvator.elephant.itinerary.core.exception;

/**
 * Checked exception. Codes passed by callers: 1 path or file error, 2 no external storage,
 * 3 request start failed; only the message is kept.
 */
public class TalvatorException extends Exception {

    public TalvatorException(int code, String message) {
        super(message);
    }
}
