/*
 * Holds one help entry, a heading and its content, both fixed when the object is built.
 */
package com.fennevex.mciadesk.bean;

public class HelpBean {

    private String heading;
    private String content;

    public HelpBean(String heading, String content) {
        this.heading = heading;
        this.content = content;
    }

    public String getHeading() {
        return heading;
    }

    public String getContent() {
        return content;
    }
}
