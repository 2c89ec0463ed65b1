// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the step before a connect attempt: it clears the client's last error code.
package unnamed;

public class PreConnectTask implements Runnable {
    public final LiveStreamClient client;

    public PreConnectTask(LiveStreamClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.setLastErrorCode(0);
    }
}
