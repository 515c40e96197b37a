/*
 * Checked exception type that declares no members of its own.
 */
package com.talvator.elephant.itinerary.core.exception;

public class LoginValidationException extends Exception {

}
