// Stand-in for a part of the ad SDK: the callback its video timers report to (the ad SDK itself
// is not part of this app).
package com.purplebrain.adbuddiz.sdk.d;

public interface a_2 {
    /** Playback looks stuck (true) or a timer started (false). */
    void a(boolean flag);

    /** Whole seconds left. */
    void a(Integer seconds);
}
