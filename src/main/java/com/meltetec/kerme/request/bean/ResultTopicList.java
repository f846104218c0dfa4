package com.meltetec.kerme.request.bean;

import java.util.List;

/**
 * The main topics, each holding its categories and their topics.
 */
public class ResultTopicList {
    /**
     * Null when the reply leaves it out.
     */
    private List<TopicBean> topicList;

    public List<TopicBean> getTopicList() {
        return topicList;
    }
}
