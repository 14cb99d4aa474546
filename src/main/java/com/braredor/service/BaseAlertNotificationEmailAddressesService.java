/*
 * Reads the alert recipient addresses, filtered by their active flag.
 */
package com.braredor.service;

import static com.braredor.database.schema.Tables.ALERT_NOTIFICATION_EMAIL_ADDRESSES;

import com.braredor.database.schema.tables.AlertNotificationEmailAddresses;
import com.google.inject.Singleton;

import java.util.List;

/** The addresses that operational alerts go to (table alert_notification_email_addresses). */
@Singleton
public class BaseAlertNotificationEmailAddressesService extends AbstractService {

    @Override
    public AlertNotificationEmailAddresses getPrimaryTable() {
        return ALERT_NOTIFICATION_EMAIL_ADDRESSES;
    }

    /** The addresses, the active ones or the inactive ones. */
    public List<String> getAlertEmalNotificationEmailAddressesOnly(boolean active) {
        // The flag is stored as a byte, 1 for true and 0 for false, so any other stored value
        // matches neither call. Ordering by id keeps the list order stable between calls.
        return jooq().select(ALERT_NOTIFICATION_EMAIL_ADDRESSES.EMAIL_ADDRESS).from(ALERT_NOTIFICATION_EMAIL_ADDRESSES)
                .where(ALERT_NOTIFICATION_EMAIL_ADDRESSES.ACTIVE.eq((byte) (active ? 1 : 0)))
                .orderBy(ALERT_NOTIFICATION_EMAIL_ADDRESSES.ID).fetch(ALERT_NOTIFICATION_EMAIL_ADDRESSES.EMAIL_ADDRESS);
    }
}
