/*
 * Carries one notification to the list as four values set once in the constructor.
 * NotificationActivity passes the stored date as startTime, the app name as heading and the stored
 * text as content.
 */
package com.fennevex.mciadesk.bean;

/**
 * One stored notification. url is null when the notification has no link.
 */
public class NotificationBean {

    private String startTime;
    private String heading;
    private String content;
    private String url;

    public NotificationBean(String startTime, String heading, String content, String url) {
        this.startTime = startTime;
        this.heading = heading;
        this.content = content;
        this.url = url;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getHeading() {
        return heading;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
