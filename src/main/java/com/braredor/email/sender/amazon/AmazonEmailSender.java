/*
 * Builds one SES client at construction from the configuration and the credentials type, then
 * sends AmazonEmail values through it. sendEmail uses SES SendEmail with subject, body and
 * recipients and leaves out attachments, while sendRawEmail builds a full MIME message,
 * attachments included, and sends its bytes. Both treat the recipient and CC fields as
 * comma-separated address lists.
 */
package com.braredor.email.sender.amazon;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.InstanceProfileCredentialsProvider;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.services.simpleemail.AmazonSimpleEmailService;
import com.amazonaws.services.simpleemail.AmazonSimpleEmailServiceClientBuilder;
import com.amazonaws.services.simpleemail.model.Body;
import com.amazonaws.services.simpleemail.model.Content;
import com.amazonaws.services.simpleemail.model.Destination;
import com.amazonaws.services.simpleemail.model.Message;
import com.amazonaws.services.simpleemail.model.RawMessage;
import com.amazonaws.services.simpleemail.model.SendEmailRequest;
import com.amazonaws.services.simpleemail.model.SendRawEmailRequest;
import com.braredor.amazon.AWSCredentialsType;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** Sends e-mails through Amazon SES. */
@Singleton
public class AmazonEmailSender {

    private static final String CHARSET = "UTF-8";

    private final AmazonSimpleEmailService client;

    @Inject
    public AmazonEmailSender(AmazonSimpleEmailServiceConfiguration configuration, AWSCredentialsType credentialsType) {
        // The configuration's access and secret keys are used only for CONFIGURATION_CREDENTIALS;
        // any other type uses the EC2 instance profile credentials.
        AWSCredentialsProvider credentials = credentialsType == AWSCredentialsType.CONFIGURATION_CREDENTIALS
                ? new AWSStaticCredentialsProvider(new BasicAWSCredentials(configuration.getAccessKey(), configuration.getSecretKey()))
                : InstanceProfileCredentialsProvider.getInstance();
        AmazonSimpleEmailServiceClientBuilder builder = AmazonSimpleEmailServiceClientBuilder.standard().withCredentials(credentials);
        // A configured endpoint overrides the region's own endpoint, with the region still passed
        // as the signing region; otherwise only the region is set.
        if (configuration.getEndpoint() != null) {
            builder.withEndpointConfiguration(new EndpointConfiguration(configuration.getEndpoint(), configuration.getRegion()));
        } else {
            builder.withRegion(configuration.getRegion());
        }
        this.client = builder.build();
    }

    /** Sends a plain or HTML message (SES SendEmail). */
    public void sendEmail(AmazonEmail email) {
        Content body = new Content(email.getMessage()).withCharset(CHARSET);
        Destination destination = new Destination(Arrays.asList(email.getRecipientAddress().split(",")));
        if (email.getRecipientCCAddress() != null) {
            destination.setCcAddresses(Arrays.asList(email.getRecipientCCAddress().split(",")));
        }
        // Subject and body are both sent as UTF-8; an HTML type puts the body in the HTML part,
        // otherwise it becomes the text part.
        client.sendEmail(new SendEmailRequest(email.getSenderAddress(), destination,
                new Message(new Content(email.getSubject()).withCharset(CHARSET),
                        email.getMessageType() == AmazonEmail.MessageType.HTML ? new Body().withHtml(body) : new Body(body))));
    }

    /** Sends the message as MIME, with its CC and attachments (SES SendRawEmail). */
    public void sendRawEmail(AmazonEmail email) throws MessagingException, IOException {
        // The session uses empty properties; it is only needed to build and write the message,
        // which SES then sends.
        MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()));
        mime.setFrom(new InternetAddress(email.getSenderAddress()));
        // InternetAddress.parse reads a comma-separated list, so the same recipient string works
        // for both send methods.
        mime.setRecipients(RecipientType.TO, InternetAddress.parse(email.getRecipientAddress()));
        if (email.getRecipientCCAddress() != null) {
            mime.setRecipients(RecipientType.CC, InternetAddress.parse(email.getRecipientCCAddress()));
        }
        mime.setSubject(email.getSubject(), CHARSET);
        MimeMultipart parts = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        if (email.getMessageType() == AmazonEmail.MessageType.HTML) {
            text.setContent(email.getMessage(), "text/html; charset=" + CHARSET);
        } else {
            // setText marks the part as text/plain in UTF-8.
            text.setText(email.getMessage(), CHARSET);
        }
        parts.addBodyPart(text);
        for (File file : email.getAttachments()) {
            MimeBodyPart attachment = new MimeBodyPart();
            // attachFile reads the file when the message is written; a missing file surfaces as an
            // IOException from this method.
            attachment.attachFile(file);
            parts.addBodyPart(attachment);
        }
        mime.setContent(parts);
        // The whole MIME message, attachments included, is held in memory as one byte array before
        // it is sent.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        mime.writeTo(bytes);
        // The request names no destinations, so SES takes the recipients from the message's To and
        // CC headers.
        client.sendRawEmail(new SendRawEmailRequest(new RawMessage(ByteBuffer.wrap(bytes.toByteArray()))));
    }
}
