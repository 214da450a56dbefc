package org.teldalia;

/**
 * Support facility for cursor results
 *
 */
public interface CursorSupport {
    /**
     * Returns true if previous page is available
     *
     * @return true if previous page is available
     */
    boolean hasPrevious();

    /**
     * Returns the cursor for requesting the previous page of this list
     *
     * @return cursor
     */
    long getPreviousCursor();

    /**
     * Returns true if next page is available
     *
     * @return true if next page is available
     */
    boolean hasNext();

    /**
     * Returns the cursor for requesting the next page of this list
     *
     * @return cursor
     */
    long getNextCursor();
}
