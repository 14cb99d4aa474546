/*
 * Turns a Stripe checkout into a stored order. prepareOrderFromCheckout builds the order model in
 * memory from the checkout's user, id and ticket quantity. createOrder then inserts the order row
 * and one row per order line, and writes the new id back onto the model. Two lookups find an order
 * by its checkout and read an order's stored time.
 */
package com.braredor.service;

import static com.braredor.database.dao.BaseAbstractDAO.toTimestamp;
import static com.braredor.database.schema.Tables.ORDERS;
import static com.braredor.database.schema.Tables.ORDER_LINES;

import com.braredor.database.schema.tables.Orders;
import com.braredor.database.transaction.Transactional;
import com.braredor.model.Order;
import com.braredor.model.OrderLine;
import com.braredor.model.StripeCheckout;
import com.braredor.user.UserRepository;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.sql.Timestamp;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/** Orders of tickets (tables orders and order_lines). */
@Singleton
public class BaseOrderService extends AbstractService {

    @Inject
    private UserRepository userRepository;

    @Override
    public Orders getPrimaryTable() {
        return ORDERS;
    }

    /** The order that the checkout pays for: its user and its tickets; not stored. */
    public Order prepareOrderFromCheckout(StripeCheckout checkout, DateTime now) {
        Order order = new Order();
        // The customer is loaded through the user repository by the checkout's user id.
        order.setCustomer(userRepository.findById(checkout.getUserId()));
        order.setCheckoutId(checkout.getId());
        order.setOrderTime(now);
        // The checkout adds one line, which carries its ticket quantity.
        order.getOrderLines().add(new OrderLine(checkout.getQuantity()));
        return order;
    }

    /** The id of the checkout's order, or null when it has none. */
    public Long getOrderIdByCheckOutSessionId(Long checkoutId) {
        // jOOQ's fetchOne returns null when no order matches, and throws when more than one order
        // has this checkout id.
        return jooq().select(ORDERS.ID).from(ORDERS).where(ORDERS.STRIPE_CHECKOUT_ID.eq(checkoutId)).fetchOne(ORDERS.ID);
    }

    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void createOrder(Order order, DateTime now) {
        // returning(ORDERS.ID) hands back the generated id from the insert, so the line rows below
        // can reference it.
        Long id = jooq().insertInto(ORDERS, ORDERS.USER_ID, ORDERS.STRIPE_CHECKOUT_ID, ORDERS.ORDER_TIME)
                .values(order.getCustomer().getId(), order.getCheckoutId(), toTimestamp(now)).returning(ORDERS.ID).fetchOne().getId();
        for (OrderLine line : order.getOrderLines()) {
            jooq().insertInto(ORDER_LINES, ORDER_LINES.ORDER_ID, ORDER_LINES.QUANTITY).values(id, line.getQuantity()).execute();
        }
        // The id and time are written back into the model, and this call's now replaces any order
        // time set while preparing.
        order.setId(id);
        order.setOrderTime(now);
    }

    public DateTime getOrderTime(Long orderId) {
        Timestamp time = jooq().select(ORDERS.ORDER_TIME).from(ORDERS).where(ORDERS.ID.eq(orderId)).fetchOne(ORDERS.ORDER_TIME);
        // The timestamp is converted through epoch milliseconds, so the result is in the JVM's
        // default time zone.
        return new DateTime(time.getTime());
    }
}
