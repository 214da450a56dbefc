package org.teldalia;

/**
 * A category as a display name plus a slug.
 */
public interface Category {
    String getName();

    String getSlug();
}
