package com.braredor.user;

import lombok.Value;

/** A user's e-mail address; the address is null when the user has none. */
@Value
public class EmailAddress {
    String address;
}
