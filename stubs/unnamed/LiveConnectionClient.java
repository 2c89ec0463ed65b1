// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the client settings a LiveConnectionManager is made with.
package unnamed;

public class LiveConnectionClient {
}
