package com.braredor.database.dao;

import com.braredor.herald.dao.AbstractDAO;

/**
 * Base class of the core DAOs: the same helpers as herald's DAOs.
 */
public class BaseAbstractDAO extends AbstractDAO {
}
