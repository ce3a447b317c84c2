// Stand-in for tv.danmaku.ijk.media.exo2.Exo2PlayerManager (GSYVideoPlayer exo2 module), not served by Maven
// Central: only its class is handed to PlayerFactory; the player stand-in does no decoding.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
