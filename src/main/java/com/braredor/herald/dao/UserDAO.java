/*
 * Returns the lowest id among users with a non-null first name holding an authority named "admin
 * user" in any letter case, or null if none exists.
 */
package com.braredor.herald.dao;

import static com.braredor.database.schema.Tables.*;

public class UserDAO extends AbstractDAO {

	public Long getAdminUserId() {
		return jooq()
			.select(USERS.ID)
			.from(USERS)
			.join(USERS_AUTHORITIES)
			.on(USERS.ID.eq(USERS_AUTHORITIES.USER_ID))
			.join(AUTHORITIES)
			.on(USERS_AUTHORITIES.AUTHORITY_ID.eq(AUTHORITIES.ID))
			.where(AUTHORITIES.NAME.equalIgnoreCase("admin user"))
			.and(USERS.FIRST_NAME.isNotNull())
			.orderBy(USERS.ID)
			.limit(1)
			.fetchOne(USERS.ID, Long.class);
	}
}
