// Stand-in for a part of the ad SDK: run on the main looper when a completion timer completes; it
// tells the timer's listener.
package com.purplebrain.adbuddiz.sdk.i.c;

final class h implements Runnable {
    private final g timer;

    h(g timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.a != null) {
            timer.a.a();
        }
    }
}
