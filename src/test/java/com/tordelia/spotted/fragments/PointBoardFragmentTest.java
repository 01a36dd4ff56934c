/*
 * Checks the leaderboard opened from MainActivity's drawer: it shows ten users ranked by points
 * and adds the current user as an eleventh row, and it stays empty when the server refuses the uid
 * or is stopped. openBoard reuses one MainActivity across calls, selects the points item, idles
 * and asserts the progress dialog was shown. Tests then wait for the adapter or the dialog, since
 * the answer arrives later.
 */
package com.tordelia.spotted.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.tordelia.spotted.AppTestCase;
import com.tordelia.spotted.R;
import com.tordelia.spotted.activity.MainActivity;
import com.tordelia.spotted.extra.DividerItemDecoration;
import com.tordelia.spotted.extra.UserPrefs;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PointBoardFragmentTest extends AppTestCase {

    private MainActivity main;

    private PointBoardFragment openBoard() {
        // Later calls reuse the same activity, so a second board replaces the first in the frame.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.point, 0);
        shadowOf(Looper.getMainLooper()).idle();
        PointBoardFragment board = (PointBoardFragment) main.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        assertTrue(ShadowDialog.getShownDialogs().contains(board.progressDialog));
        return board;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void boardListsTheTopTenByRankAndAddsTheCurrentUser() {
        for (int i = 0; i < 10; i++) {
            // The uid digits are cut out of login_fb.php's JSON answer.
            String uid = server.handle("login_fb.php", Map.of("email", i + "@example.com", "name", "U" + i)).replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
            // User i gets 11 - i spots, each at a distinct point (lat i, long spot): U0 has 11 and
            // U9 has 2.
            for (int spot = 0; spot <= 10 - i; spot++) {
                server.handle("add_spot.php", Map.of("uid", uid, "lat", String.valueOf(i), "long", String.valueOf(spot)));
            }
        }
        // Ann logs in last with no spots, so she falls outside the top ten.
        String ann = login("ann@example.com", "Ann");
        PointBoardFragment board = openBoard();
        // Eleven rows: the top ten plus Ann.
        waitFor(() -> board.adapter.getItemCount() == 11);
        assertFalse(board.progressDialog.isShowing());
        assertTrue(board.recyclerView.getItemDecorationAt(0) instanceof DividerItemDecoration);
        View first = board.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", text(first, R.id.rank));
        assertEquals("U0", text(first, R.id.name));
        // U0 ranks first with 11 points, one per spot.
        assertEquals("11", text(first, R.id.points));
        // Ann's extra row has rank 11, no points and no user name.
        assertEquals(ann, board.points.get(10).getUid());
        assertEquals(11, board.points.get(10).getRank());
        assertEquals(0, board.points.get(10).getPoints());
        assertNull(board.points.get(10).getUserName());
    }

    @Test
    public void refusedOrFailedAnswersLeaveTheBoardEmpty() {
        // uid 99 is unknown to the server, which refuses the board request.
        new UserPrefs(org.robolectric.RuntimeEnvironment.getApplication()).setUid("99");
        PointBoardFragment refused = openBoard();
        waitFor(() -> !refused.progressDialog.isShowing());
        assertEquals(0, refused.adapter.getItemCount());

        // With the server stopped, the second request fails rather than being refused.
        server.stop();
        PointBoardFragment failed = openBoard();
        waitFor(() -> !failed.progressDialog.isShowing());
        assertEquals(0, failed.adapter.getItemCount());
    }
}
