/*
 * Unchecked exception for licence failures, so callers need no throws clause.
 */
package com.zallavik.model.exceptions;

public class ZallaVikException extends RuntimeException {

    public ZallaVikException() {
    }

    public ZallaVikException(String message) {
        super(message);
    }
}
