package com.braredor.image.storage;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/** Where a kind of image is stored (YAML sections appImages and profileImages). */
@Getter
public class ImageStorageConfiguration {
    /** The URL that an image's path is resolved against, ending in a slash. */
    @JsonProperty
    private String baseUrl;
}
