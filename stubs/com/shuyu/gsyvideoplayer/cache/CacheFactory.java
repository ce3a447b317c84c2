// Stand-in for com.shuyu.gsyvideoplayer.cache.CacheFactory (GSYVideoPlayer), not served by Maven Central: keeps
// the cache class chosen for the next playback.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {

    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }

    public static Class<?> getCacheManager() {
        return cacheManager;
    }
}
