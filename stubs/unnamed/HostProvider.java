// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the hosts of the live-stream server.
package unnamed;

public final class HostProvider {

    public static final class Host {
    }
}
