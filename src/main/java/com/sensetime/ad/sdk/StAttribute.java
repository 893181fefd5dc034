/*
 * Holds the two attribute results for one face, a StFeats and a StEmotions, as plain mutable
 * fields that start as null until a setter runs.
 */
package com.sensetime.ad.sdk;

public class StAttribute {

    /**
     * face attribute
     * */
    private StFeats feats;
    /**
     * emotion attribute
     * */
    private StEmotions emotions;

    public StFeats getFeats() {
        return feats;
    }

    public void setFeats(StFeats feats) {
        this.feats = feats;
    }

    public StEmotions getEmotions() {
        return emotions;
    }

    public void setEmotions(StEmotions emotions) {
        this.emotions = emotions;
    }
}
