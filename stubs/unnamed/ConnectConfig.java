// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// the connection settings: the endpoint to connect to.
package unnamed;

public class ConnectConfig {
    public final Endpoint endpoint;

    public ConnectConfig(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public static class Endpoint {
        public final String host;
        public final int port;

        public Endpoint(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }
    }
}
