/*
 * Looks up a single contest through ContestDAO, either by its import details or by its URL name,
 * each within the given language and at repeatable-read isolation.
 */
package com.braredor.herald.application.service;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.dao.ContestDAO;
import com.braredor.model.Contest;
import com.braredor.model.ContestImportDetails;
import com.braredor.model.LanguageCode;
import com.braredor.service.BaseContestService;

import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class ContestService extends BaseContestService
{
	@Inject
	private ContestDAO contestDAO;




	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public Optional<Contest> findByImportDetails( ContestImportDetails importDetails, LanguageCode languageCode )
	{
		// The DAO's Optional is handed back directly, so a contest that is not found reaches the
		// caller as an absent Optional rather than as null.
		return contestDAO.findByImportDetails( importDetails, languageCode );
	}




	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public Optional<Contest> findByUrlName( String urlName, LanguageCode languageCode )
	{
		return contestDAO.findByUrlName( urlName,languageCode );
	}

}
