/*
 * An e-mail for Amazon SES that callers can fill only through its builder. The builder writes into
 * a single instance, and build returns that same instance, so builder calls made after build still
 * change the e-mail already returned. Without builder calls, the message type is PLAIN and there
 * are no attachments.
 */
package com.braredor.email.sender.amazon;

import java.io.File;
import java.util.Collections;
import java.util.List;

import lombok.Getter;

/** An e-mail to send through Amazon SES. The recipient may be several addresses, comma-separated. */
@Getter
public class AmazonEmail {

    public enum MessageType {
        PLAIN, HTML
    }

    private String subject;
    private String senderAddress;
    private String recipientAddress;
    private String recipientCCAddress;
    /**
     * Defaults to PLAIN when withMessage is never called.
     */
    private MessageType messageType = MessageType.PLAIN;
    private String message;
    /**
     * Starts as an empty list, so senders can iterate over it without a null check.
     */
    private List<File> attachments = Collections.emptyList();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * build hands out this very object rather than a copy.
         */
        private final AmazonEmail email = new AmazonEmail();

        public Builder withSubject(String subject) {
            email.subject = subject;
            return this;
        }

        public Builder withSenderAddress(String senderAddress) {
            email.senderAddress = senderAddress;
            return this;
        }

        public Builder withRecipientAddress(String recipientAddress) {
            email.recipientAddress = recipientAddress;
            return this;
        }

        public Builder withRecipientCCAddress(String recipientCCAddress) {
            email.recipientCCAddress = recipientCCAddress;
            return this;
        }

        /**
         * The type and the body are set together, so an HTML type is never left paired with a body
         * set by another call.
         */
        public Builder withMessage(MessageType messageType, String message) {
            email.messageType = messageType;
            email.message = message;
            return this;
        }

        /**
         * The list is stored as given; later changes to it show in the e-mail.
         */
        public Builder withAttachments(List<File> attachments) {
            email.attachments = attachments;
            return this;
        }

        public AmazonEmail build() {
            return email;
        }
    }
}
