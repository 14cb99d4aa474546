/*
 * Reads and writes user braredor rows in the USER_JOUSTS table, and the answer options they chose,
 * through jOOQ so that answer options can be resolved, payouts recorded and odds recalculated.
 * Resolution starts from getUserBraredorIdsByAnswerOption. Then getUserJoustsByAnswerOption or
 * getUserJoustsById load and row-lock the affected user braredors, and update, updateForUserPayout
 * or addPointDifferenceToUserJousts write the results back. Payout inputs come from two ordered
 * pairs of calls that share caller-owned maps: getAnswerWiseTotalBetAmt fills answerWiseTotalBet
 * before getUserMatchingAnswerOption reads it, and getAnswerWiseTotalBetAmtAndOtherAnsTotal fills
 * it before getDynamicOddsUserBraredorAnswerOption reads it. Odds changes go through
 * updateDynamicOddsToContestBraredorAnswerOption and updateDynamicOddsToUserBraredor, and every
 * statement runs on the context that jooq() returns.
 */
package com.braredor.herald.dao;

import com.google.common.base.Optional;
import com.google.inject.Singleton;
import com.braredor.app.msf.sd.importer.model.PlayedStatus;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.AnswerOptionOutcomes;
import com.braredor.database.schema.tables.AnswerOptions;
import com.braredor.database.schema.tables.ContestsJousts;
import com.braredor.database.schema.tables.ContestsJoustsAnswerOptions;
import com.braredor.database.schema.tables.ImportSportsEventInterim;
import com.braredor.database.schema.tables.Jousts;
import com.braredor.database.schema.tables.JoustsQuestions;
import com.braredor.database.schema.tables.PayoutTypes;
import com.braredor.database.schema.tables.SportsEvents;
import com.braredor.database.schema.tables.UserJoustsAnswerOptionResolutionQueue;
import com.braredor.database.schema.tables.UserJoustsAnswerOptions;
import com.braredor.database.schema.tables.records.UserJoustsRecord;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.herald.application.model.AnswerOptionOutcome;
import com.braredor.herald.application.model.AnswerOptionWiseTotalItwa;
import com.braredor.herald.application.model.ContestBraredorWiseWinLosserExist;
import com.braredor.herald.application.model.DynamicOddsBraredorModel;
import com.braredor.herald.application.model.DynamicOddsPayoutCalculationsParms;
import com.braredor.herald.application.model.DynamicOddsUserBraredorAnswerOption;
import com.braredor.herald.utils.Odds;
import com.braredor.herald.application.model.PayoutType;
import com.braredor.herald.application.model.UserBraredor;
import com.braredor.herald.application.model.UserBraredorAnswerOption;
import com.braredor.herald.application.model.UserBraredorAnswerOptionResolutionQueue;
import com.braredor.herald.application.model.UserMatchingBraredorAnswerOption;
import com.braredor.herald.application.model.UserMatchingBraredorModel;
import com.braredor.herald.application.model.UserPayoutCalculationsParms;
import com.braredor.herald.application.model.WinningAnswerOption;
import com.braredor.herald.utils.Outcome;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.Result;
import org.jooq.Table;
import org.jooq.UpdateSetMoreStep;
import org.jooq.impl.DSL;

/**
 * One shared instance is enough because the class declares only static final query constants and
 * no mutable fields; each method works on whatever context jooq() hands back.
 */
@Singleton
public class UserBraredorDAO extends AbstractDAO {

	/**
	 * The outcome table is joined twice in one query, once for the answer option's outcome and
	 * once for the user braredor's outcome, so this alias keeps the two NAME columns apart.
	 */
	private static final AnswerOptionOutcomes USER_BRAREDOR_OUTCOME = AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.as("user_braredor_outcome");
	/**
	 * Aliased as queue so that deleteResolutionQueue names both the table and its ANSWER_OPTION_ID
	 * column through this alias in its DELETE.
	 */
	private static final UserJoustsAnswerOptionResolutionQueue QUEUE = UserJoustsAnswerOptionResolutionQueue.USER_JOUSTS_ANSWER_OPTION_RESOLUTION_QUEUE.as("queue");
	private final static String TXN_FEE_TYPE = "Transaction Fee";
	/**
	 * Stake total per group with null stakes counted as 0, so a group whose user braredor side is
	 * all nulls from left joins sums to 0 rather than NULL; risks of 10, null and 5 give 15. Both
	 * total queries select this same Field object, and their converters read the sum back through
	 * it, so it must stay in each select list.
	 */
	private static final Field<BigDecimal> ANSWER_WISE_TOTAL_BET_AMT = DSL.sum(DSL.isnull(Tables.USER_JOUSTS.POINTS_RISKED,0L)).as("answer_wise_total_bet_amt");
	
	/**
	 * One queue entry per user braredor that picked this answer option and was created at or before
	 * now. Inner joins drop any user braredor lacking a point pool, contest braredor or payout type row.
	 * Rows come back ordered by contest, then braredor.
	 */
	public List<UserBraredorAnswerOptionResolutionQueue> getUserBraredorIdsByAnswerOption(long answerOptionid, DateTime now) {
		// Converted once so the CREATE_TIME filter compares against a SQL timestamp; le also keeps
		// user braredors created exactly at now.
		Timestamp nowTs = new Timestamp(now.getMillis());
		// The join path runs from the answer option to its question, then to every user pick of
		// that option and its user braredor, which must belong to the same braredor as the
		// question. The point pool supplies the contest, and the contest braredor row must match
		// both that contest and the braredor, so a pick only appears under the contest its point
		// pool belongs to. The payout type join only filters rows.
		Result<?> result = jooq().select(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID, ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID, AnswerOptions.ANSWER_OPTIONS.ID, ContestsJousts.CONTESTS_JOUSTS.PAYOUT_TYPE_ID, Tables.USER_JOUSTS.ID)
				.from(AnswerOptions.ANSWER_OPTIONS) 
				.join(JoustsQuestions.JOUSTS_QUESTIONS)
					.on(AnswerOptions.ANSWER_OPTIONS.QUESTION_ID.eq(JoustsQuestions.JOUSTS_QUESTIONS.QUESTION_ID)) 
				.join(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS)
					.on(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(AnswerOptions.ANSWER_OPTIONS.ID))
				.join(Tables.USER_JOUSTS)
					.on(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID.eq(Tables.USER_JOUSTS.ID).and(JoustsQuestions.JOUSTS_QUESTIONS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)))
				.join(Tables.POINT_POOLS)
					.on(Tables.USER_JOUSTS.POINT_POOL_ID.eq(Tables.POINT_POOLS.ID))
				.join(ContestsJousts.CONTESTS_JOUSTS)
					.on(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID.eq(Tables.POINT_POOLS.CONTEST_ID).and(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)).and(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID.eq(JoustsQuestions.JOUSTS_QUESTIONS.BRAREDOR_ID)))
				.join(PayoutTypes.PAYOUT_TYPES)
					.on(ContestsJousts.CONTESTS_JOUSTS.PAYOUT_TYPE_ID.eq(PayoutTypes.PAYOUT_TYPES.ID))
				.where(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(answerOptionid))
				.and(Tables.USER_JOUSTS.CREATE_TIME.le(nowTs))
				.orderBy(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID,ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID)
				.fetch();
		// Each result row maps to one queue entry, with no grouping or deduplication.
		return convertRecordsToUserBraredorAnswerOptionResolutionQueue(result);
	}
	
	/**
	 * Keeps the query's contest, braredor order. An empty result gives an empty list.
	 */
	private List<UserBraredorAnswerOptionResolutionQueue> convertRecordsToUserBraredorAnswerOptionResolutionQueue(Result<? extends Record> result) {
		List<UserBraredorAnswerOptionResolutionQueue> queueList = new ArrayList<>();
		UserBraredorAnswerOptionResolutionQueue queue = null;
		for (Record record : result) {
			// A fresh entry per row, built from five selected columns, so every column read here
			// must stay in the select list above.
			queue = UserBraredorAnswerOptionResolutionQueue.builder()
			.withContestId(record.getValue(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID))
			.withBraredorId(record.getValue(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID))
			.withPayoutTypeId(record.getValue(ContestsJousts.CONTESTS_JOUSTS.PAYOUT_TYPE_ID))
			.withAnswerOptionId(record.getValue(AnswerOptions.ANSWER_OPTIONS.ID))
			.withUserBraredorId(record.getValue(Tables.USER_JOUSTS.ID))
			.build();
			queueList.add(queue);
		}
		return queueList;		
	}

	/**
	 * Wraps the chosen USER_JOUSTS rows as a derived table named subquery, so getUserJousts can
	 * read the same columns whether the rows were picked by ID or by answer option.
	 */
	private Table<UserJoustsRecord> getUserBraredorSubqueryByUserBraredorIds(List<Long> userBraredorIds) {
		return jooq().selectFrom(Tables.USER_JOUSTS)
				.where(Tables.USER_JOUSTS.ID.in(userBraredorIds))
				.asTable("subquery");
	}
	
	/**
	 * Limit and offset count user braredor × answer option rows, not distinct user jousts. There is
	 * no ORDER BY, so which rows land in a page is left to the database.
	 */
	private Table<Record> getUserBraredorSubqueryByAnswerOptionId(long answerOptionId, DateTime requestTime, int limit, int offset) {
		// Only USER_JOUSTS columns are selected, so this derived table has the same shape as the
		// one built from IDs; onKey joins the pick table through the foreign key between the two
		// tables. The CREATE_TIME limit keeps jousts made after requestTime out of the page.
		return jooq()
		.select(Tables.USER_JOUSTS.fields())
		.from(Tables.USER_JOUSTS)
		.join(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS).onKey()
		.where(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.equal(answerOptionId)
		.and(Tables.USER_JOUSTS.CREATE_TIME.le(new Timestamp(requestTime.getMillis()))))
		.limit(limit).offset(offset)
		.asTable("subquery");
	}
	
	/**
	 * Loads user jousts with all their chosen answers and locks the rows read. The caller must run
	 * this inside a transaction, or the lock ends as soon as the statement does. The user braredor
	 * outcome is left-joined so unresolved jousts still appear.
	 */
	private List<UserBraredor> getUserJousts(Table<?> subquery) {
		// Every chosen answer of each user braredor in the subquery is joined, with the odds
		// stored on the pick and the answer option's outcome name. Answer options and their
		// outcomes are inner joins, so a pick whose answer option has no outcome row drops out of
		// the result.
		Result<?> result = jooq()
		.select(
				subquery.field(Tables.USER_JOUSTS.ID),
				subquery.field(Tables.USER_JOUSTS.BRAREDOR_ID),
				subquery.field(Tables.USER_JOUSTS.POINT_POOL_ID),
				subquery.field(Tables.USER_JOUSTS.POINTS_RISKED),
				subquery.field(Tables.USER_JOUSTS.FREE_POINTS_RISKED),
				USER_BRAREDOR_OUTCOME.NAME,
				subquery.field(Tables.USER_JOUSTS.NET_POINTS_EARNED),
				UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID,
				UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR,
				UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR,
				AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME)
		.from(subquery)
		.join(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS).on(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID.equal(subquery.field(Tables.USER_JOUSTS.ID)))
		.join(AnswerOptions.ANSWER_OPTIONS).on(AnswerOptions.ANSWER_OPTIONS.ID.equal(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID))
		.join(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES).on(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.ID
		.equal(AnswerOptions.ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID))
		.leftOuterJoin(USER_BRAREDOR_OUTCOME).on(USER_BRAREDOR_OUTCOME.ID.eq(subquery.field(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID)))
		.leftOuterJoin(Jousts.JOUSTS).on(subquery.field(Tables.USER_JOUSTS.BRAREDOR_ID).eq(Jousts.JOUSTS.ID))		
		.forUpdate() // IMPORTANT: This right here instructs our query to lock the rows while having them read returned by this method.  
		.fetch();
		
		// The result holds one row per chosen answer option, and the converter folds these into
		// one UserBraredor each.
		return convertRecordsToUserJousts(result, subquery);		
	}
	
	/**
	 * The page is chosen by one answer option, but getUserJousts then loads every answer each
	 * selected user braredor chose, not only that option. An empty page yields an empty list.
	 */
	public List<UserBraredor> getUserJoustsByAnswerOption(long answerOptionId, DateTime requestTime, int limit, int offset) {
		Table<?> subquery = getUserBraredorSubqueryByAnswerOptionId(answerOptionId, requestTime, limit, offset);
		return getUserJousts(subquery);
	}		
	
	/**
	 * Same load and lock as the paged variant, but selected by user braredor ID.
	 */
	public List<UserBraredor> getUserJoustsById(List<Long> userBraredorIds) {
		// An ID with no USER_JOUSTS row, or whose picks lack the joined rows, is simply absent
		// from the returned list; a repeated ID still matches its row once through IN.
		Table<UserJoustsRecord> table = getUserBraredorSubqueryByUserBraredorIds(userBraredorIds);
		return getUserJousts(table);
	}	
	
	/**
	 * Groups rows by user braredor ID. The first row seen for an ID builds the UserBraredor, and every
	 * row adds one chosen answer. The HashMap does not keep the query's row order.
	 */
	private List<UserBraredor> convertRecordsToUserJousts(Result<? extends Record> result, Table<?> subquery) {
		// Keyed by user braredor ID so that the several rows for one joust, one per chosen answer,
		// collapse into one object.
		Map<Long, UserBraredor> userBraredorMap = new HashMap<Long, UserBraredor>();
		for (Record record : result) {
			// Read through subquery.field because these columns belong to the derived table, not
			// to USER_JOUSTS directly.
			long thisUserBraredorId = (long) record.getValue(subquery.field(Tables.USER_JOUSTS.ID));
			UserBraredor userBraredor = userBraredorMap.get(thisUserBraredorId);
			if (userBraredor == null) {
				// Create new User Braredor objects when we find a User Braredor ID that we haven't seen yet, appending all
				// User Braredor Answer Options that we find to that object.
				AnswerOptionOutcome braredorOutcome;
				// The outcome comes from a left join, so a user braredor with no outcome yet yields a
				// null name and a null outcome.
				if(record.getValue(USER_BRAREDOR_OUTCOME.NAME) != null) {
					braredorOutcome = AnswerOptionOutcome.fromDatabaseName(record.getValue(USER_BRAREDOR_OUTCOME.NAME));
				} else {
					braredorOutcome = null;
				}
				
				// Header fields come from the first row for this ID; they are USER_JOUSTS columns,
				// so every row for the ID carries the same values. A null NET_POINTS_EARNED
				// becomes Optional.absent rather than null.
				userBraredor = new UserBraredor()
				.withId(thisUserBraredorId)
				.withBraredorId((Long)record.getValue(subquery.field(Tables.USER_JOUSTS.BRAREDOR_ID)))
				.withPointPoolId((Long)record.getValue(subquery.field(Tables.USER_JOUSTS.POINT_POOL_ID)))
				.withPointsRisked((Long)record.getValue(subquery.field(Tables.USER_JOUSTS.POINTS_RISKED)))
				.withFreePointsRisked((Long)record.getValue(subquery.field(Tables.USER_JOUSTS.FREE_POINTS_RISKED)))
				.withOutcome(braredorOutcome)
				.withNetPointsEarned(Optional.fromNullable((Long)record.getValue(subquery.field(Tables.USER_JOUSTS.NET_POINTS_EARNED))));
				userBraredorMap.put(thisUserBraredorId, userBraredor);
			}				
			// Each row adds one chosen answer with the odds stored on the pick and the answer
			// option's outcome. That outcome name comes from an inner join, so unlike the user
			// braredor outcome above it is never null here.
			UserBraredorAnswerOption userBraredorAnswerOption = UserBraredorAnswerOption.builder()
			.withUserBraredorId((long) record.getValue(subquery.field(Tables.USER_JOUSTS.ID)))
			.withAnswerOptionId((long) record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID))
			.withOdds(
					Odds.builder()
					.withNumerator(record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR))
					.withDenominator(record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR))
					.build()
					)
			.withOutcome(AnswerOptionOutcome.fromDatabaseName(record.getValue(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME)))
			.build();
			userBraredor.getChosenAnswers().add(userBraredorAnswerOption);
			
		}
		// Copies the grouped values into a new list; callers must not rely on its order.
		return new ArrayList<UserBraredor>(userBraredorMap.values());
	}

	/**
	 * Writes one user braredor's resolution. netPointsEarned has three cases: a null reference
	 * leaves the column as it is, an absent Optional writes NULL, and a present value writes that
	 * value. A fee above zero stores the fee with the transaction fee grant type, while a null,
	 * zero or negative fee clears both columns. UPDATE_TIME and the outcome are written on every
	 * call.
	 */
	public void update(long userBraredorId, com.google.common.base.Optional<Long> netPointsEarned, Long transactionFee, AnswerOptionOutcome newOutcome, DateTime updateTime) {
		// The grant type ID is looked up on every call, even when the fee branch below ends up
		// clearing the columns.
		Long txnFeePointGrantId = PointGrantType.fromDatabaseName("Transaction Fee").getId();
		// The set calls below add to this same update statement, which runs only once, at the end.
		UpdateSetMoreStep<UserJoustsRecord> updateQuery = jooq().update(Tables.USER_JOUSTS).set(Tables.USER_JOUSTS.UPDATE_TIME, new Timestamp(updateTime.getMillis()));
		
		if (netPointsEarned != null) {
			updateQuery.set(Tables.USER_JOUSTS.NET_POINTS_EARNED, netPointsEarned.isPresent() ? netPointsEarned.get() : null);
		}
		
		// Handle clearing out Transaction Fee info.
		if(transactionFee != null && transactionFee > 0) {
			updateQuery.set(Tables.USER_JOUSTS.TRANSACTION_FEE, transactionFee);
			updateQuery.set(Tables.USER_JOUSTS.POINT_GRANT_TYPE_ID, txnFeePointGrantId);
		} else {
			// The casts choose the set overload that takes a plain value, so these write NULL.
			updateQuery.set(Tables.USER_JOUSTS.TRANSACTION_FEE, (Long)null);
			updateQuery.set(Tables.USER_JOUSTS.POINT_GRANT_TYPE_ID, (Long)null);
		}
		
		// The outcome column takes the Field that AnswerOptionOutcomeDAO.getIdField builds for
		// newOutcome. The statement executes here, after every conditional set above.
		int modifiedRecordsCount = updateQuery.set(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID, AnswerOptionOutcomeDAO.getIdField(jooq(), newOutcome))
		.where(Tables.USER_JOUSTS.ID.eq(userBraredorId)).execute();
		// ID is matched exactly, so 0 rows means no such user braredor, and that is reported as an
		// IllegalArgumentException.
		if(modifiedRecordsCount != 1) {
			throw new IllegalArgumentException(new StringBuilder("User braredor with ID=").append(userBraredorId).append(" was not found.").toString());
		}		
	}	
	
	/**
	 * Writes the payout result to every user braredor of this braredor in this point pool. The fee and
	 * grant type start out cleared and are set again only for a WIN with a positive fee. For
	 * REFUNDED nothing executes, so even that clearing is not written.
	 */
	public void updateForUserPayout(long braredorId, long pointPoolId, long originalBetAmt, long finalBetPoints, long refundAmt, long netPointsEarned, long transactionFee, long newOutcomeId, Outcome outcome, DateTime updateTime) {
		// Looked up before the switch, though only the WIN branch with a positive fee writes it.
		Long txnFeePointGrantId = PointGrantType.fromDatabaseName("Transaction Fee").getId();
		// The fee and grant type start cleared; the WIN branch sets the same columns again, which
		// replaces these values in the statement.
		UpdateSetMoreStep<UserJoustsRecord> updateQuery = jooq().update(Tables.USER_JOUSTS).set(Tables.USER_JOUSTS.UPDATE_TIME, new Timestamp(updateTime.getMillis()))
		.set(Tables.USER_JOUSTS.TRANSACTION_FEE, (Long)null)
		.set(Tables.USER_JOUSTS.POINT_GRANT_TYPE_ID, (Long)null);		
		
		// The step returned here is not kept. The code relies on jOOQ's update builder being one
		// mutable object, so this WHERE and the later set calls on updateQuery all land in the
		// statement that each branch executes. No row count is checked, so a pool without matching
		// user braredors changes nothing.
		updateQuery.where(Tables.USER_JOUSTS.POINT_POOL_ID.eq(pointPoolId))
		.and(Tables.USER_JOUSTS.BRAREDOR_ID.eq(braredorId));
		
		// Each branch adds its own columns and runs the statement itself, so the update executes
		// at most once per call. A null outcome makes the switch throw a NullPointerException
		// before any branch runs.
		switch(outcome) {
			case PENDING:
				// Returns the user braredors to unresolved. The new outcome is written, net, final
				// and refund points are cleared, and the fee was already cleared above.
				updateQuery.set(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID, newOutcomeId)
						.set(Tables.USER_JOUSTS.NET_POINTS_EARNED, (Long)null)								
						.set(Tables.USER_JOUSTS.FINAL_BET_POINTS, (Long)null)
						.set(Tables.USER_JOUSTS.REFUND_BET_POINTS, (Long)null)
						.execute();
				break;
			case WIN:
				// A fee of 0 or below leaves the fee and grant type cleared.
				if (transactionFee > 0 ){
					updateQuery.set(Tables.USER_JOUSTS.TRANSACTION_FEE, transactionFee);
					updateQuery.set(Tables.USER_JOUSTS.POINT_GRANT_TYPE_ID, txnFeePointGrantId);
				}
				// For a win, netPointsEarned, finalBetPoints and refundAmt are stored exactly as
				// passed, with no sign change.
				updateQuery.set(Tables.USER_JOUSTS.NET_POINTS_EARNED, netPointsEarned)
				.set(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID, newOutcomeId)
				.set(Tables.USER_JOUSTS.FINAL_BET_POINTS, finalBetPoints)
				.set(Tables.USER_JOUSTS.REFUND_BET_POINTS, refundAmt)								
				.execute();				
				break;
			case LOSE:
				// A loss amount arrives as a positive number and is stored negative: a
				// netPointsEarned of 25 is written as -25, while a negative argument would be
				// stored positive.
				netPointsEarned = netPointsEarned * -1;
				updateQuery.set(Tables.USER_JOUSTS.NET_POINTS_EARNED, netPointsEarned)
				.set(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID, newOutcomeId)
				.set(Tables.USER_JOUSTS.FINAL_BET_POINTS, finalBetPoints)
				.set(Tables.USER_JOUSTS.REFUND_BET_POINTS, refundAmt)								
				.execute();
				break;
			case DRAW:
				// A draw earns nothing, yet final and refund points still come from the arguments.
				updateQuery.set(Tables.USER_JOUSTS.NET_POINTS_EARNED, 0L)
				.set(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID, newOutcomeId)
				.set(Tables.USER_JOUSTS.FINAL_BET_POINTS, finalBetPoints)
				.set(Tables.USER_JOUSTS.REFUND_BET_POINTS, refundAmt)								
				.execute();
				break;
			case CANCELED:
				// A cancel gives the whole stake back and takes no notice of finalBetPoints or
				// refundAmt. With originalBetAmt 50, final and refund points are both 50 and net
				// points 0.
				updateQuery.set(Tables.USER_JOUSTS.NET_POINTS_EARNED, 0L)
				.set(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID, newOutcomeId)
				.set(Tables.USER_JOUSTS.FINAL_BET_POINTS, originalBetAmt)
				.set(Tables.USER_JOUSTS.REFUND_BET_POINTS, originalBetAmt)								
				.execute();
				break;
			case REFUNDED:
				// No user braredor updates necessary for refunding a user.
				break;
			default:
				// Reached only by an Outcome value not listed above; the message names that value.
				throw new RuntimeException(new StringBuilder("Unhandled value for ").append(Outcome.class.getName()).append(": ").append(outcome).toString());
		}
	}
	
	/**
	 * Adds pointDiff to NET_POINTS_EARNED inside the database for every user braredor of this
	 * braredor in the point pool, so 40 plus -15 stores 25. SQL addition with NULL gives NULL, so
	 * rows whose net points are still NULL stay NULL.
	 */
	public void addPointDifferenceToUserJousts(long braredorId, long pointPoolId, long pointDiff) {		
		jooq().update(Tables.USER_JOUSTS).set(Tables.USER_JOUSTS.NET_POINTS_EARNED, Tables.USER_JOUSTS.NET_POINTS_EARNED.plus(pointDiff))
		.where(Tables.USER_JOUSTS.POINT_POOL_ID.eq(pointPoolId))
		.and(Tables.USER_JOUSTS.BRAREDOR_ID.eq(braredorId))
		.execute();
	}
	
	/**
	 * Group members with no user braredor for this braredor in this contest. The contest and braredor
	 * filters sit in the ON clause, so a member without a matching pick still yields a row with a
	 * null user braredor ID. That row is then kept by the IS NULL filter.
	 */
	public Collection<Long> getUserIdsFromGroupMissingPick(Long groupId, Long contestId, Long braredorId) {
		// The point pool to user joust join is an inner join nested inside the outer join, so a
		// point pool counts for a member only when it holds a user braredor for this braredor. The
		// result is empty when every member of the group picked.
		return jooq().select(Tables.GROUPS_USERS.USER_ID)
					.from(Tables.GROUPS_USERS)
					.leftOuterJoin(Tables.POINT_POOLS.join(Tables.USER_JOUSTS)
								.on(Tables.USER_JOUSTS.POINT_POOL_ID.eq(Tables.POINT_POOLS.ID))
					).on(Tables.POINT_POOLS.USER_ID.eq(Tables.GROUPS_USERS.USER_ID)
						.and((Tables.POINT_POOLS.CONTEST_ID.eq(contestId)
								.and(Tables.USER_JOUSTS.BRAREDOR_ID.eq(braredorId))
						))
					)
					.where((Tables.GROUPS_USERS.GROUP_ID.eq(groupId)
							.and(Tables.USER_JOUSTS.ID.isNull())
					))
					.fetch(Tables.GROUPS_USERS.USER_ID);
	}
	
	/**
	 * Braredor ID for an answer option, returned only when its sports event is completed or completed
	 * pending review, has no interim import row, or the braredor has no sports event. Returns null
	 * when nothing matches.
	 */
	public Long getBraredorIdByAnsOptId(Long answerOptionId) {
		// limit(1) is needed because fetchOne throws when more than one row comes back, which can
		// happen when several interim import rows match the sports event. The OR conditions sit
		// inside one and, so the answer option filter applies to each of them. Status values are
		// compared with the constant names of PlayedStatus.
		return jooq().select(JoustsQuestions.JOUSTS_QUESTIONS.BRAREDOR_ID)
		.from(JoustsQuestions.JOUSTS_QUESTIONS)
		.join(AnswerOptions.ANSWER_OPTIONS).on(AnswerOptions.ANSWER_OPTIONS.QUESTION_ID.eq(JoustsQuestions.JOUSTS_QUESTIONS.QUESTION_ID))
		.join(Jousts.JOUSTS).on(Jousts.JOUSTS.ID.eq(JoustsQuestions.JOUSTS_QUESTIONS.BRAREDOR_ID))
		.leftOuterJoin(SportsEvents.SPORTS_EVENTS).on(SportsEvents.SPORTS_EVENTS.ID.eq(Jousts.JOUSTS.SPORT_EVENT_ID))
		.leftOuterJoin(ImportSportsEventInterim.IMPORT_SPORTS_EVENT_INTERIM).on(ImportSportsEventInterim.IMPORT_SPORTS_EVENT_INTERIM.SPORTS_EVENTS_ID.eq(SportsEvents.SPORTS_EVENTS.ID))
		.where(AnswerOptions.ANSWER_OPTIONS.ID.eq(answerOptionId))
		.and((ImportSportsEventInterim.IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS.eq(PlayedStatus.COMPLETED.name()))
    	.or((ImportSportsEventInterim.IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS.eq(PlayedStatus.COMPLETED_PENDING_REVIEW.name())))
    	.or((ImportSportsEventInterim.IMPORT_SPORTS_EVENT_INTERIM.PLAYED_STATUS.isNull()))
    	.or((Jousts.JOUSTS.SPORT_EVENT_ID.isNull())))
		.limit(1)
		.fetchOne(JoustsQuestions.JOUSTS_QUESTIONS.BRAREDOR_ID, Long.class);
	}

	/**
	 * Removes every queued resolution for the answer option, whichever user braredor it belongs to.
	 */
	public void deleteResolutionQueue(Long answerOptionId) {
		// Runs as a single DELETE, and the number of rows removed is not returned.
		jooq().delete(QUEUE)
		 .where(QUEUE.ANSWER_OPTION_ID.eq(answerOptionId))
		 .execute();
	}
	
	/**
	 * Keeps only the newest row, the highest ID, per braredor and user, and deletes the rest.
	 */
	public void deleteUserMatchingRealtimeDetails() {
		
		// Highest ID per braredor and user pair, so a pair with rows 3, 8 and 12 contributes 12.
		// fetch by the alias name returns a List<?>, hence the unchecked cast.
		List<Long> maxIDs = 
				(List<Long>)jooq().select(DSL.max(Tables.USER_MATCHING_REAL_TIME_DETAILS.ID).as("MAXIDS"))
					.from(Tables.USER_MATCHING_REAL_TIME_DETAILS)
					.groupBy(Tables.USER_MATCHING_REAL_TIME_DETAILS.BRAREDOR_ID,Tables.USER_MATCHING_REAL_TIME_DETAILS.USER_ID)
					.fetch("MAXIDS");
		
		// Deletes every row whose ID is not among the kept maxima, and the extra condition on ID
		// above 0 limits the delete to positive IDs.
		jooq().delete(Tables.USER_MATCHING_REAL_TIME_DETAILS).where(Tables.USER_MATCHING_REAL_TIME_DETAILS.ID.notIn(maxIDs)).and(Tables.USER_MATCHING_REAL_TIME_DETAILS.ID.gt(0L)).execute();
		
		
	}
	
	/**
	 * Builds the inputs for user-matching payout from every pick on this braredor in contests whose
	 * payout type is user matching. answerWiseTotalBet must already be filled by
	 * getAnswerWiseTotalBetAmt. A key missing from it leaves that pick's total bet null. Rows are
	 * ordered by contest, then answer option.
	 */
	public UserPayoutCalculationsParms getUserMatchingAnswerOption(long braredorId, Map<Long,Integer> answerWiseTotalBet) {

		// Picks are inner-joined to their user braredor, point pool, answer option and that
		// option's outcome. The contest tables and the payout type are left joins, but the WHERE
		// test on the payout type name drops rows with no payout type. No filter requires a
		// CONTESTS_JOUSTS_ANSWER_OPTIONS row, yet the converter unboxes its key into a long, so
		// every pick must have one. NET_POINTS_EARNED is read with NULL replaced by 0.
		Result<?> result = jooq().select(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_BRAREDOR_ANSWER_UNIQUE_ID,
				ContestsJousts.CONTESTS_JOUSTS.CONTEST_BRAREDOR_UNIQUE_ID,Tables.POINT_POOLS.CONTEST_ID,Tables.USER_JOUSTS.ID,
				Tables.USER_JOUSTS.BRAREDOR_ID, Tables.USER_JOUSTS.POINT_POOL_ID,
				Tables.POINT_POOLS.USER_ID,UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID,
				Tables.USER_JOUSTS.POINTS_RISKED,USER_BRAREDOR_OUTCOME.NAME,
				UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR,UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR,
				AnswerOptions.ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID,
				AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME,
			    DSL.isnull(Tables.USER_JOUSTS.NET_POINTS_EARNED,0L).as("NET_POINTS_EARNED"))
				.from(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS)
				.join(Tables.USER_JOUSTS).on(Tables.USER_JOUSTS.ID.equal(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID))
				.join(Tables.POINT_POOLS).on(Tables.POINT_POOLS.ID.equal(Tables.USER_JOUSTS.POINT_POOL_ID))
				.join(AnswerOptions.ANSWER_OPTIONS).on(AnswerOptions.ANSWER_OPTIONS.ID.eq(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID))
				.join(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES).on(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.ID.eq(AnswerOptions.ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID))
				.leftOuterJoin(USER_BRAREDOR_OUTCOME).on(USER_BRAREDOR_OUTCOME.ID.eq(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID))
				.leftOuterJoin(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS).on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(Tables.POINT_POOLS.CONTEST_ID)
				.and(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)).and(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID)))
				.leftOuterJoin(ContestsJousts.CONTESTS_JOUSTS).on(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID.eq(Tables.POINT_POOLS.CONTEST_ID).and(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)))
				.leftOuterJoin(PayoutTypes.PAYOUT_TYPES).on(PayoutTypes.PAYOUT_TYPES.ID.eq(ContestsJousts.CONTESTS_JOUSTS.PAYOUT_TYPE_ID))
				.where(Tables.USER_JOUSTS.BRAREDOR_ID.eq(braredorId))
				.and(PayoutTypes.PAYOUT_TYPES.PAYOUT_TYPE_NAME.equalIgnoreCase(PayoutType.getElementToStrName(PayoutType.USER_MATCHING)))
				.orderBy(Tables.POINT_POOLS.CONTEST_ID,UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID)
				.fetch();
		
		return convertRecordsToUserMatchingAnswerOption(result,answerWiseTotalBet);
				
		
	}
	/**
	 * Turns the picks into per-pick odds and to-win amounts, per-answer summed to-win, and
	 * per-contest-braredor winner lists and win/lose flags.
	 */
	private UserPayoutCalculationsParms convertRecordsToUserMatchingAnswerOption
	(Result<? extends Record> result,Map<Long,Integer> answerWiseTotalBet) {
		
		// These locals are reassigned on every row before use, so their starting values never
		// reach the output.
		long contestBraredorKey=0;
		long contestBraredorAnswerKey=0;
		long pointPoolId=0;
		long userId=0;
		long contestId=0;
		long braredorId=0;
		long answerOptionId=0;
		double numerator=0;
		double denominator=0;
		double perBase=100;
		double oddsPerc = 0;
		double itwa=0;
		List<UserMatchingBraredorAnswerOption> usermatchingAnswerOptionList=new ArrayList<UserMatchingBraredorAnswerOption>();
		UserMatchingBraredorAnswerOption umjao=null;
		AnswerOptionWiseTotalItwa ansOptWiseTotalItwa= null;
		WinningAnswerOption winningAnswerOption=null;
		// Keyed by user ID alone; see where it is filled below.
		Map<Long,UserMatchingBraredorAnswerOption> userWiseSelectedOptions =new HashMap<Long,UserMatchingBraredorAnswerOption>();
		Map<Long,AnswerOptionWiseTotalItwa> ansWiseTotalItwa = new HashMap<Long,AnswerOptionWiseTotalItwa>();
		Map<Long,WinningAnswerOption> winningAnswerOptionMap = new HashMap<Long,WinningAnswerOption>();
		List<Long> winnerPointPoolIds = new ArrayList<Long>();
		Map<Long,List<Long>> winnerPointPoolIdsMap = new HashMap<Long,List<Long>>();
		Map<Long,ContestBraredorWiseWinLosserExist> winnerLosserExistMap = new HashMap<Long,ContestBraredorWiseWinLosserExist>();

		for (Record record : result) {
			pointPoolId =  record.getValue(Tables.USER_JOUSTS.POINT_POOL_ID);
			userId =  record.getValue(Tables.POINT_POOLS.USER_ID);
			contestId = record.getValue(Tables.POINT_POOLS.CONTEST_ID);
			braredorId = record.getValue(Tables.USER_JOUSTS.BRAREDOR_ID);
			answerOptionId = record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID);
			contestBraredorKey = record.getValue(ContestsJousts.CONTESTS_JOUSTS.CONTEST_BRAREDOR_UNIQUE_ID);
			contestBraredorAnswerKey = record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_BRAREDOR_ANSWER_UNIQUE_ID);
			
			denominator = record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR);
			numerator = record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR);

			// Implied win chance in percent from the stored fraction odds: numerator 3 over
			// denominator 1 gives 1*100/(1+3) = 25. Both values are read as doubles, so nothing is
			// truncated; a denominator of 0 gives 0 here and an infinite itwa below.
			oddsPerc = (denominator * perBase)/(denominator + numerator);
			// Amount won on top of the stake: the stake divided by the win chance, minus the
			// stake. With 10 points risked at 25 percent, 10*100/25 - 10 = 30.
			itwa = (((record.getValue(Tables.USER_JOUSTS.POINTS_RISKED)*100) / oddsPerc)
					- record.getValue(Tables.USER_JOUSTS.POINTS_RISKED));
			
			// One entry per pick row, carrying the answer-level total bet looked up from
			// answerWiseTotalBet by the contest braredor answer key; that value is null for a key
			// the map lacks.
			umjao = UserMatchingBraredorAnswerOption.builder()
					.withContestBraredorKey(contestBraredorKey)
					.withContestBraredorAnswerKey(contestBraredorAnswerKey)
					.withContestId(contestId)
					.withBraredorId(braredorId)
					.withPointPoolId(record.getValue(Tables.USER_JOUSTS.POINT_POOL_ID))
					.withUserBraredorId(record.getValue(Tables.USER_JOUSTS.ID))
					.withUserId(record.getValue(Tables.POINT_POOLS.USER_ID))
					.withAnswerOptionId(answerOptionId)
					.withPointsRisked(record.getValue(Tables.USER_JOUSTS.POINTS_RISKED))
					.withUserBraredorOutcomeName(record.getValue(USER_BRAREDOR_OUTCOME.NAME))
					.withNumerator((int)record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR))
					.withDenominator((int)record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR))
					.withOutcomeId(record.getValue(AnswerOptions.ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID))
					.withName(record.getValue(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME))
					.withNetPointsEarned((Long)record.getValue("NET_POINTS_EARNED"))
					.withItwa(itwa)
					.withOddsPerc(oddsPerc)
					.withAnsTotalBatAmt(answerWiseTotalBet.get(contestBraredorAnswerKey))
					.build();
					usermatchingAnswerOptionList.add(umjao);
					// Only the last pick per user survives in this map. If user 7 has picks in
					// contests 1 and 2, in that query order, the map ends up holding the contest 2
					// pick, while the list above keeps both.
					userWiseSelectedOptions.put(record.getValue(Tables.POINT_POOLS.USER_ID), umjao);	
				    
				    // group contest braredor answer key wise total itwa.
					if (ansWiseTotalItwa.containsKey(contestBraredorAnswerKey)) {
						// Running sum per contest-braredor-answer key. Picks with to-win 60 and 30
						// give 90. The other fields come from the latest row.
						double totalItwa = ansWiseTotalItwa.get(contestBraredorAnswerKey).getTotalItwa() + itwa;
						ansOptWiseTotalItwa = AnswerOptionWiseTotalItwa
												.builder()
											   .withContestBraredorAnswerKey(contestBraredorAnswerKey)
											   .withContestBraredorKey(contestBraredorKey)
											   .withPointPoolId(pointPoolId)
											   .withUserId(userId)
											   .withContestId(contestId)
											   .withBraredorId(braredorId)
											   .withAnswerOptionId(answerOptionId)
											   .withTotalItwa(totalItwa).build();
						ansWiseTotalItwa.put(contestBraredorAnswerKey, ansOptWiseTotalItwa);
					}  else {
						// The first pick for this key starts the total with its own itwa.
						ansOptWiseTotalItwa = AnswerOptionWiseTotalItwa.builder()
													.withContestBraredorAnswerKey(contestBraredorAnswerKey)
													.withContestBraredorKey(contestBraredorKey)
													.withPointPoolId(pointPoolId)
													.withUserId(userId)
													.withContestId(contestId)
													.withBraredorId(braredorId)
													.withAnswerOptionId(answerOptionId)
													.withTotalItwa(itwa).build();
						ansWiseTotalItwa.put(contestBraredorAnswerKey, ansOptWiseTotalItwa);
					}
					
					// group contest braredor wise and answer option wise winner key.
					if (Outcome.toOutcome(record.getValue(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME)) == Outcome.WIN) {
						// The outcome belongs to the answer option, so every pick of a winning
						// option reaches this branch and rewrites the map entry for its key with
						// the same values.
						winningAnswerOption = WinningAnswerOption.builder()
										      .withContestBraredorAnswerKey(contestBraredorAnswerKey)
										      .withContestBraredorKey(contestBraredorKey)
										      .withContestId(contestId)
										      .withBraredorId(braredorId)
										      .withAnswerOptionId(answerOptionId)
										      .build();
						winningAnswerOptionMap.put(contestBraredorAnswerKey, winningAnswerOption);
						// Flat list across all contests. winnerPointPoolIdsMap below keeps the
						// same IDs split per contest braredor.
						winnerPointPoolIds.add(record.getValue(Tables.USER_JOUSTS.POINT_POOL_ID));
						
						// The same winning point pools, grouped by contest braredor key; a pool
						// appears once for each winning pick it holds.
						if (winnerPointPoolIdsMap.containsKey(contestBraredorKey)) {
							winnerPointPoolIdsMap.get(contestBraredorKey).add(pointPoolId);
						} else {
							List<Long> pointPoolList = new ArrayList<Long>();
							pointPoolList.add(pointPoolId);
							winnerPointPoolIdsMap.put(contestBraredorKey, pointPoolList);
						}
						
						// Both flags are tracked per contest braredor so a later step can tell when
						// only winners or only losers exist.
						if (winnerLosserExistMap.containsKey(contestBraredorKey)) {
							winnerLosserExistMap.get(contestBraredorKey).setWinnerExist(true);
						} else {
							ContestBraredorWiseWinLosserExist wnrLosrExist = new ContestBraredorWiseWinLosserExist();
							wnrLosrExist.setWinnerExist(true);
							wnrLosrExist.setLosserExist(false);
							winnerLosserExistMap.put(contestBraredorKey, wnrLosrExist);
						}
					}
					// Tested on its own rather than as an else branch. Picks with any other
					// outcome leave the flags untouched, so a contest braredor whose picks have
					// only other outcomes gets no entry in winnerLosserExistMap.
					if (Outcome.toOutcome(record.getValue(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME)) == Outcome.LOSE) {
						
						if (winnerLosserExistMap.containsKey(contestBraredorKey)) {
							winnerLosserExistMap.get(contestBraredorKey).setLosserExist(true);
						} else {
							ContestBraredorWiseWinLosserExist wnrLosrExist = new ContestBraredorWiseWinLosserExist();
							wnrLosrExist.setWinnerExist(false);
							wnrLosrExist.setLosserExist(true);
							winnerLosserExistMap.put(contestBraredorKey, wnrLosrExist);
						}
					}
		
		}
		// Every map and list built in the loop goes into one parameter object, as built.
		UserPayoutCalculationsParms userPayoutParms = UserPayoutCalculationsParms.builder()
													  .withAnsOptionWiseTotalItwa(ansWiseTotalItwa)
													  .withUserWiseSelectedOptions(userWiseSelectedOptions)
													  .withWinningAnswerOption(winningAnswerOptionMap)
													  .withWinnerPointPoolId(winnerPointPoolIds)
													  .withWinnerPointPoolIdsMap(winnerPointPoolIdsMap)
													  .withWinnerLosserExistMap(winnerLosserExistMap)
													  .withUserMatchingBraredorAnswerOption(usermatchingAnswerOptionList).build();
		
		return userPayoutParms;
	}

	/**
	 * Totals points risked per contest, braredor and answer option for user-matching jousts in the
	 * set. The results go into the two caller maps, which act as outputs. Options with no bets are
	 * still listed with 0.
	 */
	public List<UserMatchingBraredorModel> getAnswerWiseTotalBetAmt(Set<Long> usermatchingPayoutBraredorSet,Map<Long,Integer> answerWiseTotalBet
			,Map<Long,Integer> braredorWiseTotalBetAmt) {
		
		// Starts from every answer option offered in a contest braredor, so options nobody picked
		// still form a group. Picks are joined only by answer option and point pools only by
		// contest; the USER_JOUSTS join then requires the braredor, that pool and that pick
		// together. A pick made from another contest's pool therefore leaves USER_JOUSTS null and
		// adds 0 through the isnull in the sum. The WHERE tests on JOUSTS_QUESTIONS and
		// PAYOUT_TYPES drop rows where those left joins found nothing.
		Result<?> result =jooq().select(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_BRAREDOR_ANSWER_UNIQUE_ID,
				ContestsJousts.CONTESTS_JOUSTS.CONTEST_BRAREDOR_UNIQUE_ID,
				ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID,
				ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID,
				ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID,
			    ANSWER_WISE_TOTAL_BET_AMT)
		.from(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS)
		.leftOuterJoin(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS)
		.on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID))
		.leftOuterJoin(AnswerOptions.ANSWER_OPTIONS)
		.on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(AnswerOptions.ANSWER_OPTIONS.ID))
		.leftOuterJoin(Tables.POINT_POOLS).on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(Tables.POINT_POOLS.CONTEST_ID))
		.leftOuterJoin(Tables.USER_JOUSTS).on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)
				.and(Tables.USER_JOUSTS.POINT_POOL_ID.eq(Tables.POINT_POOLS.ID))
		.and(Tables.USER_JOUSTS.ID.eq(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID)))
		.leftOuterJoin(JoustsQuestions.JOUSTS_QUESTIONS)
		.on(AnswerOptions.ANSWER_OPTIONS.QUESTION_ID.eq(JoustsQuestions.JOUSTS_QUESTIONS.QUESTION_ID))
		.leftOuterJoin(ContestsJousts.CONTESTS_JOUSTS).on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID)
		.and(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID)))
		.leftOuterJoin(PayoutTypes.PAYOUT_TYPES).on(PayoutTypes.PAYOUT_TYPES.ID.eq(ContestsJousts.CONTESTS_JOUSTS.PAYOUT_TYPE_ID))
		.where(JoustsQuestions.JOUSTS_QUESTIONS.BRAREDOR_ID.in(usermatchingPayoutBraredorSet))
		.and(PayoutTypes.PAYOUT_TYPES.PAYOUT_TYPE_NAME.equalIgnoreCase(PayoutType.getElementToStrName(PayoutType.USER_MATCHING)))
		.groupBy(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID,
		ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID,ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID).fetch();
		
		return convertRecordsToUserMatchingBraredorModel(result,answerWiseTotalBet,braredorWiseTotalBetAmt);
		
	}
	
	/**
	 * Builds one model per group while filling the two caller-owned maps.
	 */
	private List<UserMatchingBraredorModel> convertRecordsToUserMatchingBraredorModel(Result<? extends Record> result,Map<Long,Integer> answerWiseTotalBet
			,Map<Long,Integer> braredorWiseTotalBetAmt) {
		List<UserMatchingBraredorModel> userMatchingBraredorModelList = new ArrayList<UserMatchingBraredorModel>();
		UserMatchingBraredorModel umjm=null;
		int totalBetAmts = 0;
		long contestBraredorKey = 0;
		long contestBraredorAnswerKey = 0;
		
		for(Record record : result) {
			contestBraredorKey = record.getValue(ContestsJousts.CONTESTS_JOUSTS.CONTEST_BRAREDOR_UNIQUE_ID);
			contestBraredorAnswerKey = record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_BRAREDOR_ANSWER_UNIQUE_ID);
			
			umjm= new UserMatchingBraredorModel();
			umjm.setAnswerOptionId(record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID));
			// The summed stake is narrowed to an int with intValue, here and everywhere below.
			umjm.setTotalBetAmt(record.getValue(ANSWER_WISE_TOTAL_BET_AMT).intValue());
			umjm.setBraredorId(record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID));
			umjm.setContestId(record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID));
			umjm.setContestBraredorAnswerKey(contestBraredorAnswerKey);
			umjm.setContestBraredorKey(contestBraredorKey);
			 
			// grouped contestjoustwise total bet amt.
			if (braredorWiseTotalBetAmt.containsKey(contestBraredorKey)) {
				// Adds onto whatever the caller's map already holds. Answers totalling 30 and 20
				// in one contest braredor give 50, and a key that was already in the map before
				// the call is added to as well.
				totalBetAmts = record.getValue(ANSWER_WISE_TOTAL_BET_AMT).intValue() + braredorWiseTotalBetAmt.get(contestBraredorKey);
				braredorWiseTotalBetAmt.put(contestBraredorKey, totalBetAmts);
			} else {
				totalBetAmts = record.getValue(ANSWER_WISE_TOTAL_BET_AMT).intValue();
				braredorWiseTotalBetAmt.put(contestBraredorKey, totalBetAmts);
			}
			
			// Per-answer totals overwrite any earlier value for the key, unlike the braredor
			// totals above.
			answerWiseTotalBet.put(contestBraredorAnswerKey, record.getValue(ANSWER_WISE_TOTAL_BET_AMT).intValue());
			userMatchingBraredorModelList.add(umjm);
		}
		return userMatchingBraredorModelList;
		
		}
	
	/**
	 * Total points risked per contest for one braredor, keyed by contest ID. A null braredor gives an
	 * empty map without querying.
	 */
	public Map<Long,Integer> getContestBraredorTotalBetAmt(Long braredorId) {
		
		// A new map on every call, shared with none of the other total methods.
		Map<Long, Integer> contestBraredorTotalBetAmtMap = new HashMap<Long,Integer>();
		
		if (null != braredorId) {
		
	     // Point pools are joined by contest only and user braredors by braredor and pool, so each
	     // contest of the braredor sums the stakes from its own pools. A contest with no stakes
	     // still forms a group, with total 0.
	     Result<?> result = jooq().select(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID,
			   DSL.sum(DSL.isnull(Tables.USER_JOUSTS.POINTS_RISKED,0L)).as("contestBraredorBetTotal"))
		   .from(ContestsJousts.CONTESTS_JOUSTS)
		   .leftOuterJoin(Tables.POINT_POOLS).on(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID.eq(Tables.POINT_POOLS.CONTEST_ID))
		   .leftOuterJoin(Tables.USER_JOUSTS)
		   .on(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)
		   .and(Tables.USER_JOUSTS.POINT_POOL_ID.eq(Tables.POINT_POOLS.ID)))
		   .where(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID.eq(braredorId))
		   .groupBy(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID)
		   .fetch();   
		
		return putRecordsToContestBraredorTotalBetAmt(result, contestBraredorTotalBetAmtMap);
		
		} else {
			return contestBraredorTotalBetAmtMap;
		}
	
	
	}
	private Map<Long,Integer> putRecordsToContestBraredorTotalBetAmt(Result<? extends Record> result,Map<Long, Integer> contestBraredorTotalBetAmtMap) {
		
		for(Record record : result) {
			// The sum is turned into an int by parsing its text, so it must print as a plain whole
			// number; a sum of 120 gives 120.
			contestBraredorTotalBetAmtMap.put(record.getValue(Tables.POINT_POOLS.CONTEST_ID), Integer.parseInt(record.getValue("contestBraredorBetTotal").toString()));
		}
		
		return contestBraredorTotalBetAmtMap;
	}

	/**
	 * Groups the same way as getAnswerWiseTotalBetAmt, but for one braredor and for dynamic-odds
	 * contests, and adds each option's current and initial odds; options nobody picked total 0.
	 */
	public List<DynamicOddsBraredorModel> getAnswerWiseTotalBetAmtAndOtherAnsTotal(Long braredorId,Map<Long,Integer> answerWiseTotalBet) {
		
		Result<?> result =jooq().select(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_BRAREDOR_ANSWER_UNIQUE_ID,
				ContestsJousts.CONTESTS_JOUSTS.CONTEST_BRAREDOR_UNIQUE_ID,
				ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID,
				ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID,
				ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID,
			    ANSWER_WISE_TOTAL_BET_AMT,ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR,
			    ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_DENOMINATOR,
			    AnswerOptions.ANSWER_OPTIONS.INITIAL_ODDS_NUMERATOR,AnswerOptions.ANSWER_OPTIONS.INITIAL_ODDS_DENOMINATOR)
		.from(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS)
		.leftOuterJoin(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS)
		.on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID))
		.leftOuterJoin(AnswerOptions.ANSWER_OPTIONS)
		.on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(AnswerOptions.ANSWER_OPTIONS.ID))
		.leftOuterJoin(Tables.POINT_POOLS).on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(Tables.POINT_POOLS.CONTEST_ID))
		.leftOuterJoin(Tables.USER_JOUSTS).on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)
				.and(Tables.USER_JOUSTS.POINT_POOL_ID.eq(Tables.POINT_POOLS.ID))
		.and(Tables.USER_JOUSTS.ID.eq(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID)))
		.leftOuterJoin(ContestsJousts.CONTESTS_JOUSTS).on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID)
		.and(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID)))
		.leftOuterJoin(JoustsQuestions.JOUSTS_QUESTIONS)
		.on(AnswerOptions.ANSWER_OPTIONS.QUESTION_ID.eq(JoustsQuestions.JOUSTS_QUESTIONS.QUESTION_ID))
		.leftOuterJoin(PayoutTypes.PAYOUT_TYPES).on(PayoutTypes.PAYOUT_TYPES.ID.eq(ContestsJousts.CONTESTS_JOUSTS.PAYOUT_TYPE_ID))
		.where(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(braredorId))
		.and(PayoutTypes.PAYOUT_TYPES.PAYOUT_TYPE_NAME.equalIgnoreCase(PayoutType.getElementToStrName(PayoutType.DYNAMIC_ODDS)))
		.groupBy(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID,
		ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID,
		ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID)
		.fetch();
		
		return convertRecordsToDynamicOddsBraredorModel(result,braredorId,answerWiseTotalBet);
		
	}
	
	private List<DynamicOddsBraredorModel> convertRecordsToDynamicOddsBraredorModel(Result<? extends Record> result,Long braredorId
			,Map<Long,Integer> answerWiseTotalBet) {
		
		int currentAnsTotalBetAmt = 0;
		int otherAnsTotalBetAmt = 0;
		long contestId = 0;
		long contestBraredorKey = 0;
		long contestBraredorAnswerKey = 0;
		// A second query that supplies the per-contest braredor totals used to derive the
		// other-answers amount.
		Map<Long,Integer> contestBraredorTotalBetAmtMap = getContestBraredorTotalBetAmt(braredorId);
		List<DynamicOddsBraredorModel> dynamicOddsAnswerOptionList = new ArrayList<DynamicOddsBraredorModel>();
		DynamicOddsBraredorModel dynamicOddsBraredorModel=null;
		
		
		for(Record record : result) {
			contestId = record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID);
			contestBraredorKey = record.getValue(ContestsJousts.CONTESTS_JOUSTS.CONTEST_BRAREDOR_UNIQUE_ID);
			contestBraredorAnswerKey = record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_BRAREDOR_ANSWER_UNIQUE_ID);
			
			dynamicOddsBraredorModel= new DynamicOddsBraredorModel();
			currentAnsTotalBetAmt = record.getValue(ANSWER_WISE_TOTAL_BET_AMT).intValue(); // current answeroption totalbetamt.
			
			// Stake on every other answer of the same contest: a contest total of 100 with 30 on
			// this answer gives 70. The contest must be in the total map or unboxing the missing
			// value throws. The totals query covers every contest that has a contest braredor row
			// for this braredor, and rows here already need one to pass the payout type filter.
			otherAnsTotalBetAmt = contestBraredorTotalBetAmtMap.get(contestId) - currentAnsTotalBetAmt; // total bet amt - current bet amt.
			
			dynamicOddsBraredorModel.setContestBraredorKey(contestBraredorKey);
			dynamicOddsBraredorModel.setContestBraredorAnswerKey(contestBraredorAnswerKey);
			dynamicOddsBraredorModel.setContestId(record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID));
			dynamicOddsBraredorModel.setBraredorId(record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID));
			dynamicOddsBraredorModel.setAnswerOptionId(record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID));
			dynamicOddsBraredorModel.setCurrentAnsTotalBet(currentAnsTotalBetAmt);
			dynamicOddsBraredorModel.setOtherAnsTotalBet(otherAnsTotalBetAmt);
			dynamicOddsBraredorModel.setBraredorTotalBetAmt(contestBraredorTotalBetAmtMap.get(contestId));
			dynamicOddsBraredorModel.setNumerator(record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR));
			dynamicOddsBraredorModel.setDenominator(record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_DENOMINATOR));
			dynamicOddsBraredorModel.setInitialNumerator(record.getValue(AnswerOptions.ANSWER_OPTIONS.INITIAL_ODDS_NUMERATOR));
			dynamicOddsBraredorModel.setInitialDenominator(record.getValue(AnswerOptions.ANSWER_OPTIONS.INITIAL_ODDS_DENOMINATOR));
			
			dynamicOddsAnswerOptionList.add(dynamicOddsBraredorModel);
			// Filled for getDynamicOddsUserBraredorAnswerOption, which reads it by the same
			// contest braredor answer key.
			answerWiseTotalBet.put(contestBraredorAnswerKey,record.getValue(ANSWER_WISE_TOTAL_BET_AMT).intValue());
		
		}
		
		return dynamicOddsAnswerOptionList;
		
	}
	
	/**
	 * Builds dynamic-odds payout inputs from every pick on this braredor in dynamic-odds contests.
	 * winningAnsSet is an output that collects the IDs of answer options that won.
	 * answerWiseTotalBet must be filled beforehand by getAnswerWiseTotalBetAmtAndOtherAnsTotal.
	 */
	public DynamicOddsPayoutCalculationsParms getDynamicOddsUserBraredorAnswerOption(long braredorId, Map<Long,Integer> answerWiseTotalBet
			,Set<Long> winningAnsSet) {

		// The same join shape and null handling as the user-matching pick query, filtered to
		// dynamic-odds contests. The converter again unboxes both contest keys, so each pick needs
		// its contest braredor and contest braredor answer rows.
		Result<?> result = jooq().select(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_BRAREDOR_ANSWER_UNIQUE_ID,
				ContestsJousts.CONTESTS_JOUSTS.CONTEST_BRAREDOR_UNIQUE_ID,Tables.POINT_POOLS.CONTEST_ID,Tables.POINT_POOLS.USER_ID,
				Tables.USER_JOUSTS.ID,Tables.USER_JOUSTS.POINT_POOL_ID,Tables.USER_JOUSTS.BRAREDOR_ID,
				UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID,
				Tables.USER_JOUSTS.POINTS_RISKED,USER_BRAREDOR_OUTCOME.NAME,UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR
				,UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR,AnswerOptions.ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID,
				AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME,DSL.isnull(Tables.USER_JOUSTS.NET_POINTS_EARNED,0L).as("NET_POINTS_EARNED"))
				.from(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS)
				.join(Tables.USER_JOUSTS).on(Tables.USER_JOUSTS.ID.equal(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID))
				.join(Tables.POINT_POOLS).on(Tables.POINT_POOLS.ID.equal(Tables.USER_JOUSTS.POINT_POOL_ID))
				.join(AnswerOptions.ANSWER_OPTIONS).on(AnswerOptions.ANSWER_OPTIONS.ID.eq(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID))
				.join(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES).on(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.ID.eq(AnswerOptions.ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID))
				.leftOuterJoin(USER_BRAREDOR_OUTCOME).on(USER_BRAREDOR_OUTCOME.ID.eq(Tables.USER_JOUSTS.BRAREDOR_OUTCOME_ID))
				.leftOuterJoin(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS).on(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(Tables.POINT_POOLS.CONTEST_ID).
				and(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)).
				and(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID)))
				.leftOuterJoin(ContestsJousts.CONTESTS_JOUSTS).on(ContestsJousts.CONTESTS_JOUSTS.CONTEST_ID.eq(Tables.POINT_POOLS.CONTEST_ID).and(ContestsJousts.CONTESTS_JOUSTS.BRAREDOR_ID.eq(Tables.USER_JOUSTS.BRAREDOR_ID)))
				.leftOuterJoin(PayoutTypes.PAYOUT_TYPES).on(PayoutTypes.PAYOUT_TYPES.ID.eq(ContestsJousts.CONTESTS_JOUSTS.PAYOUT_TYPE_ID))
				.where(Tables.USER_JOUSTS.BRAREDOR_ID.eq(braredorId))
				.and(PayoutTypes.PAYOUT_TYPES.PAYOUT_TYPE_NAME.equalIgnoreCase(PayoutType.getElementToStrName(PayoutType.DYNAMIC_ODDS)))
				.orderBy(Tables.POINT_POOLS.CONTEST_ID,Tables.USER_JOUSTS.BRAREDOR_ID,UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID).fetch();
		
		return convertRecordsToDynamicOddsUserBraredorAnswerOption(result,answerWiseTotalBet,winningAnsSet);
				
		
	}
	
	/**
	 * Sums stakes and direct-win amounts per contest braredor, split into winners and losers. Picks
	 * with any other outcome count only toward the overall total.
	 */
	private DynamicOddsPayoutCalculationsParms convertRecordsToDynamicOddsUserBraredorAnswerOption
	(Result<? extends Record> result,Map<Long,Integer> answerWiseTotalBet,Set<Long> winningAnsSet) {

		double numerator = 0;
		double denominator = 0;
		double perBase = 100;
		double oddsPerc = 0;
		double directWinAmt = 0;
		long answerOptionId = 0;
		long contestBraredorKey = 0;
		long contestBraredorAnswerKey = 0;
		Map<Long,Long> contestBraredorWiseTotalBetAmtMap = new HashMap<Long,Long>();
		Map<Long,Long> contestBraredorWiseWinnerTotalBetAmtMap = new HashMap<Long,Long>();
		Map<Long,Long> contestBraredorWiseLosserTotalBetAmtMap = new HashMap<Long,Long>();
		Map<Long,Double> contestBraredorWiseWinnerDirectTotalAmtMap = new HashMap<Long,Double>();
		Map<Long,Double> contestBraredorWiseLosserDirectTotalAmtMap = new HashMap<Long,Double>();
		Map<Long,List<Long>> winnerPointPoolIdsMap = new HashMap<Long,List<Long>>();
		Map<Long,ContestBraredorWiseWinLosserExist> winnerLosserExistMap = new HashMap<Long,ContestBraredorWiseWinLosserExist>();
		List<DynamicOddsUserBraredorAnswerOption> dynamicOddsUserAnswerOptionList=new ArrayList<DynamicOddsUserBraredorAnswerOption>();
		DynamicOddsUserBraredorAnswerOption doujao=null;
		
		for (Record record : result) {
			answerOptionId = record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID);
			contestBraredorKey = record.getValue(ContestsJousts.CONTESTS_JOUSTS.CONTEST_BRAREDOR_UNIQUE_ID);
			contestBraredorAnswerKey = record.getValue(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_BRAREDOR_ANSWER_UNIQUE_ID);
			// Unboxed to long, so POINTS_RISKED must not be null on any pick row.
			long betAmt = record.getValue(Tables.USER_JOUSTS.POINTS_RISKED); // Bet amount.
			
			denominator = record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR);
			numerator = record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR);
            // Even odds, numerator 1 over denominator 1, give 1*100/2 = 50.
            oddsPerc = (denominator * perBase)/(denominator + numerator); // Percentage calculation.
            // With 20 points risked at 50 percent, 20*100/50 - 20 = 20 is won on top of the stake.
            directWinAmt = ((betAmt*perBase)/oddsPerc) - betAmt; // DW = Direct Win Amount.
            
			doujao = DynamicOddsUserBraredorAnswerOption.builder()
													 .withContestBraredorKey(contestBraredorKey)
													 .withContestBraredorAnswerKey(contestBraredorAnswerKey)
													 .withContestId(record.getValue(Tables.POINT_POOLS.CONTEST_ID))
													 .withUserId(record.getValue(Tables.POINT_POOLS.USER_ID))
													 .withBraredorId(record.getValue(Tables.USER_JOUSTS.BRAREDOR_ID))
													 .withAnswerOptionId(answerOptionId)
													 .withPointPoolId(record.getValue(Tables.USER_JOUSTS.POINT_POOL_ID))
													 .withUserBraredorId(record.getValue(Tables.USER_JOUSTS.ID))
													 .withOutcomeId(record.getValue(AnswerOptions.ANSWER_OPTIONS.ANSWER_OPTION_OUTCOME_ID))
													 .withNetPointsEarned((Long)record.getValue("NET_POINTS_EARNED"))
													 .withPointsRisked(record.getValue(Tables.USER_JOUSTS.POINTS_RISKED))
													 .withNumerator((int)record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR))
													 .withDenominator((int)record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR))
													 .withUserBraredorOutcomeName(record.getValue(USER_BRAREDOR_OUTCOME.NAME))
													 .withName(record.getValue(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME))
													 .withOddsPerc(oddsPerc)
													 .withDirectWinAmt(directWinAmt)
													 .withAnswerWiseTotalBetAmt(answerWiseTotalBet.get(contestBraredorAnswerKey)).build();
					 
					 dynamicOddsUserAnswerOptionList.add(doujao);
					 
					  if (Outcome.toOutcome(record.getValue(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME)) == Outcome.WIN) {
						    // The set holds plain answer option IDs, so an option that won in
						    // several contests is added only once. The caller's set is only added
						    // to and never cleared.
						    winningAnsSet.add(record.getValue(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID));
						    
						    // calculation contest braredor wise winner amount.
						    if (contestBraredorWiseWinnerTotalBetAmtMap.containsKey(contestBraredorKey)) {
						    	// Winners at 20 and 10 points in one contest braredor total 30.
						    	contestBraredorWiseWinnerTotalBetAmtMap.put(contestBraredorKey,contestBraredorWiseWinnerTotalBetAmtMap.get(contestBraredorKey) + betAmt);
						    } else {
						    	contestBraredorWiseWinnerTotalBetAmtMap.put(contestBraredorKey,betAmt);
						    }
						    
						    // calculation contest braredor wise direct winner amount
						    if (contestBraredorWiseWinnerDirectTotalAmtMap.containsKey(contestBraredorKey)) {
						    	// Two winners whose direct wins are 20 and 30 give 50 for the key.
						    	contestBraredorWiseWinnerDirectTotalAmtMap.put(contestBraredorKey,contestBraredorWiseWinnerDirectTotalAmtMap.get(contestBraredorKey) + directWinAmt);
						    } else {
						    	contestBraredorWiseWinnerDirectTotalAmtMap.put(contestBraredorKey,directWinAmt);
						    }
						    
						    // grouped contest braredor wise point pool id for get which is winner.
						    if (winnerPointPoolIdsMap.containsKey(contestBraredorKey)) {
								winnerPointPoolIdsMap.get(contestBraredorKey).add(record.getValue(Tables.USER_JOUSTS.POINT_POOL_ID));
							} else {
								List<Long> pointPoolList = new ArrayList<Long>();
								pointPoolList.add(record.getValue(Tables.USER_JOUSTS.POINT_POOL_ID));
								winnerPointPoolIdsMap.put(contestBraredorKey, pointPoolList);
							}
						    
						    // contest braredor wise checking winner is exist.
						    if (winnerLosserExistMap.containsKey(contestBraredorKey)) {
								winnerLosserExistMap.get(contestBraredorKey).setWinnerExist(true);
							} else {
								ContestBraredorWiseWinLosserExist wnrLosrExist = new ContestBraredorWiseWinLosserExist();
								wnrLosrExist.setWinnerExist(true);
								wnrLosrExist.setLosserExist(false);
								winnerLosserExistMap.put(contestBraredorKey, wnrLosrExist);
							}
					  } else if (Outcome.toOutcome(record.getValue(AnswerOptionOutcomes.ANSWER_OPTION_OUTCOMES.NAME)) == Outcome.LOSE) {
						// calculation contest braredor wise losser amount
					    if (contestBraredorWiseLosserTotalBetAmtMap.containsKey(contestBraredorKey)) {
					    	// Losers' stakes and direct-win amounts are summed the same way as the
					    	// winners', each in its own map.
					    	contestBraredorWiseLosserTotalBetAmtMap.put(contestBraredorKey,contestBraredorWiseLosserTotalBetAmtMap.get(contestBraredorKey) + betAmt);
					    } else {
					    	contestBraredorWiseLosserTotalBetAmtMap.put(contestBraredorKey,betAmt);
					    }
					    
					    // calculation contest braredor wise losser direct amount
					    if (contestBraredorWiseLosserDirectTotalAmtMap.containsKey(contestBraredorKey)) {
					    	contestBraredorWiseLosserDirectTotalAmtMap.put(contestBraredorKey,contestBraredorWiseLosserDirectTotalAmtMap.get(contestBraredorKey) + directWinAmt);
					    } else {
					    	contestBraredorWiseLosserDirectTotalAmtMap.put(contestBraredorKey,directWinAmt);
					    }
					    
					    // contest braredor wise checking losser is exist.
						if (winnerLosserExistMap.containsKey(contestBraredorKey)) {
							winnerLosserExistMap.get(contestBraredorKey).setLosserExist(true);
						} else {
							ContestBraredorWiseWinLosserExist wnrLosrExist = new ContestBraredorWiseWinLosserExist();
							wnrLosrExist.setWinnerExist(false);
							wnrLosrExist.setLosserExist(true);
							winnerLosserExistMap.put(contestBraredorKey, wnrLosrExist);
						}
					} 
					
					// grouped contest braredor wise total bet amt.
					if (contestBraredorWiseTotalBetAmtMap.containsKey(contestBraredorKey)) {
						// Runs for every pick whatever its outcome, so winners at 20 and 10, a
						// loser at 15 and a draw at 5 give 50.
						contestBraredorWiseTotalBetAmtMap.put(contestBraredorKey,contestBraredorWiseTotalBetAmtMap.get(contestBraredorKey) + betAmt);
					} else {
						contestBraredorWiseTotalBetAmtMap.put(contestBraredorKey,betAmt);
					}
					
		}
		
		DynamicOddsPayoutCalculationsParms dynamicOddsPayoutParms = DynamicOddsPayoutCalculationsParms.builder()
																	.withContestBraredorWiseTotalBetAmtMap(contestBraredorWiseTotalBetAmtMap)
																	.withContestBraredorWiseWinnerTotalBetAmtMap(contestBraredorWiseWinnerTotalBetAmtMap)
																	.withContestBraredorWiseLosserTotalBetAmtMap(contestBraredorWiseLosserTotalBetAmtMap)
																	.withContestBraredorWiseWinnerDirectTotalAmtMap(contestBraredorWiseWinnerDirectTotalAmtMap)
																	.withContestBraredorWiseLosserDirectTotalAmtMap(contestBraredorWiseLosserDirectTotalAmtMap)
																	.withWinnerPointPoolIdsMap(winnerPointPoolIdsMap)
																	.withDynamicOddsUserAnswerOptionList(dynamicOddsUserAnswerOptionList)
																	.withWinnerLosserExistMap(winnerLosserExistMap).build();
		
		return dynamicOddsPayoutParms;
	}

	/**
	 * Rewrites the locked-in odds on each user braredor that picked this option in this contest and
	 * braredor. Each user braredor gets its own statement, and the sum of rows changed is returned. The
	 * changes are atomic only when the caller wraps them in a transaction.
	 */
	public int updateDynamicOddsToUserBraredor(long contestId, long braredorId, long answerOptionId,
			int newNumerator, int newDenominator, DateTime updateTime) {

		// Finds each user braredor in this contest that picked the option, reaching the contest
		// through its point pool. Each one's pick row is then updated by a statement of its own.
		int totalRowsUpdates = 0;
		
		Result<?> result = jooq().select(Tables.USER_JOUSTS.ID)
				.from(Tables.USER_JOUSTS)
				.join(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS)
				.on(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID.eq(Tables.USER_JOUSTS.ID))
				.join(Tables.POINT_POOLS)
				.on(Tables.USER_JOUSTS.POINT_POOL_ID.eq(Tables.POINT_POOLS.ID))
				.where(Tables.POINT_POOLS.CONTEST_ID.eq(contestId))
				.and(Tables.USER_JOUSTS.BRAREDOR_ID.eq(braredorId))
				.and(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(answerOptionId))
				.fetch();
		
		for(Record record : result) {
			
			// Matches by user braredor and answer option only, because the select above already
			// checked the contest. Each statement's row count is added, so three matched user
			// braredors with one pick row each return 3.
			totalRowsUpdates += jooq().update(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS)
			.set(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_NUMERATOR,newNumerator)
			.set(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ODDS_DENOMINATOR,newDenominator)
			.set(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.UPDATE_TIME, new Timestamp(updateTime.getMillis()))
			.where(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID.eq(record.getValue(Tables.USER_JOUSTS.ID)))
			.and(UserJoustsAnswerOptions.USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(answerOptionId))
			.execute();
			
		}
		
		return totalRowsUpdates;
	}

	/**
	 * Sets the current odds for one contest, braredor and answer option. Returns the rows changed,
	 * which is 0 when no such row exists.
	 */
	public int updateDynamicOddsToContestBraredorAnswerOption(long contestId, long braredorId, long answerOptionId,
		int newNumerator, int newDenominator, DateTime updateTime) {

		// Only the contest-level current odds change here; the odds stored on user braredors'
		// picks are rewritten separately by updateDynamicOddsToUserBraredor.
		return jooq().update(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS)
		.set(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_NUMERATOR,newNumerator)
		.set(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CURRENT_ODDS_DENOMINATOR,newDenominator)
		.set(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.UPDATE_TIME,new Timestamp(updateTime.getMillis()))
		.where(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.CONTEST_ID.eq(contestId))
		.and(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.BRAREDOR_ID.eq(braredorId))
		.and(ContestsJoustsAnswerOptions.CONTESTS_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID.eq(answerOptionId))
		.execute();
}
	
}
