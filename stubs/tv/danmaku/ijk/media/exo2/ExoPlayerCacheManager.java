// Stand-in for tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager (GSYVideoPlayer exo2 module), not served by Maven
// Central: only its class is handed to CacheFactory.
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
