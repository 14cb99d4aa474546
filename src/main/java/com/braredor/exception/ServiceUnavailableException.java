package com.braredor.exception;

/** An outside service did not answer as it should. */
public class ServiceUnavailableException extends Exception {
    public ServiceUnavailableException(String service, String message) {
        super(service + ": " + message);
    }
}
