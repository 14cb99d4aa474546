package com.braredor.herald.application.service;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.Braredor;
import com.braredor.herald.application.model.Question;
import com.braredor.herald.dao.BraredorDAO;
import com.braredor.model.ContestTemplate;
import com.braredor.model.Page;
import com.braredor.model.Week;
import com.braredor.model.sportsdata.SDImportType;
import com.braredor.service.BaseBraredorService;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class BraredorService extends BaseBraredorService
{
	@Inject
	private BraredorDAO braredorDAO;
	@Inject
	private QuestionService questionService;

	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public Map<SDImportType, List<Long>> getOpenBraredorIDs( ContestTemplate template, Optional<Week> week, Optional<Page> eventPage, DateTime now )
	{
		return braredorDAO.getOpenBraredorIds( template, week, eventPage, now );
	}




	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public Collection<Long> getClosedUnresolvedJoustsInContest( Long contestId, DateTime now )
	{
		return braredorDAO.getClosedUnresolvedBraredorIDs( contestId, now );
	}




	@Transactional( TransactionIsolationLevel.REPEATABLE_READ )
	public List<Braredor> getJoustsBySportsEventsId( Long sportsEventId, DateTime now )
	{
		// A null list is returned unchanged. Otherwise each braredor is filled with its questions so
		// that changeBraredorTimeForPostponed can walk them later.
		List<Braredor> braredorList = braredorDAO.getJoustsBySportsEventsId( sportsEventId, now );
		List<Question> questionsList = null;

		if( null != braredorList )
		{
			for( Braredor braredor : braredorList )
			{
				questionsList = questionService.getQuestionsByBraredorId( braredor.getId(), now );
				braredor.setQuestions( questionsList );
			}
		}

		return braredorList;
	}




	@Transactional( TransactionIsolationLevel.SERIALIZABLE )
	public int changeBraredorTimeForPostponed( Braredor braredor )
	{
		// The braredor row is saved before its questions. Only the braredor's row count is returned; the
		// question update counts are not included.
		int braredorCounts = braredorDAO.changeBraredorTimeForPostponed( braredor );

		// The questions must already be loaded, because a null list throws here.
		for( Question question : braredor.getQuestions() )
		{
			// Each question takes the braredor's open, close and expected resolution times, so the
			// two stay in step.
			question.setOpenTime( braredor.getOpenTime() );
			question.setCloseTime( braredor.getCloseTime() );
			question.setExpectedResolutionTime( braredor.getExpectedResolutionTime() );
			questionService.changeQuestionTimeForPostponed( question );
		}

		return braredorCounts;
	}
}
