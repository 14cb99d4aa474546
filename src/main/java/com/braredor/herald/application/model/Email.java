/*
 * Carries an email's id, addresses, subject and body, set once in the constructor and readable
 * only through getters.
 */
package com.braredor.herald.application.model;

public class Email {
	private Long id;
	private String recipientAddress;
	private String senderAddress;
	private String subject;
	private String message;

	/**
	 * Stores each argument as given, nulls included; with no setters, the values stay fixed for
	 * the object's life.
	 */
	public Email(final Long id, final String recipientAddress, final String senderAddress, final String subject,
			final String message) {
		this.id = id;
		this.recipientAddress = recipientAddress;
		this.senderAddress = senderAddress;
		this.subject = subject;
		this.message = message;
	}

	public Long getId() {
		return id;
	}

	public String getRecipientAddress() {
		return recipientAddress;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public String getSubject() {
		return subject;
	}

	public String getMessage() {
		return message;
	}
}
