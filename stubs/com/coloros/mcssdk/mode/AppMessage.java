// Stand-in for the OPPO push SDK's notification message (com.coloros.mcssdk.mode.AppMessage); see PushService.
package com.coloros.mcssdk.mode;

public class AppMessage {

    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
