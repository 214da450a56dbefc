package org.teldalia;

/**
 * onCleanUp is for releasing resources after an unrecoverable condition.
 */
public interface ConnectionLifeCycleListener {
    /**
     * Called when right after successfully connected to Twitter Streaming API.
     */
    void onConnect();

    /**
     * Called right before disconnecting from Twitter Streaming API.
     */
    void onDisconnect();

    /**
     * Called upon an unrecoverd condition such that could'n recover from it.<br>
     * This method is intended for clean up resources for such case.
     */
    void onCleanUp();
}
