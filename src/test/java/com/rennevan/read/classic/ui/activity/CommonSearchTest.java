/*
 * Tests search as reached from the home screen's search field. A keyword is sent, the test waits
 * for results, and the rows must come in two groups, 方药 and 针灸, each under its own header. Tapping
 * an acupoint row and a formula row must each open the right detail screen. The same screen is
 * then searched with a word that has no match. The test taps the exact spot where a result row
 * used to be and checks that the empty message lets no old row start an activity.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.texts;
import static com.rennevan.read.classic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonSearchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void keywordGivesBothGroupsAndARowOpensItsDetail() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.search_edit).performClick();
        CommonSearchActivity search = next(main, CommonSearchActivity.class);
        EditText edit = (EditText) search.findViewById(R.id.editText);
        edit.setText("头痛");
        search.findViewById(R.id.search).performClick();
        RecyclerView recycler = (RecyclerView) search.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() > 0);
        // The tap at row 4 (合谷) also lays the rows out, which the layoutRows check on the next
        // line needs. The point detail it opens is checked below.
        TestSupport.tapRow(recycler, 4);
        assertEquals(Arrays.asList("方药", "桂枝汤", "针灸", "列缺", "合谷", "印堂", "太阳"), TestSupport.layoutRows(recycler));
        ZhenjiuJingxueDetailActivity point = next(search, ZhenjiuJingxueDetailActivity.class);
        // The detail text loads asynchronously, so the test polls for 合谷's indication text.
        waitFor(() -> texts(point.getWindow().getDecorView()).contains("头痛，齿痛，面口诸疾，发热恶寒。"));
        // Row 1 is 桂枝汤 under the 方药 header, so this tap must open the formula detail.
        TestSupport.tapRow(recycler, 1);
        FangyaoFangjiDetailActivity formula = next(search, FangyaoFangjiDetailActivity.class);
        waitFor(() -> texts(formula.getWindow().getDecorView()).contains("解肌发表，调和营卫"));

        // Letting the looper run for 100 ms lets any pending layout settle before the row's
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The window position of row 1 is saved before the results are cleared: x is 10 px inside
        // its left edge and y is its vertical middle. These coordinates are used for the touch
        // further down.
        View row = recycler.getChildAt(1);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + 10, y = at[1] + row.getHeight() / 2f;
        edit.setText("无此词");
        search.findViewById(R.id.search).performClick();
        View empty = search.findViewById(R.id.emptyView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, recycler.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // A raw DOWN and UP 50 ms apart at the saved point act as a finger tap sent through the
        // activity, not through the list. Any view still sitting under the message would receive
        // it.
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nothing lies under the message", shadowOf(search).getNextStartedActivity());
    }
}
