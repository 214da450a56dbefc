package org.teldalia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.teldalia.internal.http.HttpResponse;
import org.teldalia.internal.org.json.JSONArray;
import org.teldalia.internal.org.json.JSONException;
import org.teldalia.internal.org.json.JSONObject;
import org.teldalia.internal.util.ParseUtil;

/**
 * A search result page, built either from a JSON response or as an empty page from a Query.
 */
final class QueryResultJSONImpl implements QueryResult, Serializable {
    private static final long serialVersionUID = -9059136565234613286L;
    private List<Tweet> tweets;
    private long sinceId;
    private long maxId;
    private String refreshUrl;
    private int resultsPerPage;
    private String warning;
    private double completedIn;
    private int page;
    private String query;

    /*package*/ QueryResultJSONImpl(HttpResponse res) throws TwitterException {
        final JSONObject json = res.asJSONObject();
        try {
            sinceId = ParseUtil.getLong("since_id", json);
            maxId = ParseUtil.getLong("max_id", json);
            refreshUrl = ParseUtil.getUnescapedString("refresh_url", json);
            resultsPerPage = ParseUtil.getInt("results_per_page", json);
            warning = ParseUtil.getRawString("warning", json);
            completedIn = ParseUtil.getDouble("completed_in", json);
            page = ParseUtil.getInt("page", json);
            query = ParseUtil.getURLDecodedString("query", json);
            JSONArray array = json.getJSONArray("results");
            // Sized to the number of results, so adding them never grows the list.
            tweets = new ArrayList<Tweet>(array.length());
            int i = 0;
            for (; i < array.length(); i++) {
                JSONObject tweet = array.getJSONObject(i);
                tweets.add(new TweetJSONImpl(tweet));
            }
        } catch (JSONException jsone) {
            // The message carries the whole response JSON for diagnosis.
            throw new TwitterException(jsone.getMessage() + ":" + json.toString(), jsone);
        }
    }

    /*package*/
    QueryResultJSONImpl(Query query) throws TwitterException {
        // Gives an empty page that keeps only since id, results per page and page number from the
        // query; every other field keeps its default.
        this.sinceId = query.getSinceId();
        this.resultsPerPage = query.getRpp();
        this.page = query.getPage();
        this.tweets = new ArrayList<Tweet>(0);
    }

    public long getSinceId() {
        return sinceId;
    }

    public long getMaxId() {
        return maxId;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public int getResultsPerPage() {
        return resultsPerPage;
    }

    public String getWarning() {
        return warning;
    }

    public double getCompletedIn() {
        return completedIn;
    }

    public int getPage() {
        return page;
    }

    public String getQuery() {
        return query;
    }

    public List<Tweet> getTweets() {
        return tweets;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another QueryResultJSONImpl can be equal, not some other QueryResult.
        if (o == null || getClass() != o.getClass()) return false;

        QueryResult that = (QueryResult) o;

        // Double.compare treats +0.0 and -0.0 as different and NaN as equal to itself.
        if (Double.compare(that.getCompletedIn(), completedIn) != 0) return false;
        if (maxId != that.getMaxId()) return false;
        if (page != that.getPage()) return false;
        if (resultsPerPage != that.getResultsPerPage()) return false;
        if (sinceId != that.getSinceId()) return false;
        if (!query.equals(that.getQuery())) return false;
        if (refreshUrl != null ? !refreshUrl.equals(that.getRefreshUrl()) : that.getRefreshUrl() != null)
            return false;
        if (tweets != null ? !tweets.equals(that.getTweets()) : that.getTweets() != null) return false;
        if (warning != null ? !warning.equals(that.getWarning()) : that.getWarning() != null) return false;

        return true;
    }

    public int hashCode() {
        int result;
        long temp;
        // Folds the 64-bit value into 32 bits by XOR of its halves; for example 4294967297 (2^32 +
        // 1) gives 1 ^ 1 = 0.
        result = (int) (sinceId ^ (sinceId >>> 32));
        result = 31 * result + (int) (maxId ^ (maxId >>> 32));
        result = 31 * result + (refreshUrl != null ? refreshUrl.hashCode() : 0);
        result = 31 * result + resultsPerPage;
        result = 31 * result + (warning != null ? warning.hashCode() : 0);
        // Both +0.0 and -0.0 hash to 0, because -0.0 == +0.0 is true.
        temp = completedIn != +0.0d ? Double.doubleToLongBits(completedIn) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + page;
        result = 31 * result + query.hashCode();
        result = 31 * result + (tweets != null ? tweets.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "QueryResultJSONImpl{" +
                "sinceId=" + sinceId +
                ", maxId=" + maxId +
                ", refreshUrl='" + refreshUrl + '\'' +
                ", resultsPerPage=" + resultsPerPage +
                ", warning='" + warning + '\'' +
                ", completedIn=" + completedIn +
                ", page=" + page +
                ", query='" + query + '\'' +
                ", tweets=" + tweets +
                '}';
    }
}
