/*
 * Callback interface that reports how many bytes were written for the thread named by an ID
 * string.
 */
package app.cache.listener;

public interface ThreadListener {

    public void onThreadUpdated(int bytes_written, String threadID);

}
