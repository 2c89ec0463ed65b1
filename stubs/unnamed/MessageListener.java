// Stand-in for part of the Kuaishou live-stream SDK (no registry serves it), under the name the app's code gives it:
// told each message of one type.
package unnamed;

public interface MessageListener<T> {
    void onMessage(T message);
}
