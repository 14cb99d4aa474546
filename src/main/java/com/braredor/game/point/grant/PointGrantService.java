/*
 * Reads, writes and deletes rows of point_grants with jOOQ and turns them into PointGrant objects,
 * loading each grant's pool and prized contest through their own services. Writing or deleting a
 * grant also writes its pool's point totals through PointPoolService.update. The pool is written
 * exactly as it is held in memory and is not read again, so a caller such as PointsService.grant
 * must change the pool's totals first.
 */
package com.braredor.game.point.grant;

import static com.braredor.database.schema.Tables.POINT_GRANTS;

import com.braredor.database.DSLContextProvider;
import com.braredor.database.schema.tables.records.PointGrantsRecord;
import com.braredor.game.contest.ContestRepository;
import com.braredor.game.point.grant.entity.PointGrant;
import com.braredor.game.point.grant.model.PointGrantType;
import com.braredor.game.point.pool.PointPoolService;
import com.braredor.jpa.pagination.Pagination;
import com.braredor.transform.Clock;
import com.google.common.base.Function;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jooq.Record;

/**
 * Point grants. Callers change a grant's pool before adding or removing the grant; add and
 * remove store the grant and its pool together.
 */
@Singleton
public class PointGrantService {

    /**
     * Rows per page for the grant pagination.
     */
    private static final int PAGE_SIZE = 500;

    @Inject
    private DSLContextProvider jooq;

    @Inject
    private PointPoolService pointPoolService;

    @Inject
    private ContestRepository contestRepository;

    @Inject
    private Clock clock;

    /** The grants of the given types that prized the contest. */
    public Pagination<PointGrant> getPaginationByContestIdAndGrantTypes(Long prizedContestId, Collection<PointGrantType> types) {
        // Converts the types to their ids, the values stored in POINT_GRANT_TYPE_ID.
        List<Long> typeIds = new ArrayList<>();
        for (PointGrantType type : types) {
            typeIds.add(type.getId());
        }
        // Ordering by id gives the pages a fixed order, so paging does not skip or repeat rows
        // while the matching rows stay unchanged.
        return new Pagination<>(jooq.get().selectFrom(POINT_GRANTS).where(POINT_GRANTS.PRIZED_CONTEST_ID.eq(prizedContestId))
                .and(POINT_GRANTS.POINT_GRANT_TYPE_ID.in(typeIds)).orderBy(POINT_GRANTS.ID),
                new Function<Record, PointGrant>() {
                    @Override
                    public PointGrant apply(Record record) {
                        // Each row leads to further lookups: fromRecord loads the pool, which
                        // itself loads its user and contest, and the prized contest.
                        return fromRecord(record.into(POINT_GRANTS));
                    }
                }, PAGE_SIZE);
    }

    /**
     * Stores a new row stamped with the clock's current time, copies the generated id back onto
     * the grant, then writes the pool's totals as they stand.
     */
    public void add(PointGrant grant) {
        PointGrantsRecord record = jooq.get().newRecord(POINT_GRANTS);
        record.setPointPoolId(grant.getPointPool().getId());
        record.setPointGrantTypeId(grant.getType().getId());
        record.setPointsGranted(grant.getPointsGranted());
        // A grant without a prized contest, such as one from PointsService.grantPoints, stores a
        // null contest id.
        record.setPrizedContestId(grant.getPrizedContest() == null ? null : grant.getPrizedContest().getId());
        record.setNotes(grant.getNotes());
        record.setCreateTime(new Timestamp(clock.now().getMillis()));
        record.store();
        // The id exists only after store inserts the row; remove deletes by this id.
        grant.setId(record.getId());
        pointPoolService.update(grant.getPointPool());
    }

    /**
     * Deletes the row by id, then writes the pool as held in memory; the grant's points must first
     * be taken back out of the pool, or its totals keep them.
     */
    public void remove(PointGrant grant) {
        jooq.get().delete(POINT_GRANTS).where(POINT_GRANTS.ID.eq(grant.getId())).execute();
        pointPoolService.update(grant.getPointPool());
    }

    private PointGrant fromRecord(PointGrantsRecord record) {
        PointGrant grant = new PointGrant();
        grant.setId(record.getId());
        grant.setPointPool(pointPoolService.getById(record.getPointPoolId()));
        // Matches the stored type id against each enum value; an id that no value has leaves the
        // type null.
        for (PointGrantType type : PointGrantType.values()) {
            if (type.getId().equals(record.getPointGrantTypeId())) {
                grant.setType(type);
            }
        }
        grant.setPointsGranted(record.getPointsGranted());
        // Loads the contest only when an id is stored, so a grant without one keeps a null
        // contest.
        grant.setPrizedContest(record.getPrizedContestId() == null ? null : contestRepository.findById(record.getPrizedContestId()));
        grant.setNotes(record.getNotes());
        return grant;
    }
}
