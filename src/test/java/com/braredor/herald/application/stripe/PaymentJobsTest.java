/*
 * Runs the unpaid-checkout job against a Stripe server and checks what it writes back to the
 * database. With the server on port 8094, the session is expected to be stored as unpaid and open,
 * with no order and no mail. With the test's own server on port 8096, one session answers 404 and
 * another is paid. The paid checkout must become an order of its quantity, a bank balance and a
 * transaction of the same amount, a set email flag and one purchase mail.
 */
package com.braredor.herald.application.stripe;

import static com.braredor.database.schema.Tables.BANKS;
import static com.braredor.database.schema.Tables.BANK_TRANSACTIONS;
import static com.braredor.database.schema.Tables.ORDERS;
import static com.braredor.database.schema.Tables.ORDER_LINES;
import static com.braredor.database.schema.Tables.STRIPE_CHECKOUTS;
import static com.braredor.database.schema.Tables.USERS;
import static com.braredor.herald.TestHerald.insert;
import static com.braredor.herald.TestHerald.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braredor.database.schema.tables.records.StripeCheckoutsRecord;
import com.braredor.herald.TestHerald;
import com.braredor.herald.application.stripe.payments.job.CheckPaymentStatusForUnPaidJob;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.joda.time.DateTime;
import org.jooq.DSLContext;
import org.junit.Test;

public class PaymentJobsTest {

    @Test
    public void anUnpaidSessionIsRecordedWithoutAnOrder() throws Exception {
        DSLContext db = TestHerald.database();
        Long checkout = checkout(db, "cs_unpaid_1", "unpaid@example.org");
        Process stripe = TestHerald.standIn("StripeStandIn", 8094);
        try {
            TestHerald.injector().getInstance(CheckPaymentStatusForUnPaidJob.class).execute(null);
        } finally {
            stripe.destroy();
        }
        StripeCheckoutsRecord record = db.fetchOne(STRIPE_CHECKOUTS, STRIPE_CHECKOUTS.ID.eq(checkout));
        assertEquals("unpaid open", record.getPaymentStatus() + " " + record.getStatus());
        assertTrue(record.getCallbackResponse().contains("cs_unpaid_1"));
        // An unpaid session creates no order and leaves the email flag at 0.
        assertEquals(0, db.fetchCount(ORDERS, ORDERS.STRIPE_CHECKOUT_ID.eq(checkout)));
        assertEquals(Byte.valueOf((byte) 0), record.getIsEmailSent());
    }

    /** Stripe's answer that this session is paid comes from this test's own server, not from the stand-in. */
    @Test
    public void aPaidSessionBecomesAnOrderWithItsTicketsAndAPurchaseMail() throws Exception {
        DSLContext db = TestHerald.database();
        // Stripe no longer knows an earlier checkout's session: that one fails, and the paid one is still handled.
        checkout(db, "cs_gone_1", "gone@example.org");
        Long checkout = checkout(db, "cs_paid_1", "buyer@example.org");
        // The server is bound to loopback only, on the port that dw.stripe.apiBase points at
        // below. A backlog of 0 leaves the queue length to the system default.
        HttpServer paidStripe = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8096), 0);
        paidStripe.createContext("/", exchange -> {
            // The session id is taken from the request path, so /v1/checkout/sessions/cs_paid_1
            // gives cs_paid_1. Any id other than the two named is answered as unpaid and open.
            String id = exchange.getRequestURI().getPath().replace("/v1/checkout/sessions/", "");
            boolean paid = id.equals("cs_paid_1");
            boolean gone = id.equals("cs_gone_1");
            byte[] body = (gone ? "{\"error\": {\"type\": \"invalid_request_error\", \"message\": \"No such checkout.session\"}}"
                    : "{\"id\": \"" + id + "\", \"object\": \"checkout.session\", \"payment_status\": \""
                    + (paid ? "paid" : "unpaid") + "\", \"status\": \"" + (paid ? "complete" : "open") + "\"}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent first, and closing the stream in try-with-resources
            // ends the exchange so the client gets a complete response.
            exchange.sendResponseHeaders(gone ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        paidStripe.start();
        Path mail = Files.createTempDirectory("ses");
        Process ses = TestHerald.standIn("SesStandIn", 8091, mail.toString());
        // Points the Stripe API base at this server before the injector is obtained. It is cleared
        // in finally, before the server stops.
        System.setProperty("dw.stripe.apiBase", "http://127.0.0.1:8096");
        try {
            TestHerald.injector().getInstance(CheckPaymentStatusForUnPaidJob.class).execute(null);
        } finally {
            System.clearProperty("dw.stripe.apiBase");
            paidStripe.stop(0);
            ses.destroy();
        }
        Long order = db.select(ORDERS.ID).from(ORDERS).where(ORDERS.STRIPE_CHECKOUT_ID.eq(checkout)).fetchOne(ORDERS.ID);
        // The order line's quantity of 3 is the checkout's QUANTITY of 3.
        assertEquals(Long.valueOf(3), db.fetchOne(ORDER_LINES, ORDER_LINES.ORDER_ID.eq(order)).getQuantity());
        Long user = db.fetchOne(STRIPE_CHECKOUTS, STRIPE_CHECKOUTS.ID.eq(checkout)).getUserId();
        // compareTo is used instead of equals so a stored 3.00 still matches 3, since BigDecimal
        // equals also compares scale.
        assertEquals(0, new BigDecimal("3").compareTo(db.select(BANKS.BALANCE).from(BANKS).where(BANKS.USER_ID.eq(user)).fetchOne().value1()));
        // jOOQ fetchOne throws if more than one transaction of type 3 exists for this user's bank.
        assertEquals(0, new BigDecimal("3").compareTo(db.select(BANK_TRANSACTIONS.AMOUNT).from(BANK_TRANSACTIONS).join(BANKS)
                .on(BANKS.ID.eq(BANK_TRANSACTIONS.BANK_ID)).where(BANKS.USER_ID.eq(user)).and(BANK_TRANSACTIONS.BANK_TRANSACTION_TYPE_ID.eq(3L))
                .fetchOne().value1()));
        assertEquals(Byte.valueOf((byte) 1), db.fetchOne(STRIPE_CHECKOUTS, STRIPE_CHECKOUTS.ID.eq(checkout)).getIsEmailSent());
        File[] sent = mail.toFile().listFiles();
        assertEquals(1, sent.length);
        // The single mail goes to the paid checkout's user, not to the user whose session answered
        // 404.
        assertTrue(new String(Files.readAllBytes(sent[0].toPath()), StandardCharsets.UTF_8).contains("To: buyer@example.org"));
    }

    /**
     * Each checkout gets its own user with a confirmed email, so the mail assertions can tell the
     * checkouts apart. Every checkout has quantity 3 and is created ten minutes ago, and the
     * checkout id is returned.
     */
    private static Long checkout(DSLContext db, String sessionId, String address) {
        Long user = insert(db, USERS, USERS.FIRST_NAME, "Buyer", USERS.EMAIL_ADDRESS, address, USERS.IS_EMAIL_CONFIRMED, (byte) 1);
        return insert(db, STRIPE_CHECKOUTS, STRIPE_CHECKOUTS.USER_ID, user, STRIPE_CHECKOUTS.SESSION_ID, sessionId,
                STRIPE_CHECKOUTS.QUANTITY, 3L, STRIPE_CHECKOUTS.CREATE_TIME, time(DateTime.now().minusMinutes(10)));
    }
}
