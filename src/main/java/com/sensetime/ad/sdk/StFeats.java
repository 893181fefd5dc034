/*
 * Declares an empty public SDK class with no fields or methods.
 */
package com.sensetime.ad.sdk;

public class StFeats {
}
