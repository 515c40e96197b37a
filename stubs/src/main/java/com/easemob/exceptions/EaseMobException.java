// Stand-in for the Easemob chat SDK (com.easemob.exceptions): the SDK's checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
