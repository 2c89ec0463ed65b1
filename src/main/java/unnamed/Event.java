package unnamed;

/**
 * An app event posted on the event bus: a code and an optional payload.
 */
public class Event<T> {

    private int what;
    private T data;

    /**
     * what stays 0 and data null until set.
     */
    public Event() {
    }

    /**
     * data stays null; the code alone identifies the event.
     */
    public Event(int what) {
        this.what = what;
    }

    public Event(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
