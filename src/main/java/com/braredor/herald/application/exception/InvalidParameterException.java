package com.braredor.herald.application.exception;

/**
 * A parameter that the code cannot work with, e.g. a sport it has no rules for.
 */
public class InvalidParameterException extends RuntimeException {

	public InvalidParameterException(String message) {
		super(message);
	}
}
