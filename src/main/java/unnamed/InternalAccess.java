package unnamed;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

/**
 * Abstract hooks into header and connection-pool internals, reached only through the static
 * instance.
 */
public abstract class InternalAccess {

    /**
     * Null until an implementation assigns it. Callers running before that get a
     * NullPointerException.
     */
    public static InternalAccess instance;

    public abstract void addLenient(HeaderSet.Builder builder, String line);

    public abstract PooledConnection get(HttpConnectionPool pool, HttpAddress address,
            StreamAllocator streamAllocation, HttpRoute route);

    public abstract void put(HttpConnectionPool pool, PooledConnection connection);

    public abstract boolean equalsAddress(HttpAddress first, HttpAddress second);

    public abstract ConnectionPoolHandle getConnectionPoolHandle(HttpConnectionPool connectionPool);

    public abstract Socket deallocateSocket(HttpConnectionPool pool, HttpAddress address,
            StreamAllocator streamAllocation);

    public abstract int getCodeFromBuilder(HttpResponse.Builder builder);

    public abstract boolean isConnectionEligible(HttpConnectionPool client, PooledConnection connection);

    public abstract void applyConnectionSpec(TlsConnectionSpec spec, SSLSocket sslSocket, boolean isFallbackConnection);

    public abstract void addLine(HeaderSet.Builder builder, String name, String value);
}
