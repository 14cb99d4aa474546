/*
 * Drains the e-mail send queue one message at a time and sends each one through the Amazon sender.
 * Each message is read, sent and, on success, marked processed inside its own serializable
 * transaction. The loop stops when the queue returns no message, or when an Amazon service error
 * other than 400 or 404 propagates.
 */
package com.braredor.herald.application.email.sender;

import com.amazonaws.AmazonServiceException;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.herald.application.model.Email;
import com.braredor.herald.dao.EmailSendQueueDAO;
import com.braredor.herald.dao.HeraldDatabase;
import com.braredor.herald.dao.TransactionContext;

import java.io.IOException;

import javax.mail.MessagingException;

import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class EmailQueueProcessor {

  /* ----------------------------------------------------------- */
  /* ---------------------- Instance fields -------------------- */
  /* ----------------------------------------------------------- */

  protected final Logger log = LoggerFactory.getLogger(this.getClass());

  private final HeraldDatabase database;
  private final AmazonEmailSender emailSender;

  /* ---------------------------------------------------------- */
  /* ---------------------- Constructors ---------------------- */
  /* ---------------------------------------------------------- */

  @Inject
  public EmailQueueProcessor(final HeraldDatabase database, final AmazonEmailSender emailSender) {
    this.database = database;
    this.emailSender = emailSender;
  }

  /* -------------------------------------------------------------- */
  /* -------------------------- Public API ------------------------ */
  /* -------------------------------------------------------------- */

  public int processEnqueuedEmails() {
    int emailsProcessed = 0;

    // Each call handles at most one message in its own transaction, so the count includes messages
    // that were left unmarked after a failed send.
    while (processEnqueuedEmail()) {
      emailsProcessed++;
    }

    if (emailsProcessed == 0) {
      log.trace("No enqueued e-mails to process.");
    } else {
      log.info("{} enqueued e-mail(s) processed.", emailsProcessed);
    }

    return emailsProcessed;
  }

  /* -------------------------------------------------------------- */
  /* -------------------------- Non-public API -------------------- */
  /* -------------------------------------------------------------- */

  private boolean processEnqueuedEmail() {
    /*
     * Return value indicates whether an e-mail was processed.
     */
    try (final TransactionContext transaction = database.beginTransaction(TransactionIsolationLevel.SERIALIZABLE)) {
      // When this is null the queue is empty, and returning false ends the loop in
      // processEnqueuedEmails.
      final Email email = getNextEmail(transaction);

      if (email == null) {
        transaction.commit();
        return false;
      }

      // After a 400 or 404, or a send failure, the e-mail stays unmarked, yet it still counts as
      // processed.
      if (sendEmail(email)) {
        markEmailProcessed(transaction, email);
      }

      // Commits even when nothing was marked, so a failed send changes nothing in the queue.
      transaction.commit();
    }

    return true;
  }

  private Email getNextEmail(final TransactionContext transaction) {
    return EmailSendQueueDAO.getEmail(transaction);
  }

  private void markEmailProcessed(final TransactionContext transaction, final Email email) {
    EmailSendQueueDAO.markProcessed(transaction, email);
  }

  private boolean sendEmail(final Email email) {
    /*
     * Return value indicates whether the e-mail should be marked processed.
     */
    try {
      AmazonEmail.MessageType messageType = AmazonEmail.MessageType.PLAIN;

      // The check is case-sensitive and must match at the very start of the message. Leading
      // whitespace or a lowercase doctype falls back to plain text.
      if (email.getMessage().startsWith("<!DOCTYPE html>")) {
        messageType = AmazonEmail.MessageType.HTML;
      }

      final AmazonEmail amazonEmail = AmazonEmail.builder()
          .withSubject(email.getSubject())
          .withSenderAddress(email.getSenderAddress())
          .withRecipientAddress(email.getRecipientAddress())
          .withMessage(messageType, email.getMessage())
          .build();

      // A MessagingException or IOException is logged and the e-mail is left unmarked.
      try {
        emailSender.sendRawEmail(amazonEmail);
      } catch (MessagingException | IOException e) {
        log.error("Failed to send e-mail.", e);
        return false;
      }

      return true;
    } catch (final AmazonServiceException ex) {
      // A 400 or 404 is treated like a send failure. Any other status code is rethrown, leaving
      // processEnqueuedEmail before its commit and stopping the batch.
      switch (ex.getStatusCode()) {
        case 400:
          return false;
        case 404:
          return false;
        default:
          throw ex;
      }
    }
  }


}
