/*
 * Holds mutable settings that ImageLoader.initConfig creates and that are read back through
 * package-private getters. Each public setter returns this so calls can be chained, e.g.
 * getConfig().setCacheDirName("thumbs").setCacheSize(100). CacheGlideModule reads getCacheDirName
 * when Glide builds its disk cache, so the name must be set before Glide first starts.
 */
package com.sensetime.loadimagelibrary;

class CacheConfig {
    private String namespace = "";
    /**
     * Default name of the subfolder under the external cache directory where CacheGlideModule puts
     * Glide's disk cache.
     */
    private String cacheDirName = "imgCache";
    private int cacheSize = 200;
    private int threadCount;
    private int priority;

    String getNamespace() {
        return namespace;
    }

    public CacheConfig setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    String getCacheDirName() {
        return cacheDirName;
    }

    public CacheConfig setCacheDirName(String cacheDirName) {
        this.cacheDirName = cacheDirName;
        return this;
    }


    int getCacheSize() {
        return cacheSize;
    }

    public CacheConfig setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }

    int getThreadCount() {
        return threadCount;
    }

    public CacheConfig setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    int getPriority() {
        return priority;
    }

    public CacheConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
