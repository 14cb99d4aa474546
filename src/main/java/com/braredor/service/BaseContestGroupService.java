/*
 * Reports the contest groups table as this service's primary table, through its getPrimaryTable
 * override, and adds nothing else.
 */
package com.braredor.service;

import static com.braredor.database.schema.Tables.CONTESTS_GROUPS;

import com.braredor.database.schema.tables.ContestsGroups;

/** Base of the contest group services. */
public class BaseContestGroupService extends AbstractService {

    @Override
    public ContestsGroups getPrimaryTable() {
        return CONTESTS_GROUPS;
    }
}
