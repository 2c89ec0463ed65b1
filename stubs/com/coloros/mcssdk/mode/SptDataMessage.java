// Stand-in for the OPPO push SDK's transparent data message (com.coloros.mcssdk.mode.SptDataMessage); see PushService.
package com.coloros.mcssdk.mode;

public class SptDataMessage {

    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
