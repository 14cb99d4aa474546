/*
 * An AbstractDAO subclass that holds only a logger and declares no queries of its own.
 */
package com.braredor.herald.application.msf.sd.importer.dao;

import com.braredor.herald.dao.AbstractDAO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NflImporterDAO extends AbstractDAO {

	private final Logger log = LoggerFactory.getLogger(getClass());
}
