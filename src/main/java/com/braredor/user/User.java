package com.braredor.user;

import com.braredor.image.ProfileImage;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/** A user (table users), as the notifications and payouts see one; users are equal by id. */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class User {
    private Long id;
    private String firstName;
    private String displayName;
    private String emailAddressValue;
    private boolean emailConfirmed;
    private ProfileImage iconProfileImage;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    public EmailAddress getEmailAddress() {
        return new EmailAddress(emailAddressValue);
    }

    /** The address once the user confirmed it, else null. */
    public EmailAddress getConfirmedEmailAddress() {
        return emailConfirmed && emailAddressValue != null ? getEmailAddress() : null;
    }

    /** The address while the user has not confirmed it, else null. */
    public EmailAddress getUnconfirmedEmailAddress() {
        return !emailConfirmed && emailAddressValue != null ? getEmailAddress() : null;
    }

    public String getPublicName() {
        return displayName;
    }

    public String getDisplayNameForEmails() {
        return displayName != null ? displayName : firstName;
    }
}
