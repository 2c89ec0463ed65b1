/*
 * Abstract hook reached through the static instance field, exposing operations on okhttp3
 * connection pools, header and response builders, addresses and TLS connection specs. Every method
 * is abstract and instance starts null, so code must assign a concrete subclass to instance before
 * any caller uses it.
 */
package unnamed;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.connection.Transmitter;

public abstract class InternalAccess {

    /**
     * Single shared implementation used by all callers; null until some code assigns it.
     */
    public static InternalAccess instance;

    public abstract void addLenient(Headers.Builder builder, String line);

    public abstract RealConnection get(ConnectionPool pool, Address address,
            Transmitter streamAllocation, Route route);

    public abstract void put(ConnectionPool pool, RealConnection connection);

    public abstract boolean equalsAddress(Address first, Address second);

    public abstract RealConnectionPool getConnectionPoolHandle(ConnectionPool connectionPool);

    public abstract Socket deallocateSocket(ConnectionPool pool, Address address,
            Transmitter streamAllocation);

    public abstract int getCodeFromBuilder(Response.Builder builder);

    public abstract boolean isConnectionEligible(ConnectionPool client, RealConnection connection);

    public abstract void applyConnectionSpec(ConnectionSpec spec, SSLSocket sslSocket, boolean isFallbackConnection);

    public abstract void addLine(Headers.Builder builder, String name, String value);
}
