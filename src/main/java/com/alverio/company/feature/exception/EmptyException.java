/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package com.alverio.company.feature.exception;

public class EmptyException extends RuntimeException {
    public EmptyException() {
    }

    public EmptyException(String message) {
        super(message);
    }
}
