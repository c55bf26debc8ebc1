/*
 * Stand-in for Xiaomi MiPush's MiPushMessage, written from this app's calls: getContent, getTopic,
 * getAlias, getTitle, getDescription (and toString, which the receiver logs). A Serializable bean;
 * the setters and the notified flag are for whoever builds the message that PushMessageReceiver
 * hands on (notified = true: a shown notification was clicked; false: a pass-through message).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private String topic;
    private String alias;
    private String title;
    private String description;
    private boolean notified;

    public MiPushMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", content=" + content
                + ", topic=" + topic + ", alias=" + alias + ", notified=" + notified + "}";
    }
}
