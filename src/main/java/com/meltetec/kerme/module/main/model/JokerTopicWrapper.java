/*
 * Pairs a JokerTopic with a selection flag, so a list can mark chosen topics without changing the
 * topic object; the flag starts false.
 */
package com.meltetec.kerme.module.main.model;

public class JokerTopicWrapper {
    private JokerTopic      jokerTopic;
    private boolean         isSelected;

    public JokerTopic getJokerTopic() {
        return jokerTopic;
    }

    public void setJokerTopic(JokerTopic jokerTopic) {
        this.jokerTopic = jokerTopic;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
