package org.teldalia;

/**
 * A data interface representing Twitter response which support cursor.
 */
public interface PagableResponseList<T extends TwitterResponse> extends ResponseList<T>, CursorSupport {
    /**
     * Redeclares the CursorSupport methods with unchanged meaning.
     */
    boolean hasPrevious();

    long getPreviousCursor();

    boolean hasNext();

    long getNextCursor();
}
