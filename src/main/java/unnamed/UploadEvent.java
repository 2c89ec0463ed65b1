package unnamed;

/**
 * Progress of a channel upload: 1 started, 2 succeeded, 3 failed.
 */
public class UploadEvent {

    public final int state;

    public UploadEvent(int state) {
        // state is not checked, so values other than 1 to 3 pass through.
        this.state = state;
    }
}
