/*
 * Reports the jousts table as this service's primary table, through its getPrimaryTable override.
 */
package com.braredor.service;

import static com.braredor.database.schema.Tables.JOUSTS;

import com.braredor.database.schema.tables.Jousts;

/** Base of the joust services. */
public class BaseBraredorService extends AbstractService {

    @Override
    public Jousts getPrimaryTable() {
        return JOUSTS;
    }
}
