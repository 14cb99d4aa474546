/*
 * Tracks Stripe checkout sessions in three steps: finding checkouts not yet paid, storing what
 * Stripe reports for a session, and mailing the buyer once an order exists. Unpaid sessions are
 * found by comparing the stored payment status with the lower-cased PAID name, and the session
 * status with "open". The mail goes through the Amazon sender from the site's notifications
 * address, and afterwards the sent flag is set on the checkout row.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.STRIPE_CHECKOUTS;

import com.braredor.database.schema.tables.StripeCheckouts;
import com.braredor.database.schema.tables.records.StripeCheckoutsRecord;
import com.braredor.email.sender.amazon.AmazonEmail;
import com.braredor.email.sender.amazon.AmazonEmailSender;
import com.braredor.herald.configuration.BraredorSiteConfiguration;
import com.braredor.model.StripeCheckout;
import com.braredor.stripe.payment.model.PaymentStatus;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/** The users' Stripe checkout sessions for tickets (table stripe_checkouts). */
@Singleton
public class BaseStripeCheckoutSessionService extends AbstractService {

    /**
     * This session status value counts as still open; it is compared exactly as written.
     */
    private static final String OPEN = "open";

    @Inject
    private AmazonEmailSender emailSender;

    @Inject
    private BraredorSiteConfiguration siteConfiguration;

    @Override
    public StripeCheckouts getPrimaryTable() {
        return STRIPE_CHECKOUTS;
    }

    /** The checkouts created before now that are not paid and whose session is open (or not yet known). */
    public List<StripeCheckout> getUnpaidAndOpenSessions(DateTime now) {
        // A NULL payment status counts as unpaid. PAID is compared as "paid", so only that exact
        // value is excluded and every other value is kept.
        List<StripeCheckout> checkouts = new ArrayList<>();
        for (StripeCheckoutsRecord record : jooq().selectFrom(STRIPE_CHECKOUTS)
                .where(STRIPE_CHECKOUTS.PAYMENT_STATUS.isNull().or(STRIPE_CHECKOUTS.PAYMENT_STATUS.ne(PaymentStatus.PAID.name().toLowerCase())))
                .and(STRIPE_CHECKOUTS.STATUS.isNull().or(STRIPE_CHECKOUTS.STATUS.eq(OPEN)))
                .and(STRIPE_CHECKOUTS.CREATE_TIME.le(toTimestamp(now))).orderBy(STRIPE_CHECKOUTS.ID).fetch()) {
            StripeCheckout checkout = new StripeCheckout();
            checkout.setId(record.getId());
            checkout.setUserId(record.getUserId());
            checkout.setSessionId(record.getSessionId());
            checkout.setQuantity(record.getQuantity());
            // The flag column holds 1 when the e-mail was sent.
            checkout.setIsEmailSent(record.getIsEmailSent() == 1);
            checkouts.add(checkout);
        }
        return checkouts;
    }

    /** Stores what Stripe answered about the session. */
    public void updateCallBackResponse(String sessionId, String paymentStatus, String status, String response, DateTime now) {
        // The row is matched by session id, so every row with that session is updated; the raw
        // response is stored next to the two statuses.
        jooq().update(STRIPE_CHECKOUTS).set(STRIPE_CHECKOUTS.PAYMENT_STATUS, paymentStatus).set(STRIPE_CHECKOUTS.STATUS, status)
                .set(STRIPE_CHECKOUTS.CALLBACK_RESPONSE, response).set(STRIPE_CHECKOUTS.UPDATE_TIME, toTimestamp(now))
                .where(STRIPE_CHECKOUTS.SESSION_ID.eq(sessionId)).execute();
    }

    /** Mails the user the order that the checkout paid for, once; a checkout without an order gets nothing. */
    public void sendPurchaseEmail(StripeCheckout checkout, DateTime now) {
        // Without a stored order there is nothing to mail, and the sent flag stays as it was.
        if (checkout.getOrder() == null || checkout.getOrder().getId() == null) {
            return;
        }
        String address = checkout.getOrder().getCustomer().getEmailAddress().getAddress();
        // A user without an address gets no mail, but the flag below is still set.
        if (address != null) {
            emailSender.sendEmail(AmazonEmail.builder()
                    .withSenderAddress(siteConfiguration.getNotificationsEmailAddress())
                    .withRecipientAddress(address)
                    .withSubject("Your Braredor tickets")
                    .withMessage(AmazonEmail.MessageType.PLAIN, "Thank you for your order " + checkout.getOrder().getId() + " of "
                            + checkout.getQuantity() + " ticket(s), placed " + checkout.getOrder().getOrderTime().toString("yyyy-MM-dd HH:mm") + " UTC.")
                    .build());
        }
        // The sent flag and update time are written by checkout id, after the mail call has
        // returned.
        jooq().update(STRIPE_CHECKOUTS).set(STRIPE_CHECKOUTS.IS_EMAIL_SENT, (byte) 1).set(STRIPE_CHECKOUTS.UPDATE_TIME, toTimestamp(now))
                .where(STRIPE_CHECKOUTS.ID.eq(checkout.getId())).execute();
    }
}
