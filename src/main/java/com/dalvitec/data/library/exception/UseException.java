/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.dalvitec.data.library.exception;

public class UseException extends RuntimeException {

    public UseException(String message) {
        super(message);
    }

}
