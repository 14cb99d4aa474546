/*
 * Resolves profile image paths like the application storage does. The two differ only in which
 * configuration the binding annotation selects.
 */
package com.braredor.image.storage;

import com.braredor.image.ProfileImages;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.net.URL;

/** The URLs of the users' profile images. */
@Singleton
public class ProfileImageStorage {

    private final ImageStorageConfiguration configuration;

    @Inject
    public ProfileImageStorage(@ProfileImages ImageStorageConfiguration configuration) {
        this.configuration = configuration;
    }

    public URL getUrl(String path) {
        return ApplicationImageStorage.url(configuration, path);
    }
}
