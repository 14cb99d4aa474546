/*
 * Maps the point-pool columns of a jOOQ record to a PointPool. It returns null for a null record
 * or when the pool id column is null, for example an outer join that matched no pool.
 */
package com.braredor.herald.application.model.converters;

import com.google.common.base.Function;
import com.braredor.database.schema.Tables;
import com.braredor.database.schema.tables.records.PointPoolsRecord;
import com.braredor.herald.application.model.PointPool;

import javax.annotation.Nullable;

import org.jooq.Record;

public class RecordToPointPool extends RecordConverter implements Function<Record, PointPool> {

  @Nullable
  @Override
  public PointPool apply(@Nullable Record record) {
    if (record == null) {
      return null;
    }

    // into(POINT_POOLS) copies only the point-pool fields, so columns from other joined tables are
    // ignored.
    PointPoolsRecord ppRecord = record.into(Tables.POINT_POOLS);

    // A missing id is treated as "no pool" rather than building an empty object.
    if (ppRecord.getId() == null) {
      return null;
    }

    PointPool pointPool = new PointPool();
    pointPool.setId(ppRecord.getId());
    pointPool.setUserId(ppRecord.getUserId());
    pointPool.setPointsAtRisk(ppRecord.getPointsAtRisk());
    pointPool.setPointsAvailable(ppRecord.getPointsAvailable());
    pointPool.setPointsEarned(ppRecord.getPointsEarned());
    pointPool.setPointsGranted(ppRecord.getPointsGranted());
    pointPool.setContestId(ppRecord.getContestId());
    return pointPool;
  }
}
