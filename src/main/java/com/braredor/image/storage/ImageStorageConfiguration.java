package com.braredor.image.storage;

/** Where a kind of image is stored (YAML sections appImages and profileImages). */
public class ImageStorageConfiguration {
}
