/*
 * Fetches the current leaderboard ranks of several users in one contest: user ids are mapped from
 * the users, the rank rows are joined to that contest's leaderboards, and the inherited
 * fromRecords turns the records into models tied to the contest.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARDS;
import static com.braredor.database.schema.Tables.CONTEST_LEADERBOARD_RANKS;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.inject.Singleton;
import com.braredor.database.dao.BaseContestLeaderboardRankDAO;
import com.braredor.database.schema.tables.records.ContestLeaderboardRanksRecord;
import com.braredor.model.Contest;
import com.braredor.model.ContestLeaderboardRank;
import com.braredor.model.User;
import com.braredor.util.KnowableUtil;

import java.util.List;

import javax.annotation.Nullable;

import org.jooq.Select;

@Singleton
public class ContestLeaderboardRankDAO extends BaseContestLeaderboardRankDAO {

    public List<ContestLeaderboardRank> getRanksForUsers(Contest contest, List<User> users) {

        // Lists.transform gives a lazy view, so the ids are computed from the users only when the
        // query reads them; a null user yields a null id, and every other user must carry an id
        // because get() is called on it.
        List<Long> userIds = Lists.transform(users, new Function<User, Long>() {
            @Nullable
            @Override
            public Long apply(@Nullable User input) {
                return input == null ? null : input.getId().get();
            }
        });

        // The join keeps only rank rows whose version equals their leaderboard's current version,
        // and only leaderboards whose start and finish times are both null; a user with no such
        // row is simply missing from the result.
        Select<?> select = jooq().select(CONTEST_LEADERBOARD_RANKS.fields())
                .from(CONTEST_LEADERBOARD_RANKS)
                .join(CONTEST_LEADERBOARDS).on(
                        CONTEST_LEADERBOARDS.ID.eq(CONTEST_LEADERBOARD_RANKS.CONTEST_LEADERBOARD_ID)
                        .and(CONTEST_LEADERBOARDS.CONTEST_ID.eq(KnowableUtil.unwrapKnowableId(contest)))
                                // Get the current version of every leaderboard
                        .and(CONTEST_LEADERBOARDS.CURRENT_VERSION.eq(CONTEST_LEADERBOARD_RANKS.VERSION))
                        .and(CONTEST_LEADERBOARDS.START_TIME.isNull()
                                .and(CONTEST_LEADERBOARDS.FINISH_TIME.isNull()))
                )
                .where(CONTEST_LEADERBOARD_RANKS.USER_ID.in(userIds));

        return fromRecords(select.fetchInto(ContestLeaderboardRanksRecord.class), contest);
    }
}
