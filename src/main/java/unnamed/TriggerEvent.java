/*
 * A plain config holder: its public fields are filled from outside and read directly or through
 * the three getters, while markTriggered updates the last three fields in place.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The install guide's config: when it may pop up and which apps it offers.
 */
public class TriggerEvent {

    public boolean open;
    public int downloadSecond;
    public int popIntervalSecond;
    public int popLimitedCount;
    public boolean popConfirm;
    public boolean exit;
    public boolean charge;
    public boolean wifi;
    public boolean screenOff;
    public ArrayList<DownloadLink> downloadLinkList = new ArrayList<>();
    public int triggeredCount;
    public long lastTriggeredTime;
    public String lastTriggerTitle;

    public boolean isOpen() {
        return open;
    }

    public boolean isWifiEnabled() {
        return wifi;
    }

    public long getDelaySeconds() {
        return downloadSecond;
    }

    /**
     * Counts one more trigger and stamps it with wall-clock milliseconds and the given title.
     */
    public void markTriggered(String title) {
        triggeredCount++;
        lastTriggeredTime = System.currentTimeMillis();
        lastTriggerTitle = title;
    }
}
