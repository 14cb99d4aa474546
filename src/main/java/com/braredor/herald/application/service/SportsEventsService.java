package com.braredor.herald.application.service;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.braredor.api.joustgenerator.processor.BraredorAutoGeneratorResolveProcessor;
import com.braredor.database.dao.BaseJagAnswerOptionDAO;
import com.braredor.database.dao.BaseJagQuestionDAO;
import com.braredor.database.transaction.Transactional;
import com.braredor.herald.application.model.ImportSportsEventInterim;
import com.braredor.herald.application.model.Braredor;
import com.braredor.herald.application.model.SportsEvents;
import com.braredor.herald.dao.BraredorAutoGeneratorDAO;
import com.braredor.herald.dao.LanguageCodeDAO;
import com.braredor.herald.dao.SportsEventsDAO;
import com.braredor.model.JagAnswerOption;
import com.braredor.model.JagBraredor;
import com.braredor.model.JagQuestion;
import com.braredor.model.JagQuestionResolution;
import com.braredor.model.LanguageCode;
import com.braredor.model.Odds;
import com.braredor.service.BaseJagQuestionService;
import com.braredor.user.exception.NoSuchAnswerException;
import com.braredor.user.exception.NoSuchQuestionException;
import com.braredor.user.exception.QuestionResolutionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.jooq.Field;
import org.skife.jdbi.v2.TransactionIsolationLevel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportsEventsService {
	private final Logger log = LoggerFactory.getLogger(this.getClass());

	@Inject
	private LanguageCodeDAO languageCodeDAO;

	@Inject
	private SportsEventsDAO sportsEventsDAO;

	@Inject
	private BraredorAutoGeneratorDAO braredorAutoGeneratorDAO;

	@Inject
	private BraredorAutoGeneratorResolveProcessor braredorAutoGeneratorResolveProcessor;

	@Inject
	private BaseJagAnswerOptionDAO baseJagAnswerOptionDAO;

	@Inject
	private BaseJagQuestionDAO baseJagQuestionDAO;

	@Inject
	private BaseJagQuestionService baseJagQuestionService;

	@Inject
	private UserService userService;
	
	@Inject
	private BraredorService braredorService;

	/**
	 * Update team's scores from sports API data
	 * 
	 * @param importSportsEventInterimList
	 * @param now
	 * @return
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int updateTeamsScoreFromSportsApiData( List<ImportSportsEventInterim> importSportsEventInterimList, DateTime now ) {
		return sportsEventsDAO.updateTeamsScoreFromSportsApiData( importSportsEventInterimList, now );
	}

	/**
	 * @param sportsEventIdsSet
	 * @param now
	 * @return List<ImportSportsEventInterim>
	 */
	@Transactional(TransactionIsolationLevel.READ_UNCOMMITTED)
	public List<ImportSportsEventInterim> getUpdatedScoreSportsEventIds( Set<Long> sportsEventIdsSet, DateTime now ) {
		return sportsEventsDAO.getUpdatedScoreSportsEventIds( sportsEventIdsSet, now );
	}

	/**
	 * @param now
	 * @return Set<Long>
	 */
	@Transactional(TransactionIsolationLevel.READ_UNCOMMITTED)
	public Set<Long> getsportsEventsIdsForAutoResolve( DateTime now ) {
		return sportsEventsDAO.getsportsEventsIdsForAutoResolve( now );
	}

	/**
	 * 
	 * @param interimId
	 * @return
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int setUnresolvedSportsEvent( Long interimId ) {
		return sportsEventsDAO.setUnresolvedSportsEvent( interimId );
	}

	/**
	 * Resolve all JAG Jousts and questions which are created from given sport Events
	 * 
	 * @param idsSet
	 * @param isUnresolved
	 * @param languageCode
	 * @param now
	 * @return
	 */
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int resolveSportEventsJousts( Set<Long> idsSet, Long currentUserId, boolean isUnresolved, boolean setAsCanceled, String languageCode, DateTime now ) {

		// The language id field is used only by the question and answer-option loaders; the jousts
		// themselves are fetched with LanguageCode.ENGLISH whatever languageCode holds.
		Field<Long> languageCodeId = languageCodeDAO.toIdField( languageCode );

		log.info( "===> Fetching Jousts, Questions and AnswerOptions of given sportsEvents" );

		// The admin user id is passed on as the resolver for every question and as the updater of
		// the events.
		Long adminUserId = userService.getAdminUserId();

		List<JagBraredor> jousts = braredorAutoGeneratorDAO.getJoustsForResolveSportEvents( idsSet, LanguageCode.ENGLISH );

		// Questions must be loaded before the flattening loop below, which reads
		// braredor.getQuestions().get() on every joust.
		loadQuestionsFor( jousts, languageCodeId );

		List<JagQuestion> questions = new ArrayList<JagQuestion>();
		for ( JagBraredor braredor : jousts ) {
			// loadQuestionsFor gives every braredor a list, empty when the DAO returned none, so a
			// braredor without questions adds nothing.
			questions.addAll( ( braredor.getQuestions().get() ) );
		}

		// Answer options, and through them odds, are loaded only after the question list is
		// complete, because they are matched to questions by id.
		loadAnswerOptionsFor( questions, languageCodeId );

		log.info( "===> Fetched Jousts, Questions and AnswerOptions of given sportsEvents #TotalJousts=" + jousts.size() );

		log.info( "===> Preparing Processing  Braredor Resolution List" );
		// The processor receives the fully filled jousts and returns one resolution per question
		// it decides to resolve; languageCode is passed on here as the raw string.
		List<JagQuestionResolution> questionResolutionList = braredorAutoGeneratorResolveProcessor.JagBraredorResolveProcess( jousts, isUnresolved, setAsCanceled, adminUserId, languageCode, now );
		log.info( "===> Prepared Braredor Resolution List" );

		log.info( "===> Performing for Resolve JAG Tool Jousts" );
		// The count includes only resolutions that did not throw, so it can be lower than
		// questionResolutionList.size().
		int resolvePerformed = performForResolveJAGJousts( questionResolutionList, adminUserId, now );
		log.info( "===> Performed for Resolve JAG Tool Jousts #TotalResolvedBraredor/Questions=" + resolvePerformed );

		// The method returns the DAO's update count for the events, not resolvePerformed; for
		// example, 3 events with 9 resolved questions can return 3.
		return braredorAutoGeneratorDAO.updateResolvedSportEvent( idsSet, isUnresolved, setAsCanceled, adminUserId, now );
	}

	/**
	 * Load question for given Braredor
	 * 
	 * @param jousts
	 * @param languageCodeId
	 */
	@Transactional(TransactionIsolationLevel.READ_COMMITTED)
	public void loadQuestionsFor( Collection<JagBraredor> jousts, Field<Long> languageCodeId ) {

		// Jousts are matched to multimap keys by equals and hashCode; a braredor with no entry gets
		// an empty list, never null.
		ArrayListMultimap<JagBraredor, JagQuestion> braredorToQuestions = baseJagQuestionDAO.getForJousts( jousts, languageCodeId, LanguageCode.ENGLISH );

		for ( JagBraredor braredor : jousts ) {
			braredor.setQuestions( braredorToQuestions.get( braredor ) );
		}
	}

	/**
	 * Load AnswerOptions for given Question
	 * 
	 * @param questions
	 * @param languageCodeId
	 */
	public void loadAnswerOptionsFor( List<JagQuestion> questions, Field<Long> languageCodeId ) {

		// questionIndex
		final Map<Long, JagQuestion> questionIdToQuestion = Maps.uniqueIndex( questions, JagQuestion.QUESTION_TO_ID );

		// answerOptions
		List<JagAnswerOption> answerOptions = baseJagAnswerOptionDAO.getForQuestions( questions, languageCodeId, LanguageCode.ENGLISH );

		// Maps.uniqueIndex above throws IllegalArgumentException if two questions share an id.
		// Each option is routed by its question's id, and an id missing from the index yields null
		// here.
		for ( JagAnswerOption answerOption : answerOptions ) {

			JagQuestion question = questionIdToQuestion.get( answerOption.getQuestion().get().getId().get() );
			question.addAnswerOption( answerOption );
		}

		// odds
		loadOddsFor( answerOptions, languageCodeId, 0L );
	}

	/**
	 * Load Odds for given AnswerOptions
	 * 
	 * @param answerOptions
	 * @param languageCodeId
	 * @param contestId
	 */
	public void loadOddsFor( List<JagAnswerOption> answerOptions, Field<Long> languageCodeId, Long contestId ) {
		// build index
		final Map<Long, JagAnswerOption> answerOptionIdToAnswerOption = Maps.uniqueIndex( answerOptions, JagAnswerOption.ANSWER_OPTION_TO_ID );

		// fetch
		for ( Odds odds : braredorAutoGeneratorDAO.getForAnswerOptions( answerOptions, languageCodeId, contestId ) ) {

			// Odds are matched to their answer option by id. loadAnswerOptionsFor passes contestId
			// 0L, which is handed unchanged to the DAO.
			JagAnswerOption answerOption = answerOptionIdToAnswerOption.get( odds.getAnswerOptionId() );
			answerOption.addOdds( odds );
		}
	}

	/**
	 * Preform for Braredor Resolve JAG Tool
	 * 
	 * @param questionResolutionList
	 * @param resolveBy
	 * @param now
	 */
	public int performForResolveJAGJousts( List<JagQuestionResolution> questionResolutionList, Long resolveBy, DateTime now ) {
		int counter = 0;
		for ( JagQuestionResolution questionResolution : questionResolutionList ) {
			// Each resolution has its own try: the three caught exceptions are printed and
			// skipped, while any other exception leaves the loop. For example, with 5 resolutions
			// where one throws NoSuchQuestionException, the method returns 4.
			try {
				baseJagQuestionService.resolve( questionResolution, now, resolveBy );
				counter++;
			} catch ( QuestionResolutionException | NoSuchQuestionException | NoSuchAnswerException e ) {
				e.printStackTrace();
			}
		}

		return counter;
	}
	
	
	
	/**
	 * 
	 * @param interimId
	 * @param apiGameId
	 * @param now
	 * @return List<SportsEvents>
	 */
	@Transactional(TransactionIsolationLevel.REPEATABLE_READ)
	public List<SportsEvents> getSportsEventsPostponed( Long interimId, Long apiGameId, DateTime now   ) { 
		List<SportsEvents> sportsEventsList = sportsEventsDAO.getSportsEventsPostponed( interimId, apiGameId, now );
		List<Braredor> braredorList = null;
		// A null list from the DAO is returned as null; an empty list is returned as is.
		if(null != sportsEventsList) {
			for ( SportsEvents sportsEvent : sportsEventsList ) {
				// One service call per event, so N postponed events make N joust lookups.
				braredorList = braredorService.getJoustsBySportsEventsId( sportsEvent.getId(), now );
				sportsEvent.setJousts( braredorList );
			}
			
		}
		return sportsEventsList;
	}
	
	
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public int changeSportsEventTimeForPostponed( SportsEvents sportsEvent ) {
		return sportsEventsDAO.changeSportsEventTimeForPostponed( sportsEvent );
	}

	
	@Transactional(TransactionIsolationLevel.SERIALIZABLE)
	public void createSportEvent( SportsEvents sportsEvents, DateTime now ) {
		Long id = sportsEventsDAO.createSportEvent( sportsEvents, now );
		// The generated id is written back onto the caller's object, so the caller can read it
		// after the call.
		sportsEvents.setId( id );
	}
	
	
	
}
