/*
 * Resolves image paths against the configured base URL. The static helper is shared with the
 * profile image storage, so both resolve paths the same way.
 */
package com.braredor.image.storage;

import com.braredor.image.AppImages;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.net.MalformedURLException;
import java.net.URL;

/** The URLs of the application's images. */
@Singleton
public class ApplicationImageStorage {

    private final ImageStorageConfiguration configuration;

    @Inject
    public ApplicationImageStorage(@AppImages ImageStorageConfiguration configuration) {
        this.configuration = configuration;
    }

    public URL getUrl(String path) {
        return url(configuration, path);
    }

    static URL url(ImageStorageConfiguration configuration, String path) {
        try {
            // Relative resolution per java.net.URL: base …/img/ with path a.png gives …/img/a.png.
            // Without the trailing slash, img is replaced; a path starting with a slash replaces
            // the base's whole path.
            return new URL(new URL(configuration.getBaseUrl()), path);
        } catch (MalformedURLException e) {
            // A malformed base or path becomes an unchecked exception, so callers need no checked
            // handling.
            throw new IllegalArgumentException("Not an image URL: " + configuration.getBaseUrl() + path, e);
        }
    }
}
