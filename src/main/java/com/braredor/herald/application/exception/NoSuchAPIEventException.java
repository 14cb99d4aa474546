/*
 * Unchecked exception offering the usual RuntimeException constructors, with a fixed serialization
 * id so that serialized instances stay readable.
 */
package com.braredor.herald.application.exception;

public class NoSuchAPIEventException extends RuntimeException {
	/**
	 * Pinned so that serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 1L;
	
	public NoSuchAPIEventException() {
		super();
	}

	public NoSuchAPIEventException(String message) {
		super(message);
	}

	public NoSuchAPIEventException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoSuchAPIEventException(Throwable cause) {
		super(cause);
	}

}
