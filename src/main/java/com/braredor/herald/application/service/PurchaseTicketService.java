/*
 * Credits ticket purchases to a customer's ticket bank. The order's customer id selects the TICKET
 * bank, then each order line records a PURCHASE_TICKETS bank transaction for its quantity. When a
 * transaction is created, that quantity is added to the bank balance and saved. The purchase
 * method is marked serializable.
 */
package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.model.Bank;
import com.braredor.model.BankTransaction;
import com.braredor.model.BankTransactionType;
import com.braredor.model.BankUnitType;
import com.braredor.model.Order;
import com.braredor.model.OrderLine;
import com.braredor.model.User;
import com.braredor.service.AbstractService;
import com.braredor.service.BaseBankService;
import com.braredor.service.BaseBankTransactionService;

import java.math.BigDecimal;

import org.joda.time.DateTime;
import org.jooq.Record;
import org.jooq.Table;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class PurchaseTicketService extends AbstractService
{
	@Inject
	private BaseBankService baseBankService;
	@Inject
	private BaseBankTransactionService baseBankTransactionService;

	
	@Override
	public Table<? extends Record> getPrimaryTable()
	{
		return null;
	}
	
	
	
	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public void purchaseTickets( Order order, DateTime now )
	{

		BankTransaction bankTransaction = null;
		User user = new User( order.getCustomer().getId() );
		// The bank is fetched once, so the balance additions from every line build up on the same
		// object; lines of 3 and 5 tickets raise it by 8.
		Bank bank = baseBankService.getBankByUser( user, BankUnitType.TICKET );

		for( OrderLine line : order.getOrderLines() )
		{
			bankTransaction = baseBankTransactionService.createTransaction( bank, BankTransactionType.PURCHASE_TICKETS, BigDecimal.valueOf( line.getQuantity() ), null, null, now );
			if( bankTransaction != null )
			{
				// update bank balance
				updateTicketsBalanceToBank( bank, line.getQuantity(), now );
			}

		}

	}

	
	
	
	private boolean updateTicketsBalanceToBank( Bank bank, Long noOfTicketsQty, DateTime now )
	{
		// The balance is raised in memory first and then written through updateTicketsBalance,
		// whose boolean result is returned.
		bank.addToBalance( BigDecimal.valueOf( noOfTicketsQty ) );
		return baseBankService.updateTicketsBalance( bank, now );
	}

}
