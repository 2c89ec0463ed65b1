package unnamed;

/**
 * Event with a text payload, for call, permission and theme-setting messages.
 */
public class CallEventMessage extends Event<String> {

    public CallEventMessage() {
    }

    /**
     * what picks the message kind; the text is set separately or by the two-argument constructor.
     */
    public CallEventMessage(int what) {
        super(what);
    }

    public CallEventMessage(int what, String data) {
        super(what, data);
    }
}
