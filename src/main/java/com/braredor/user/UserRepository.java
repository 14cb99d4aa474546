/*
 * Reads one user row, left-joined to its icon image, and copies the columns into a new User. The
 * join adds only the image URL, so a user without an icon still comes back, with a null icon.
 */
package com.braredor.user;

import static com.braredor.database.schema.Tables.IMAGES;
import static com.braredor.database.schema.Tables.USERS;

import com.braredor.database.DSLContextProvider;
import com.braredor.image.ProfileImage;
import com.google.common.collect.ObjectArrays;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import org.jooq.Record;

/** Loads users. */
@Singleton
public class UserRepository {

    @Inject
    private DSLContextProvider jooq;

    /** The user, or null when there is none with that id. */
    public User findById(Long id) {
        // fetchOne throws if the query yields more than one row, and gives null when it yields
        // none.
        Record record = jooq.get().select(ObjectArrays.concat(USERS.fields(), IMAGES.URL)).from(USERS)
                .leftOuterJoin(IMAGES).on(IMAGES.ID.eq(USERS.ICON_IMAGE_ID))
                .where(USERS.ID.eq(id)).fetchOne();
        if (record == null) {
            return null;
        }
        User user = new User(id);
        user.setFirstName(record.getValue(USERS.FIRST_NAME));
        user.setDisplayName(record.getValue(USERS.DISPLAY_NAME));
        user.setEmailAddressValue(record.getValue(USERS.EMAIL_ADDRESS));
        // Only the stored value 1 reads as confirmed; 0 or any other number gives false.
        user.setEmailConfirmed(record.getValue(USERS.IS_EMAIL_CONFIRMED) == 1);
        String iconUrl = record.getValue(IMAGES.URL);
        user.setIconProfileImage(iconUrl == null ? null : new ProfileImage(iconUrl));
        return user;
    }
}
