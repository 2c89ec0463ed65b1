// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// told the server time.
package unnamed;

public interface TimeListener {
    void onServerTime(long serverTime);

    void onServerTimeSynced(long serverTime, long localCurrentTimeMillis);
}
