/*
 * Stores one face's attribute scores in two fixed 32-slot int arrays, one for features and one for
 * emotions, and exposes each score through a getter that reads a fixed slot. The setters copy
 * caller arrays into these buffers, so later changes to the caller's array do not reach this
 * object. toString formats every named slot. Slots never written by a setter stay 0.
 */
package com.sensetime.ad.sdk;

public class StAttributeResult {

    public static final int ST_FEATURE_LENGTH = 32;
    public static final int ST_EMOTION_LENGTH = 32;

    /**
     * Slot indexes into mFeature; only 0 to 10 are named, so slots 11 to 31 are read by no getter.
     */
    private int ST_FEATURE_AGE         = 0;
    private int ST_FEATURE_GENDER_MALE = 1;
    private int ST_FEATURE_ATTRACTIVE  = 2;
    private int ST_FEATURE_EYEGLASS    = 3;
    private int ST_FEATURE_SUNGLASS    = 4;
    private int ST_FEATURE_SMILE       = 5;
    private int ST_FEATURE_MASK        = 6;
    private int ST_FEATURE_RACE        = 7;
    private int ST_FEATURE_EYE_OPEN    = 8;
    private int ST_FEATURE_MOUTH_OPEN  = 9;
    private int ST_FEATURE_BEARD       = 10;

    /**
     * Slot indexes into mEmotion, 0 to 9; toString walks the same order by position rather than
     * through these fields.
     */
    private int ST_EMOTION_ANGRY     = 0;
    private int ST_EMOTION_CALM      = 1;
    private int ST_EMOTION_CONFUSED  = 2;
    private int ST_EMOTION_DISGUST   = 3;
    private int ST_EMOTION_HAPPY     = 4;
    private int ST_EMOTION_SAD       = 5;
    private int ST_EMOTION_SCARED    = 6;
    private int ST_EMOTION_SUPRISED  = 7;
    private int ST_EMOTION_SQUINT    = 8;
    private int ST_EMOTION_SCREAM    = 9;

    /**
     * Both buffers are allocated once and reused, so each setter overwrites only the leading slots
     * it is given.
     */
    private int[] mFeature = new int[ST_FEATURE_LENGTH];
    private int[] mEmotion = new int[ST_EMOTION_LENGTH];

    /**
     * Copies feature.length values starting at slot 0: a 5-element array replaces slots 0 to 4 and
     * leaves 5 to 31 as earlier calls set them, an array longer than 32 throws
     * IndexOutOfBoundsException, and null throws NullPointerException.
     */
    public void setFeature(int[] feature) {
        System.arraycopy(feature, 0, mFeature, 0, feature.length);
    }

    /**
     * Same copying rule as setFeature, applied to the emotion buffer.
     */
    public void setEmotion(int[] emotion) {
        System.arraycopy(emotion, 0, mEmotion, 0, emotion.length);
    }

    public int getAge() {
        return mFeature[ST_FEATURE_AGE];
    }

    public int getGenderMaleScore() {
        return mFeature[ST_FEATURE_GENDER_MALE];
    }

    /**
     * 0 为女性，1 为男性
     */
    public int getGender() {
        // Only a score strictly above 50 counts as 1: a score of 51 gives 1, while 50 gives 0.
        return mFeature[ST_FEATURE_GENDER_MALE] > 50 ? 1 : 0;
    }

    public int getAttrActive() {
        return mFeature[ST_FEATURE_ATTRACTIVE];
    }

    public int getEyeGlassScore() {
        return mFeature[ST_FEATURE_EYEGLASS];
    }

    public int getSunGlassScore() {
        return mFeature[ST_FEATURE_SUNGLASS];
    }

    public int getSmileScore() {
        return mFeature[ST_FEATURE_SMILE];
    }

    public int getMaskScore() {
        return mFeature[ST_FEATURE_MASK];
    }

    public int getRace() {
        return mFeature[ST_FEATURE_RACE];
    }

    public int getEyeOpenScore() {
        return mFeature[ST_FEATURE_EYE_OPEN];
    }

    public int getMouthOpenScore() {
        return mFeature[ST_FEATURE_MOUTH_OPEN];
    }

    public int getBeardScore() {
        return mFeature[ST_FEATURE_BEARD];
    }

    // emotion get method
    public int getAngryScore() {
        return mEmotion[ST_EMOTION_ANGRY];
    }

    public int getCalmScore() {
        return mEmotion[ST_EMOTION_CALM];
    }

    public int getConfusedScore() {
        return mEmotion[ST_EMOTION_CONFUSED];
    }

    public int getDisgustScore() {
        return mEmotion[ST_EMOTION_DISGUST];
    }

    public int getHappyScore() {
        return mEmotion[ST_EMOTION_HAPPY];
    }

    public int getSadScore() {
        return mEmotion[ST_EMOTION_SAD];
    }

    public int getScaredScore() {
        return mEmotion[ST_EMOTION_SCARED];
    }

    public int getSurprisedScore() {
        return mEmotion[ST_EMOTION_SUPRISED];
    }

    public int getSquintScore() {
        return mEmotion[ST_EMOTION_SQUINT];
    }

    public int getScreamScore() {
        return mEmotion[ST_EMOTION_SCREAM];
    }

    public String toString() {
        String attribute, emotion;

        attribute = "feature: { "
                + "age: "               + getAge()
                + "  GenderMaleScore: " + getGenderMaleScore()
                + "  attractive: "      + getAttrActive()
                + "  eyeglass score: "  + getEyeGlassScore()
                + "  sunglass score: "  + getSunGlassScore()
                + "  smile score: "     + getSmileScore()
                + "  mask score: "      + getMaskScore()
                + "  race: "            + getRace()
                + "  eye open score: "  + getEyeOpenScore()
                + "  mouth open score: "+ getMouthOpenScore()
                + "  beard score: "     + getBeardScore() +" }"
                ;
        // Listed in the same order as the ST_EMOTION indexes, so position i here labels
        // mEmotion[i]; with 10 names, slots 10 to 31 are not printed.
        String[] emotionNames = {"angry", "calm", "confused", "disgust", "happy", "sad",
            "scared", "suprised", "squint", "scream"};
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < emotionNames.length; i++){
            sb.append(emotionNames[i]+" score :"+  mEmotion[i]+" ");
        }
        emotion =  "emotion: { " + sb.toString() + " }";
        // Feature and emotion parts are joined by a newline, giving a two-line string.
        return attribute + "\n" + emotion;
    }

}
