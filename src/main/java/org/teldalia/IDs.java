package org.teldalia;

import java.io.Serializable;

/**
 * A data interface representing ID set.
 */
public interface IDs extends TwitterResponse, CursorSupport, Serializable {
    /**
     * Returns an array of numeric IDs.
     *
     * @return an array of numeric IDs.
     */
    int[] getIDs();

    /**
     * Redeclares the CursorSupport methods with unchanged meaning.
     */
    boolean hasPrevious();

    long getPreviousCursor();

    boolean hasNext();

    long getNextCursor();
}
