/*
 * Writes contest awards notifications as a base row in notifications plus a detail row keyed by
 * the base id. It reads a user's notifications by first fetching the matching base rows and then
 * querying each detail table for those ids. Each detail row becomes its notification kind, filled
 * from its columns and from what it refers to. Contests, challenges, users and point pools come
 * from the injected repositories and services; outcomes, picks and grants come from direct
 * queries. withBase copies the shared fields from the base row, and the combined list is sorted by
 * id.
 */
package com.braredor.notification;

import static com.braredor.database.schema.Tables.ANSWER_OPTIONS;
import static com.braredor.database.schema.Tables.ANSWER_OPTION_OUTCOMES;
import static com.braredor.database.schema.Tables.CONTEST_REQUEST_LOGS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_BRAREDOR_RESOLVED;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CHALLENGE_RECEIVED;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CHALLENGE_RESOLVED;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CHALLENGE_RESPONSE;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CONTEST_AWARDS;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CONTEST_CREATOR;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CONTEST_POINT_RELOAD;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_CONTEST_REQUEST;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_POINTS_GRANTED;
import static com.braredor.database.schema.Tables.NOTIFICATIONS_USER_FOLLOWED;
import static com.braredor.database.schema.Tables.POINT_GRANTS;
import static com.braredor.database.schema.Tables.POINT_POOLS;
import static com.braredor.database.schema.Tables.USER_JOUSTS;
import static com.braredor.database.schema.Tables.USER_JOUSTS_ANSWER_OPTIONS;

import com.braredor.challenges.ChallengeBraredor;
import com.braredor.challenges.services.ChallengeBraredorService;
import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.NotificationsBraredorResolvedRecord;
import com.braredor.database.schema.tables.records.NotificationsChallengeReceivedRecord;
import com.braredor.database.schema.tables.records.NotificationsChallengeResolvedRecord;
import com.braredor.database.schema.tables.records.NotificationsChallengeResponseRecord;
import com.braredor.database.schema.tables.records.NotificationsContestAwardsRecord;
import com.braredor.database.schema.tables.records.NotificationsContestCreatorRecord;
import com.braredor.database.schema.tables.records.NotificationsContestPointReloadRecord;
import com.braredor.database.schema.tables.records.NotificationsContestRequestRecord;
import com.braredor.database.schema.tables.records.NotificationsPointsGrantedRecord;
import com.braredor.database.schema.tables.records.NotificationsRecord;
import com.braredor.database.schema.tables.records.NotificationsUserFollowedRecord;
import com.braredor.database.schema.tables.records.PointGrantsRecord;
import com.braredor.database.transaction.Transactional;
import com.braredor.game.AnswerOption;
import com.braredor.game.Braredor;
import com.braredor.game.Question;
import com.braredor.game.QuestionRepository;
import com.braredor.game.contest.ContestRepository;
import com.braredor.game.contest.entity.Contest;
import com.braredor.game.contest.request.entity.ContestRequestLog;
import com.braredor.game.outcome.BraredorOutcome;
import com.braredor.game.outcome.OutcomeEnum;
import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.game.point.pool.PointPoolService;
import com.braredor.notification.type.Notification;
import com.braredor.notification.type.braredor.resolve.BraredorResolutionInfo;
import com.braredor.notification.type.braredor.resolve.NotificationBraredorResolved;
import com.braredor.notification.type.challenges.received.NotificationChallengeReceived;
import com.braredor.notification.type.challenges.resolved.NotificationChallengeResolved;
import com.braredor.notification.type.challenges.response.NotificationChallengeResponse;
import com.braredor.notification.type.contest.award.NotificationContestAwards;
import com.braredor.notification.type.contest.request.NotificationsContestCreator;
import com.braredor.notification.type.contest.request.NotificationsContestRequest;
import com.braredor.notification.type.contest.userpoints.reload.NotificationsContestPointReload;
import com.braredor.notification.type.points.granted.NotificationPointsGranted;
import com.braredor.notification.type.user.follow.NotificationUserFollowed;
import com.braredor.transform.Clock;
import com.braredor.user.UserRepository;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.skife.jdbi.v2.TransactionIsolationLevel;

/** Stores notifications and loads them, each as its kind, with what it refers to. */
@Singleton
public class NotificationService {

    /**
     * Source of the jOOQ DSLContext; the code calls get wherever it runs a query.
     */
    @Inject
    private DSLContextProvider jooq;

    /**
     * Gives the instant stamped on a new notification in add.
     */
    @Inject
    private Clock clock;

    /**
     * Loads the owner of every notification in withBase, and the challenger, opponent or follower
     * of those kinds.
     */
    @Inject
    private UserRepository userRepository;

    /**
     * Loads contests by id through contest(), which turns a null id into null.
     */
    @Inject
    private ContestRepository contestRepository;

    /**
     * Loads the point pool of a granted point, in pointGrant.
     */
    @Inject
    private PointPoolService pointPoolService;

    /**
     * Loads challenge jousts by id through challenge(), which passes a null id through as null.
     */
    @Inject
    private ChallengeBraredorService challengeBraredorService;

    /**
     * Resolves the question and answer option ids of a user's picks in picks().
     */
    @Inject
    private QuestionRepository questionRepository;

    /** Stores a contest awards notification for its user, created now. */
    @Transactional(TransactionIsolationLevel.SERIALIZABLE)
    public void add(Notification notification) {
        // The cast means only contest awards notifications can be stored; any other kind throws
        // ClassCastException before anything is written.
        NotificationContestAwards awards = (NotificationContestAwards) notification;
        // One instant serves as both create and update time, so the two match on a new row.
        Timestamp now = new Timestamp(clock.now().getMillis());
        NotificationsRecord base = jooq.get().newRecord(NOTIFICATIONS);
        base.setUserId(notification.getUser().getId());
        base.setCreateTime(now);
        base.setUpdateTime(now);
        // The base row is stored first because its generated id keys the detail row; the same id
        // is then written back onto the notification.
        base.store();
        notification.setId(base.getId());

        NotificationsContestAwardsRecord detail = jooq.get().newRecord(NOTIFICATIONS_CONTEST_AWARDS);
        detail.setNotificationId(base.getId());
        // idOf writes a null column for a missing contest instead of failing; the two award
        // contests are handled the same way.
        detail.setContestId(idOf(awards.getContest()));
        detail.setReResolution(awards.getReResolution());
        detail.setRefunded(awards.getRefunded());
        detail.setFinalStanding(awards.getFinalStanding());
        detail.setFinalStandingPoints(awards.getFinalStandingPoints());
        detail.setFinalStandingAwardContestId(idOf(awards.getFinalStandingAwardContest()));
        detail.setNetWinningsPoints(awards.getNetWinningsPoints());
        detail.setNetWinningsAwardContestId(idOf(awards.getNetWinningsAwardContest()));
        detail.setFinalStandingTickets(awards.getFinalStandingTickets());
        detail.insert();
    }

    /** The user's notifications that meet the condition on table notifications, oldest first. */
    @Transactional(TransactionIsolationLevel.REPEATABLE_READ)
    public List<Notification> findForUser(Long userId, Condition where) {
        DSLContext db = jooq.get();
        // The caller's condition is ANDed with the user filter, so it can only narrow this user's
        // rows. fetchMap keys the base rows by id for the lookups below.
        Map<Long, NotificationsRecord> bases = db.selectFrom(NOTIFICATIONS)
                .where(NOTIFICATIONS.USER_ID.eq(userId)).and(where).fetchMap(NOTIFICATIONS.ID);
        // Every detail query below is limited to these ids; when no base row matches, each IN
        // query finds nothing and the result is an empty list.
        Collection<Long> ids = bases.keySet();
        List<Notification> notifications = new ArrayList<>();
        // Each detail table is queried once for all ids. A base row with no detail row in any of
        // these tables is left out of the result.
        for (NotificationsBraredorResolvedRecord r : db.fetch(NOTIFICATIONS_BRAREDOR_RESOLVED, NOTIFICATIONS_BRAREDOR_RESOLVED.NOTIFICATION_ID.in(ids))) {
            NotificationBraredorResolved n = new NotificationBraredorResolved();
            n.setContest(contest(r.getContestId()));
            n.setBraredor(new Braredor(r.getBraredorId()));
            // The outcome id is turned into an outcome by name through outcome(); a null id gives
            // a null outcome.
            n.setBraredorOutcome(outcome(r.getBraredorOutcomeId()));
            n.setPointsRisked(r.getPointsRisked());
            n.setNetPointsEarned(r.getNetPointsEarned());
            n.setNetPointsRefunded(r.getNetPointsRefunded());
            // A null re-resolution flag is read as false here, while the challenge and award kinds
            // below pass the column on unchanged.
            n.setReResolution(Boolean.TRUE.equals(r.getReResolution()));
            // withBase must run before picks, because picks reads the user that withBase sets on
            // the notification.
            withBase(n, bases.get(r.getNotificationId()));
            n.setBraredorResolutionInfo(picks(n.getUser().getId(), r.getContestId(), r.getBraredorId()));
            notifications.add(n);
        }
        for (NotificationsChallengeResolvedRecord r : db.fetch(NOTIFICATIONS_CHALLENGE_RESOLVED, NOTIFICATIONS_CHALLENGE_RESOLVED.NOTIFICATION_ID.in(ids))) {
            NotificationChallengeResolved n = new NotificationChallengeResolved();
            n.setChallengeBraredor(challenge(r.getChallengeBraredorId()));
            n.setBraredorOutcome(outcome(r.getBraredorOutcomeId()));
            n.setPointsRisked(r.getPointsRisked());
            n.setNetPointsEarned(r.getNetPointsEarned());
            n.setNetPointsRefunded(r.getNetPointsRefunded());
            n.setReResolution(r.getReResolution());
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        for (NotificationsChallengeReceivedRecord r : db.fetch(NOTIFICATIONS_CHALLENGE_RECEIVED, NOTIFICATIONS_CHALLENGE_RECEIVED.NOTIFICATION_ID.in(ids))) {
            NotificationChallengeReceived n = new NotificationChallengeReceived();
            // Each related object is a separate repository call per row, so the number of lookups
            // grows with the number of notifications.
            n.setChallengerUser(userRepository.findById(r.getChallengerUserId()));
            n.setChallengeBraredor(challenge(r.getChallengeBraredorId()));
            n.setChallengePoints(r.getChallengePoints());
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        for (NotificationsChallengeResponseRecord r : db.fetch(NOTIFICATIONS_CHALLENGE_RESPONSE, NOTIFICATIONS_CHALLENGE_RESPONSE.NOTIFICATION_ID.in(ids))) {
            NotificationChallengeResponse n = new NotificationChallengeResponse();
            n.setOpponentUser(userRepository.findById(r.getOpponentUserId()));
            n.setChallengeBraredor(challenge(r.getChallengeBraredorId()));
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        for (NotificationsContestAwardsRecord r : db.fetch(NOTIFICATIONS_CONTEST_AWARDS, NOTIFICATIONS_CONTEST_AWARDS.NOTIFICATION_ID.in(ids))) {
            NotificationContestAwards n = new NotificationContestAwards();
            n.setContest(contest(r.getContestId()));
            n.setReResolution(r.getReResolution());
            n.setRefunded(r.getRefunded());
            n.setFinalStanding(r.getFinalStanding());
            n.setFinalStandingPoints(r.getFinalStandingPoints());
            // The award contest ids may be null, and contest() then gives null, matching how add
            // writes them through idOf.
            n.setFinalStandingAwardContest(contest(r.getFinalStandingAwardContestId()));
            n.setNetWinningsPoints(r.getNetWinningsPoints());
            n.setNetWinningsAwardContest(contest(r.getNetWinningsAwardContestId()));
            n.setFinalStandingTickets(r.getFinalStandingTickets());
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        for (NotificationsContestPointReloadRecord r : db.fetch(NOTIFICATIONS_CONTEST_POINT_RELOAD, NOTIFICATIONS_CONTEST_POINT_RELOAD.NOTIFICATION_ID.in(ids))) {
            NotificationsContestPointReload n = new NotificationsContestPointReload();
            n.setContest(contest(r.getContestId()));
            // The column is text and only its first character is kept; a null column stays null.
            n.setIsAdded(r.getIsAdded() == null ? null : r.getIsAdded().charAt(0));
            n.setPoints(r.getPoints());
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        for (NotificationsContestCreatorRecord r : db.fetch(NOTIFICATIONS_CONTEST_CREATOR, NOTIFICATIONS_CONTEST_CREATOR.NOTIFICATION_ID.in(ids))) {
            NotificationsContestCreator n = new NotificationsContestCreator();
            n.setContest(contest(r.getContestId()));
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        for (NotificationsContestRequestRecord r : db.fetch(NOTIFICATIONS_CONTEST_REQUEST, NOTIFICATIONS_CONTEST_REQUEST.NOTIFICATION_ID.in(ids))) {
            NotificationsContestRequest n = new NotificationsContestRequest();
            // Only the log's id and contest are filled. The contest id takes one extra query on
            // contest_request_logs per row, and if the log row is missing, fetchOne gives null and
            // so the contest is null.
            ContestRequestLog log = new ContestRequestLog();
            log.setId(r.getContestRequestLogId());
            log.setContest(contest(db.select(CONTEST_REQUEST_LOGS.CONTEST_ID).from(CONTEST_REQUEST_LOGS)
                    .where(CONTEST_REQUEST_LOGS.ID.eq(r.getContestRequestLogId())).fetchOne(CONTEST_REQUEST_LOGS.CONTEST_ID)));
            n.setContestRequestLog(log);
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        for (NotificationsPointsGrantedRecord r : db.fetch(NOTIFICATIONS_POINTS_GRANTED, NOTIFICATIONS_POINTS_GRANTED.NOTIFICATION_ID.in(ids))) {
            NotificationPointsGranted n = new NotificationPointsGranted();
            // The grant is rebuilt from its own row by pointGrant, which needs that row to exist.
            n.setPointGrant(pointGrant(r.getPointGrantId()));
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        for (NotificationsUserFollowedRecord r : db.fetch(NOTIFICATIONS_USER_FOLLOWED, NOTIFICATIONS_USER_FOLLOWED.NOTIFICATION_ID.in(ids))) {
            NotificationUserFollowed n = new NotificationUserFollowed();
            n.setFollowerUser(userRepository.findById(r.getFollowerUserId()));
            n.setFollowerWins(r.getFollowerWins());
            n.setFollowerLosses(r.getFollowerLosses());
            notifications.add(withBase(n, bases.get(r.getNotificationId())));
        }
        // Rows were appended table by table, so sorting by notification id merges all kinds into
        // one sequence. For example, ids 7 (awards) and 5 (follow) come out as 5, then 7.
        notifications.sort(new Comparator<Notification>() {
            @Override
            public int compare(Notification a, Notification b) {
                return a.getId().compareTo(b.getId());
            }
        });
        return notifications;
    }

    /**
     * The base is always found, because detail rows are fetched only for ids taken from the base
     * map. The method returns the same notification so callers can add it in one step.
     */
    private Notification withBase(Notification notification, NotificationsRecord base) {
        notification.setId(base.getId());
        notification.setUser(userRepository.findById(base.getUserId()));
        // Converts the SQL timestamp to a Joda DateTime through its epoch milliseconds.
        notification.setCreateTime(new DateTime(base.getCreateTime().getTime()));
        return notification;
    }

    /** The answers the user picked in the joust, by question. */
    private BraredorResolutionInfo picks(Long userId, Long contestId, Long braredorId) {
        // A LinkedHashMap keeps the picks in the order of the answer rows' ids, which the query
        // below sorts by.
        Map<Question, AnswerOption> picks = new LinkedHashMap<>();
        // Matches the user and the contest through the point pool that the user joust belongs to,
        // and matches the joust directly on the user joust row.
        for (Long answerOptionId : jooq.get().select(USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID).from(USER_JOUSTS_ANSWER_OPTIONS)
                .join(USER_JOUSTS).on(USER_JOUSTS.ID.eq(USER_JOUSTS_ANSWER_OPTIONS.USER_BRAREDOR_ID))
                .join(POINT_POOLS).on(POINT_POOLS.ID.eq(USER_JOUSTS.POINT_POOL_ID))
                .where(POINT_POOLS.USER_ID.eq(userId)).and(POINT_POOLS.CONTEST_ID.eq(contestId))
                .and(USER_JOUSTS.BRAREDOR_ID.eq(braredorId)).orderBy(USER_JOUSTS_ANSWER_OPTIONS.ID)
                .fetch(USER_JOUSTS_ANSWER_OPTIONS.ANSWER_OPTION_ID)) {
            // Each picked answer option costs one more query for its question id, then two
            // repository lookups.
            Long questionId = jooq.get().select(ANSWER_OPTIONS.QUESTION_ID).from(ANSWER_OPTIONS)
                    .where(ANSWER_OPTIONS.ID.eq(answerOptionId)).fetchOne(ANSWER_OPTIONS.QUESTION_ID);
            picks.put(questionRepository.getQuestion(questionId), questionRepository.getAnswerOption(answerOptionId));
        }
        return new BraredorResolutionInfo(picks);
    }

    /**
     * Null ids pass through as null, so call sites need no check for optional contest columns.
     */
    private Contest contest(Long id) {
        return id == null ? null : contestRepository.findById(id);
    }

    private ChallengeBraredor challenge(Long id) {
        return id == null ? null : challengeBraredorService.getById(id);
    }

    /**
     * Maps an outcome row id to its enum by upper-casing the stored name, so a lower-case name
     * matches its constant. A null id or a missing row gives null, and a name with no matching
     * constant makes valueOf throw IllegalArgumentException.
     */
    private BraredorOutcome outcome(Long id) {
        String name = id == null ? null : jooq.get().select(ANSWER_OPTION_OUTCOMES.NAME).from(ANSWER_OPTION_OUTCOMES)
                .where(ANSWER_OPTION_OUTCOMES.ID.eq(id)).fetchOne(ANSWER_OPTION_OUTCOMES.NAME);
        return name == null ? null : new BraredorOutcome(OutcomeEnum.valueOf(name.toUpperCase()));
    }

    /**
     * Needs a grant row with this id: fetchOne returns null otherwise, and reading the pool id
     * from it then throws NullPointerException. The prized contest may be null.
     */
    private PointGrant pointGrant(Long id) {
        PointGrantsRecord record = jooq.get().fetchOne(POINT_GRANTS, POINT_GRANTS.ID.eq(id));
        PointGrant grant = new PointGrant();
        grant.setId(id);
        grant.setPointPool(pointPoolService.getById(record.getPointPoolId()));
        grant.setPointsGranted(record.getPointsGranted());
        grant.setPrizedContest(contest(record.getPrizedContestId()));
        return grant;
    }

    /**
     * Gives null for a missing contest so that add can store the optional contest columns as null.
     */
    private static Long idOf(Contest contest) {
        return contest == null ? null : contest.getId();
    }
}
