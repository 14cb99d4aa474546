package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.ContestTransactionFeeData;
import com.braredor.herald.dao.ContestTransactionFeeHistoryDAO;

import java.math.BigDecimal;

import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class ContestTransactionFeeHistoryService
{
	@Inject
	private ContestTransactionFeeHistoryDAO contestTransactionFeeHistoryDAO;

	
	/**
	 * Fee lookup keyed by the contest and braredor pair. It runs at SERIALIZABLE isolation even
	 * though it only reads.
	 */
	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public BigDecimal getTransactionFeeBaseOnContestBraredor( Long contestId, Long braredorId )
	{
		return contestTransactionFeeHistoryDAO.getTransactionFeeBaseOnContestBraredor( contestId, braredorId );
	}







	/**
	 * Same fee lookup, keyed by a single user-braredor id instead of the contest and braredor pair.
	 */
	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public BigDecimal getTransactionFeeBaseOnUserBraredorId( Long userjoustId )
	{
		return contestTransactionFeeHistoryDAO.getTransactionFeeBaseOnUserBraredorId( userjoustId );
	}
	
	
	
	
	
	
	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public ContestTransactionFeeData getContestTransactionFeeDataFromUserBraredorId( Long userjoustId )
	{
		return contestTransactionFeeHistoryDAO.getContestTransactionFeeDataFromUserBraredorId( userjoustId );
	}
	
	
	
	
	
	
	/**
	 * Returns the full fee data rather than just the amount, keyed by the contest and braredor pair.
	 */
	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public ContestTransactionFeeData getContestTransactionFeeDataFromContestBraredor( Long contestId, Long braredorId )
	{
		return contestTransactionFeeHistoryDAO.getContestTransactionFeeDataFromContestBraredor( contestId, braredorId );
	}
}
