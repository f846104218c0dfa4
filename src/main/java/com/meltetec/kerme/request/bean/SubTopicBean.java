package com.meltetec.kerme.request.bean;

import java.util.List;

/**
 * A topic category or a topic; categories hold their topics in subTopic.
 */
public class SubTopicBean {
    private String id;
    private String name;
    // 是否热门
    private boolean hot;
    /**
     * Null for a leaf topic, so check it before iterating.
     */
    private List<SubTopicBean> subTopic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHot() {
        return hot;
    }

    public List<SubTopicBean> getSubTopic() {
        return subTopic;
    }
}
