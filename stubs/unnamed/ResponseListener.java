// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// told each response of the server.
package unnamed;

public interface ResponseListener {
    void onResponse(LiveResponse response);
}
