/*
 * Turns rows that hold the contests_groups columns into ContestGroup objects, one per row in row
 * order. Each carries known contest and group objects built from ids alone, and its default picks
 * flag.
 */
package com.braredor.database.dao;

import static com.braredor.database.schema.Tables.CONTESTS_GROUPS;

import com.braredor.knowable.Knowable;
import com.braredor.model.Contest;
import com.braredor.model.ContestGroup;
import com.braredor.model.Group;
import com.braredor.model.LanguageCode;

import java.util.ArrayList;
import java.util.List;

import org.jooq.Record;
import org.jooq.Result;

/** Reads contest groups from records that hold the contests_groups columns. */
public class BaseContestGroupsDAO extends BaseAbstractDAO {

    protected List<ContestGroup> fromRecords(Result<? extends Record> records, LanguageCode languageCode) {
        List<ContestGroup> groups = new ArrayList<>();
        for (Record record : records) {
            ContestGroup group = new ContestGroup();
            // The contest and group are created from their ids only, and no other field of theirs
            // is filled.
            group.setContest(Knowable.known(new Contest(record.getValue(CONTESTS_GROUPS.CONTEST_ID))));
            group.setGroup(Knowable.known(new Group(record.getValue(CONTESTS_GROUPS.GROUP_ID))));
            // Default picks are on only when the column holds 1.
            group.setEnableDefaultPicks(Knowable.known(record.getValue(CONTESTS_GROUPS.ENABLE_DEFAULT_PICKS) == 1));
            groups.add(group);
        }
        return groups;
    }
}
