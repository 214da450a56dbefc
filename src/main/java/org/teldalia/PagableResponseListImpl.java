package org.teldalia;

import org.teldalia.internal.http.HttpResponse;
import org.teldalia.internal.org.json.JSONObject;
import org.teldalia.internal.util.ParseUtil;

/**
 * A cursor of 0 means there is no page in that direction.
 */
class PagableResponseListImpl<T> extends ResponseListImpl implements PagableResponseList {
    private static final long serialVersionUID = 1531950333538983361L;
    private final long previousCursor;
    private final long nextCursor;

    PagableResponseListImpl(int size,
                            JSONObject json,
                            HttpResponse res) {
        super(size, res);
        // Both cursors are read from the same JSON object that holds the list.
        previousCursor = ParseUtil.getLong("previous_cursor", json);
        nextCursor = ParseUtil.getLong("next_cursor", json);
    }

    public boolean hasPrevious() {
        // Only a zero cursor means no previous page; any other value, negative included, counts as
        // available.
        return 0 != previousCursor;
    }

    public long getPreviousCursor() {
        return previousCursor;
    }

    public boolean hasNext() {
        return 0 != nextCursor;
    }

    public long getNextCursor() {
        return nextCursor;
    }
}
