package com.braredor.herald.application.service;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.Question;
import com.braredor.herald.dao.QuestionDAO;

import java.util.List;

import org.joda.time.DateTime;
import org.skife.jdbi.v2.TransactionIsolationLevel;

@Singleton
public class QuestionService
{
	@Inject
	private QuestionDAO questionDAO;
	
	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public List<Question> getQuestionsByBraredorId( Long braredorId,DateTime now )
	{
		// Questions are loaded per braredor. BraredorService calls this once for every braredor it returns.
		return questionDAO.getQuestionsByBraredorId( braredorId,now );
	}
	
	
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int changeQuestionTimeForPostponed (Question question)
	{
		// Expects the question's times to be already copied from its braredor; the DAO's row count is
		// returned.
		return questionDAO.changeQuestionTimeForPostponed( question ); 
	}
	
}
