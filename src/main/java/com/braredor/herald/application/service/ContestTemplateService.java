/*
 * Builds jOOQ conditions on the contest templates table and passes them to the inherited
 * getContestTemplates, so callers get the active templates in a language, optionally narrowed to
 * one sport.
 */
package com.braredor.herald.application.service;

import com.google.inject.Singleton;
import com.braredor.database.schema.tables.ContestTemplates;
import com.braredor.database.transaction.Transactional;
import com.braredor.model.ContestTemplate;
import com.braredor.model.LanguageCode;
import com.braredor.model.Sport;
import com.braredor.service.BaseContestTemplateService;

import java.util.List;

import org.jooq.Condition;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class ContestTemplateService extends BaseContestTemplateService
{

	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public List<ContestTemplate> getActiveContestTemplates( LanguageCode languageCode )
	{
		final ContestTemplates ct = getPrimaryTable();
		// Only rows whose ACTIVE column equals the byte 1 match, so any other value counts as
		// inactive.
		final Condition where = ct.ACTIVE.eq( ( byte ) 1 );
		return getContestTemplates( where, null, languageCode );
	}

	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public List<ContestTemplate> getActiveContestTemplatesBySport( Sport sport, LanguageCode languageCode )
	{
		final ContestTemplates ct = getPrimaryTable();
		// The sport's id is read through getNonNull, so the sport passed in must carry an id, and
		// a row must match both that sport and the active flag.
		final Condition where = ct.FROM_SPORT_ID.eq( sport.getId().getNonNull() ).and( ct.ACTIVE.eq( ( byte ) 1 ) );
		return getContestTemplates( where, null, languageCode );
	}
}
