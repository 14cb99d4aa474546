package com.braredor.database.dao;

/** Base of the joust DAOs. */
public class BaseBraredorDAO extends BaseAbstractDAO {
}
