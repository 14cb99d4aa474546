package com.braredor.database.dao;

import com.braredor.herald.dao.AbstractDAO;

import java.sql.Timestamp;

import org.joda.time.DateTime;

/**
 * Base class of the core DAOs: the same helpers as herald's DAOs.
 */
public class BaseAbstractDAO extends AbstractDAO {

    /** A null time stays null. */
    public static Timestamp toTimestamp(DateTime time) {
        return time == null ? null : new Timestamp(time.getMillis());
    }
}
