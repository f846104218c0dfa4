/*
 * A Gson data holder in which id and name can be replaced after parsing. subTopic can only be
 * read, and it stays null when the reply has no such field.
 */
package com.meltetec.kerme.request.bean;

import java.util.List;

/**
 * A main topic and its sub topics.
 */
public class TopicBean {
    private String id;
    private String name;
    private List<SubTopicBean> subTopic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubTopicBean> getSubTopic() {
        return subTopic;
    }
}
