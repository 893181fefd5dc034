/*
 * Declares the Java entry points into the native library stad_common; every method besides the
 * static initializer is native, so the Java side holds no logic and only fixes parameter and
 * return types. Most calls take a caller-allocated int[] status as an out-parameter.
 * StFaceFeature.getByteFeature, for instance, passes a one-element array, reads status[0] after
 * stFeatureSerialize, treats 0 as success and throws StFaceException otherwise. Create methods
 * return a long, and the detection, tracking, scoring and Destroy methods take longs as their
 * handle arguments. Results come back as StFace, StHand, StAttribute, StFaceFeature, StImage or
 * plain values.
 */
package com.sensetime.ad.sdk;

import android.graphics.Bitmap;

/**
 * Tells Android lint not to report native methods whose JNI function it cannot find in the project
 * sources.
 */
@SuppressWarnings("JniMissingFunction")
public class StLibrary {

    static {
        // Runs once when the class is initialized, before any native method can be called; if the
        // library cannot be loaded, the UnsatisfiedLinkError ends initialization and later uses of
        // the class fail with NoClassDefFoundError.
        System.loadLibrary("stad_common");
    }

    /**
     * Takes an existing handle and an id as longs and returns the hand tracker as a new long, with
     * the outcome in status.
     */
    public native static long stTrackingHandCreate(long handle, long id, int[] status);

    public native static void stTrackingHandDestroy(long handle);

    /**
     * Tracks hands in one raw frame described by data, width, height, stride and imageFormat,
     * returning the results as an StHand array.
     */
    public native static StHand[] stTrackingHandTrack(long handle,
                                                      byte[] data,
                                                      int width,
                                                      int height,
                                                      int stride,
                                                      int imageFormat,
                                                      int orientation,
                                                      int[] status);

    /**
     * Takes two handles, the same raw frame description as the tracking calls and the StFace array
     * to examine, and returns StAttribute objects.
     */
    public native static StAttribute[] stCommonAttributeDetectMore(long handle,
                                                                   long attrHandle,
                                                                   byte[] data,
                                                                   int width,
                                                                   int height,
                                                                   int stride,
                                                                   int imageFormat,
                                                                   StFace[] faces,
                                                                   int[] status);


    /**
     * Detects faces in a raw frame and returns them as StFace objects; the frame arguments follow
     * the same data, width, height, stride and format order as stTrackingHandTrack.
     */
    public native static StFace[] stCommonDetectionHunterDetect(long handle,
                                                                byte[] data,
                                                                int width,
                                                                int height,
                                                                int stride,
                                                                int imageFormat,
                                                                int orientation,
                                                                int[] status);

    public native static void stCommonDetectionHunterDestroy(long handle);

    /**
     * Returns the detector as a long, with the outcome in status.
     */
    public native static long stCommonDetectionHunterCreate(long handle, int[] status);

    public native static void stCommonDetectionBodyTrackDestroy(long handle);

    /**
     * Takes a second long, hlBodyTrack, besides the handle, and returns a new long.
     */
    public native static long stCommonDetectionBodyTrackCreate(long handle, long hlBodyTrack, int[] status);

    /**
     * Body tracking results are typed as StFace, so callers read them through the StFace getters
     * such as getFaceRect and getScore.
     */
    public native static StFace[] stTrackingBodyTrack(long handle,
                                                      byte[] data,
                                                      int width,
                                                      int height,
                                                      int stride,
                                                      int imageFormat,
                                                      int orientation,
                                                      int[] status);

    public native static long stFaceAttributeMalamuteCreate(long alignModule, int[] status);

    /**
     * Takes a config id and a value for a tracking handle, and returns an int in addition to
     * filling status.
     */
    public native static int stCommonTrackingCompactConfig(long handle, int configId, int configValue, int[] status);

    /**
     * Returns an StImage built from a byte buffer, its stride, an StFace region, a height and a
     * padding ratio.
     */
    public native static StImage stImageCropByPoint(long alignHandle,
                                                    byte[] UintNV21,
                                                    int stride,
                                                    StFace uIntRect,
                                                    int height,
                                                    int paddingRatio,
                                                    int[] status);

    /**
     * Tracks faces in a raw frame; a config int is passed on each call as well as at creation.
     */
    public native static StFace[] stCommonTrackingCompactTrack(long trackHandler,
                                                               long trackID,
                                                               byte[] data,
                                                               int width,
                                                               int height,
                                                               int stride,
                                                               int cvImageFormat,
                                                               int config,
                                                               int[] status);

    /**
     * Bitmap form of stCommonTrackingCompactTrack, where the Bitmap replaces the data, size,
     * stride and format arguments and countMax is an extra int.
     */
    public native static StFace[] stCommonTrackingCompactTrackBitmap(long trackHandler,
                                                                     long trackID,
                                                                     Bitmap bitmap,
                                                                     int countMax,
                                                                     int config,
                                                                     int[] status);

    /**
     * Creation takes a config int along with the existing handle and id.
     */
    public native static long stCommonTrackingCompactCreate(long trackinghandler, long trackID, int config, int[] status);

    public native static void stCommonTrackingCompactDestroy(long trackHandler);

    public native static long stCommonAlignmentDeepCreate(long alignmentHandler, int[] status);

    public native static void stCommonAlignmentDeepDestroy(long alignmentHandler);

    /**
     * Loads a model from a file path and returns it as a long; stCommonUnloadModel takes such a
     * long.
     */
    public native static long stCommonLoadModel(String modelPath, int[] status);

    public native static void stCommonUnloadModel(long modelHandler);

    public native static byte[] stFeatureSerialize(StFaceFeature feat, int[] status);

    /**
     * Returns nothing, so the result can only be written into the StFaceFeature passed in;
     * createStFaceFeature calls it on a freshly built feature and has no status to check.
     */
    public native static void stFeatureDeserialize(byte[] data, StFaceFeature feat);

    public native static long stCalPostAnnCreate(long calHandle, int featType, int[] status);

    public native static void stCalPostAnnDestroy(long postAnnHandle);

    /**
     * Scores two features given as byte arrays; stCommonFeatureComparatorScore takes StFaceFeature
     * objects instead.
     */
    public native static float stCommonFeatureComparatorScoreByByte(long postAnnHandle,
                                                              byte[] feat1,
                                                              byte[] feat2,
                                                              int[] status);

    public native static float stCommonFeatureComparatorScore(long postAnnHandle,
                                                              StFaceFeature feat1,
                                                              StFaceFeature feat2,
                                                              int[] status);

    /**
     * Converts a Bitmap into a byte array, with the outcome in status.
     */
    public native static byte[] stBitmapToByte(Bitmap bitmap, int[] status);

    /**
     * Extracts one StFaceFeature for one StFace in a raw frame; the caller can later release it
     * through StFaceFeature.recycle.
     */
    public native static StFaceFeature stCommonFeatureExtractorExtractGarbled(long calHandle,
                                                                              long featureHandler,
                                                                              byte[] data,
                                                                              int width,
                                                                              int height,
                                                                              int stride,
                                                                              StFace faceInfo,
                                                                              int config,
                                                                              int[] status);

    /**
     * Array form of stCommonFeatureExtractorExtractGarbled, taking an StFace array and returning
     * an StFaceFeature array.
     */
    public native static StFaceFeature[] stCommonFeatureExtractorExtractGarbledMore(long calHandle,
                                                                                    long featureHandler,
                                                                                    byte[] data,
                                                                                    int width,
                                                                                    int height,
                                                                                    int stride,
                                                                                    StFace[] faceInfo,
                                                                                    int config,
                                                                                    int[] status);



    /**
     * local activation method
     */
    public native static String onlineActivite(String appKey, String licPath, int[] status);

    /**
     * StFaceFeature.recycle calls this only while nativeFeat is nonzero and sets nativeFeat to 0
     * afterwards.
     */
    public native static void stCommonFeatureRelease(StFaceFeature feat);

    public native static void stCommonFeatureExtractorDestroy(long featureHandler);

    public native static long stCommonFeatureExtractorCreate(long featureHandler, int[] status);

    /**
     * Bitmap form of single-face feature extraction, returning an StFaceFeature.
     */
    public native static StFaceFeature stCommonFeatureExtractorExtractGarbledBitmap(long causerekgHandler,
                                                                                    long featureHandler,
                                                                                    Bitmap bitmap,
                                                                                    int calHandle,
                                                                                    StFace faceInfo,
                                                                                    int[] status);

    /**
     * Returns the detector threshold as a float, with the outcome in status.
     */
    public native static float getCommonDetectionHunterGetThreshold(long handler, int[] status);

    public native static long stCommonFeatureComparatorCreate(long faceCompareHandler, int[] status);

    public native static void stCommonFeatureComparatorDestroy(long comparatorHandler);

    /**
     * Returns an int directly and takes no status array, unlike most entries here.
     */
    public native static int addLic(String calPostAnnHandle, String recHandle, String context);

    /**
     * Bitmap form of stCommonDetectionHunterDetect; width and height are passed explicitly next to
     * the Bitmap.
     */
    public native static StFace[] stCommonDetectionHunterDetectBitmap(long handle,
                                                                           Bitmap data,
                                                                           int width,
                                                                           int height,
                                                                           int[] status);

    /**
     * Returns void: results are written into the caller's FeatResult and Score arrays, so the
     * caller allocates them before the call.
     */
    public native static void stCommonAttributeDetect(long attrHandle,
                                                      long modelHandler,
                                                      byte[] data,
                                                      int width,
                                                      int height,
                                                      int stride,
                                                      int imageFormat,
                                                      StFace info,
                                                      int[] FeatResult,
                                                      int[] Score,
                                                      int[] status);

    /**
     * Bitmap form of stCommonAttributeDetect, with a config int in place of the frame dimensions;
     * results again go into FeatResult and Score.
     */
    public native static void stCommonAttributeDetectBitmap(long attrHandle,
                                                            long modelHandler,
                                                            Bitmap data,
                                                            int config,
                                                            StFace StRect,
                                                            int[] FeatResult,
                                                            int[] Score,
                                                            int[] status);

    public native static void stCommonAttributeDestroy(long aHandle);

    /**
     * Returns a String and takes no handle or status.
     */
    public native static String getVersion();
}
