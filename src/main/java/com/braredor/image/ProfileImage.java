package com.braredor.image;

import lombok.Value;

/** A user's profile image (table images): its path in the profile image storage. */
@Value
public class ProfileImage {
    String url;
}
