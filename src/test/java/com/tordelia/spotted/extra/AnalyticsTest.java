/*
 * Sends an exception, an event and a screen view through MyApplication, then checks the hit
 * parameters logged under the GAv4 tag.
 */
package com.tordelia.spotted.extra;

import static org.junit.Assert.assertTrue;

import com.tordelia.spotted.AppTestCase;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestCase {

    private static String hits() {
        // All log messages for the tag are joined with newlines, so one contains check can span
        // every hit.
        List<String> messages = ShadowLog.getLogsForTag("GAv4").stream().map(log -> log.msg).collect(Collectors.toList());
        return String.join("\n", messages);
    }

    @Test
    public void exceptionsEventsAndScreensReachTheTracker() {
        MyApplication app = MyApplication.getInstance();
        app.logException(new IOException("no route"));
        app.sendEvent("Button", "Click", "Spot_created");
        app.sendScreenView("Map");
        String hits = hits();
        // The exception description starts with its class name followed by where it was thrown,
        // here this test class.
        assertTrue(hits, hits.contains("&t=exception") && hits.contains("&exd=IOException (@com.tordelia.spotted.extra.AnalyticsTest"));
        // exf=0 marks the exception as not fatal.
        assertTrue(hits, hits.contains("&exf=0") && hits.contains("&ga_trackingId=UA-00000000-0"));
        assertTrue(hits, hits.contains("&ec=Button") && hits.contains("&ea=Click") && hits.contains("&el=Spot_created"));
        assertTrue(hits, hits.contains("&t=screenview") && hits.contains("&cd=Map"));
    }
}
