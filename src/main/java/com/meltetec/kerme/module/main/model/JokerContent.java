/*
 * Mutable holder pairing one joker's profile with the room the joker is in, plus a voice clip
 * length and a playback flag. It only stores values, which are set and read through plain
 * accessors.
 */
package com.meltetec.kerme.module.main.model;

public class JokerContent {
    private JokerInfo        joker;
    private JokerRoom        room;
    private int              voiceDuration;
    /**
     * Starts false, so a new item reports not playing until setPlaying(true) is called.
     */
    private boolean          isPlaying = false;

    public JokerInfo getJoker() {
        return joker;
    }

    public void setJoker(JokerInfo joker) {
        this.joker = joker;
    }

    public JokerRoom getRoom() {
        return room;
    }

    public void setRoom(JokerRoom room) {
        this.room = room;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
