/*
 * Exercises the classes b and g of this package under Robolectric. The MediaPlayer instances come
 * from ShadowMediaPlayer, and the tests advance the main looper's clock by hand. A shared callback
 * records every report, Boolean or Integer, in the order it arrives. The assertions check that
 * list, the returned values and the completion count.
 */
package com.purplebrain.adbuddiz.sdk.i.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.tordelia.spotted.AppTestCase;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AdTimersTest extends AppTestCase {

    private final List<Object> reports = new ArrayList<>();
    /**
     * Both overloads append to the same list, so the order across the two kinds of report is kept.
     */
    private final com.purplebrain.adbuddiz.sdk.d.a_2 callback = new com.purplebrain.adbuddiz.sdk.d.a_2() {
        @Override
        public void a(boolean flag) {
            reports.add(flag);
        }

        @Override
        public void a(Integer seconds) {
            reports.add(seconds);
        }
    };
    private int completions;

    private static MediaPlayer play() throws IOException {
        return play(new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static MediaPlayer play(ShadowMediaPlayer.MediaInfo info) throws IOException {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("ad.mp4"), info);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("ad.mp4");
        player.prepare();
        player.start();
        return player;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void stuckDetectorReportsPlaybackThatLagsBeyondTheAllowedValue() throws IOException {
        com.purplebrain.adbuddiz.sdk.e.i.a().b().z = 500;
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // From 2500 ms the shadow's playback position stops advancing for 5000 ms, while isPlaying
        // stays true.
        info.scheduleBufferUnderrunAtOffset(2500, 5000);
        MediaPlayer player = play(info);
        b detector = new b(callback, player);
        detector.start();
        // At 3000 ms nothing may be reported yet. At 4000 ms in all, exactly one true is expected.
        idle(3000);
        assertTrue(reports.isEmpty());
        idle(1000);
        assertTrue(player.isPlaying());
        assertEquals(List.of(true), reports);
        detector.cancel();
    }

    @Test
    public void completionTimerCountsDownByPlaybackAndCompletesOnce() throws IOException {
        com.purplebrain.adbuddiz.sdk.f.a.a_2 type = new com.purplebrain.adbuddiz.sdk.f.a.a_2();
        MediaPlayer player = play();
        // Both calls are expected to return null and to add no report.
        assertNull(g.a(type, callback, player, 10000, 3000, "00:00:02", null));
        assertNull(g.a(type, callback, player, 10000, 0, null, null));
        // The expected values are 5000, which is 50% of 10000, and 3723250 ms for 01:02:03.250
        // (3600000 + 120000 + 3000 + 250).
        assertEquals(5000L, (long) g.a(10000, "00:00:01.500", "50%", null));
        assertEquals(3723250L, (long) g.a(0, "01:02:03.250"));
        assertTrue(reports.isEmpty());

        type.b_3 = true;
        com.purplebrain.adbuddiz.sdk.e.i.a().b().v = 1;
        // With these two settings, the f field of the result is expected to be true at 2000 and
        // false at 3000.
        assertTrue(g.a(type, callback, player, 2000, 0, "00:00:02").f);
        assertFalse(g.a(type, callback, player, 3000, 0, "00:00:02").f);
        reports.clear();

        // Uses a fresh player. Building the timer must report exactly 2 and then false, after the
        // earlier reports were cleared.
        g timer = g.a(type, callback, play(), 3000, 0, "00:00:04", "00:00:01.200");
        assertEquals(List.of(2, false), reports);
        timer.a = () -> completions++;
        timer.start();
        idle(600);
        assertTrue(reports.contains(1));
        assertEquals(0, completions);
        // After 3600 ms in all, completions must be exactly 1.
        idle(3000);
        assertEquals(1, completions);
    }
}
