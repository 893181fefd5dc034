/*
 * Stand-in for androidx.work's NetworkType (early API, not served): only the value this app uses.
 */
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED
}
