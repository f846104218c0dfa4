package com.meltetec.kerme.module.main.model;

/**
 * A topic a joker offers; its id is what placeOrder sends in topicList.
 */
public class JokerTopic {
    private String id;
    /**
     * Display text only. The id, not this, identifies the topic.
     */
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
