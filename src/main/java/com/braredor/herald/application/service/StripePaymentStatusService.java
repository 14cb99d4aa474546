/*
 * Polls Stripe for checkout sessions that are stored as unpaid and open, records each session's
 * latest state, and completes the orders that are now paid. Each checkout's session is retrieved
 * by id, and its payment status, status and JSON are saved. An Order is built from the checkout,
 * and handleOrderCreation persists it and credits tickets only when Stripe reports paid and no
 * order yet exists for the checkout. The purchase email is sent whenever the checkout's flag shows
 * it unsent, paid or not.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.app.stripe.StripeConfig;
import com.braredor.app.stripe.StripeConfiguration;
import com.braredor.database.transaction.Transactional;
import com.braredor.model.Order;
import com.braredor.model.StripeCheckout;
import com.braredor.service.BaseOrderService;
import com.braredor.service.BaseStripeCheckoutSessionService;
import com.braredor.stripe.payment.model.PaymentStatus;
import com.braredor.transform.Clock;
import com.stripe.model.checkout.Session;

import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Check the payment status for unPaid and opened Session on Stripe
 */

@Singleton
public class StripePaymentStatusService {
	private final Logger log = LoggerFactory.getLogger(this.getClass());

	@Inject
	private Clock clock;

	@Inject
	private StripeConfiguration stripeConfiguration;

	@Inject
	private BaseStripeCheckoutSessionService baseStripeCheckoutSessionService;

	@Inject
	private BaseOrderService baseOrderService;

	@Inject
	private PurchaseTicketService purchaseTicketService;

	/**
	 * Check the payment status for unPaid and opened Session on Stripe
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void checkPaymentStausForUnPaidAndOpenSession() {
		// One timestamp serves the query, the updates and ticket crediting; order creation reads
		// the clock again. The Stripe configuration step that follows must run before any
		// Session.retrieve call.
		DateTime now = clock.now();
		
		// configure stripe config
		StripeConfig.configure(this.stripeConfiguration);

		log.info( "==> Fatching checkout list which are unpaid before x min and stripe checkout session is open");
		List<StripeCheckout> checkoutList = baseStripeCheckoutSessionService.getUnpaidAndOpenSessions(now);
		
		// A null list and an empty list both end by logging a total of 0 and processing nothing.
		if(null != checkoutList) {
			
			log.info( "==> Feched checkout list which are unpaid before x min and stripe checkout session is open. #Total=" + checkoutList.size());
			
			// Each checkout has its own try: an exception on one checkout is logged, not rethrown,
			// and the remaining checkouts in this run are still processed.
			for ( StripeCheckout checkout : checkoutList ) {
				try {
					log.info( "==> Retriving session from Stripe for #SessionId=" + checkout.getSessionId());
					// A network call to Stripe; any exception it throws is caught below and only
					// that checkout is skipped.
					Session session = Session.retrieve( checkout.getSessionId() );
					
					log.info( "==> Updating callback response to table which is retrived from stripe");
					// The session state is stored before any order work, so this update has
					// already run when a later step throws.
					baseStripeCheckoutSessionService.updateCallBackResponse( checkout.getSessionId(), session.getPaymentStatus(), session.getStatus(), session.toJson(),now );
					log.info( "==> updated callback response to table which is retrived from stripe");
					
					if ( checkout != null ) {
						
						log.info( "==> Preparing Order and OrderLine object for #checkoutSessionID=" + checkout.getId());
						// An order is prepared for every checkout, paid or not;
						// handleOrderCreation decides whether it is saved.
						Order order = baseOrderService.prepareOrderFromCheckout( checkout, now );
						log.info( "==> Prepared Order and OrderLine object for #checkoutSessionID=" + checkout.getId());
						
						handleOrderCreation( session, checkout, order, now );
					}
				} catch ( Exception e ) {
					log.error( "Error retrieving session or processing order: ", e );
				}
			}
		}else{
			log.info( "==> Feched checkout list which are unpaid before x min and stripe checkout session is open. #Total=0" );
		}
	}

	/**
	 * Send EMail and Create Order as per payment status
	 * 
	 * @param session
	 * @param checkout
	 * @param order
	 * @param now
	 */
	private void handleOrderCreation( Session session, StripeCheckout checkout, Order order, DateTime now ) {

		log.info( "==> Handing Order createtion and send email if not sended for #checkoutSessionID=" + checkout.getId());
		
		// The comparison ignores case, so a Stripe status "paid" matches the enum name PAID.
		if ( PaymentStatus.PAID.name().equalsIgnoreCase( session.getPaymentStatus() ) ) {

			Long orderId = baseOrderService.getOrderIdByCheckOutSessionId( checkout.getId() );

			// A null order id means no order is linked to this checkout yet. This keeps a checkout
			// that already has an order from getting a second order and a second ticket credit.
			if ( orderId == null ) {
				log.info( "==> If Payment status is Paid than creating Order and confired it for #checkoutSessionID=" + checkout.getId());
				baseOrderService.createOrder( order, clock.now() );
				log.info( "==> Order and OrderLined created to system for for #checkoutSessionID=" + checkout.getId());
				
				log.info( "==> Updating purchased tickets to users bank account for #checkoutSessionID=" + checkout.getId());
				purchaseTicketService.purchaseTickets( order, now );
				log.info( "==> updated purchased tickets to users bank account for #checkoutSessionID=" + checkout.getId());

			} else {
				// getting order Time
				order.setId( orderId );
				// The stored order's id and time replace those on the prepared order, so the email
				// reflects the existing order.
				order.setOrderTime( baseOrderService.getOrderTime( orderId ) );
				checkout.setOrder( order );
				log.info( "==> Getting Order time if order already created for #checkoutSessionID=" + checkout.getId());
			}
		}

		// set order on checkout
		checkout.setOrder( order );

		log.info( "==> Checking email sent or not if not then sending again... #checkoutSessionID=" + checkout.getId());
		// For an unpaid session the email is still sent when the flag is false, carrying the
		// prepared but unsaved order.
		if ( !checkout.getIsEmailSent() ) {
			baseStripeCheckoutSessionService.sendPurchaseEmail( checkout, now );
			log.info( "==> Email sent agains #checkoutSessionID=" + checkout.getId());
		}
	}
}
