package com.braredor.image;

import lombok.Value;

/** An image of the application (table images): its path in the application image storage. */
@Value
public class ApplicationImage {
    String url;
}
