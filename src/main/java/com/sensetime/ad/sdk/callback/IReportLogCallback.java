package com.sensetime.ad.sdk.callback;

/**
 * Receives log output; logLevel is a single character and tag names the log entry.
 */
public interface IReportLogCallback {
    /**
     * 返回Log信息
     * @param logLevel Log等级
     * @param tag 每个Log内容的唯一TAG
     * @param content Log内容
     */
    void log(char logLevel, String tag, String content);
}
