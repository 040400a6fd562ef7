/*
 * Robolectric tests that put a two-group catalogue (group A with chapters 1 and 2, group B with
 * chapter 3) into a bare RecyclerView and drive the expandable managers directly. They check that
 * repeated or out-of-range expand and collapse calls change nothing, and that setExpandable(false)
 * blocks taps while calls still work. They also check that a header row shifts every position by
 * one, that a child tap reports its group and its position within that group, and that the flat
 * catalogue adapter reports indexes with the header left out.
 */
package com.rennevan.read.classic.ui.widget.expandable;

import static com.rennevan.read.classic.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.rennevan.read.classic.adapter.NeijingCatalogueAdapter;
import com.rennevan.read.classic.adapter.NeijingMultiCatalogueAdapter;
import com.rennevan.read.classic.domain.NeijingCatalogueVO;
import com.rennevan.read.classic.domain.NeijingMultiCatalogueVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the expandable managers and BaseHeaderAdapter that the 内经 screens don't reach. */
@RunWith(RobolectricTestRunner.class)
public class ExpandableListTest {

    /**
     * Builds catalogue entries whose names are 篇 followed by their ids.
     */
    private static List<NeijingCatalogueVO> chapters(int... ids) {
        List<NeijingCatalogueVO> out = new ArrayList<>();
        for (int id : ids) {
            NeijingCatalogueVO vo = new NeijingCatalogueVO();
            vo.njId = id;
            vo.njName = "篇" + id;
            out.add(vo);
        }
        return out;
    }

    /** Two groups: A with chapters 1 and 2, B with chapter 3. */
    private static NeijingMultiCatalogueAdapter groups() {
        List<NeijingMultiCatalogueVO> list = new ArrayList<>();
        for (List<NeijingCatalogueVO> children : Arrays.asList(chapters(1, 2), chapters(3))) {
            NeijingMultiCatalogueVO group = new NeijingMultiCatalogueVO();
            group.njbbDetail = children;
            list.add(group);
        }
        return new NeijingMultiCatalogueAdapter(list);
    }

    private static RecyclerView recycler() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // Without an item animator, expand and collapse change the rows at once, so counts can be
        // checked right away.
        rv.setItemAnimator(null);
        return rv;
    }

    private static void touch(RecyclerView rv, int position) {
        tapRow(rv, position); // lays out; a click on a group row does nothing of itself
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        long t = SystemClock.uptimeMillis();
        // The time comes from uptimeMillis, and the down and up events 50 ms apart, 10 pixels
        // inside the row, make one tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, row.getTop() + 5, 0));
    }

    @Test
    public void repeatedAndOutOfRangeCallsDoNothingAndSetExpandableStopsTapsOnly() {
        RecyclerView rv = recycler();
        RecyclerViewExpandableManager manager = new RecyclerViewExpandableManager();
        manager.attachRecyclerView(rv, groups());
        List<Integer> opened = new ArrayList<>();
        manager.setOnGroupExpandListener((group, fromUser) -> opened.add(group));
        // Of these calls only the first expandGroup(0) changes anything: the second repeats it,
        // index 2 and -1 lie outside the two groups, and group 1 is already closed.
        manager.expandGroup(0);
        manager.expandGroup(0);
        manager.expandGroup(2);
        manager.expandGroup(-1);
        manager.collapseGroup(1);
        manager.collapseGroup(5);
        assertEquals(Arrays.asList(0), opened);
        assertEquals(4, rv.getAdapter().getItemCount()); // A, 1, 2, B

        manager.setExpandable(false);
        // With expanding turned off, a tap on row 3, group B, leaves the count at 4.
        touch(rv, 3);
        assertEquals(4, rv.getAdapter().getItemCount());
        // Collapsing by call still works: closing A drops its two chapters, so 4 rows become 2.
        manager.collapseGroup(0);
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void headerRowComesFirstAndTapsReportDataIndexes() {
        RecyclerView rv = recycler();
        NeijingMultiCatalogueAdapter adapter = groups();
        adapter.addHeaderView(new View(rv.getContext()));
        HeaderRecyclerViewExpandableManager manager = new HeaderRecyclerViewExpandableManager();
        manager.attachRecyclerView(rv, adapter);
        // Expanding group 1, B, shows its one chapter after it.
        manager.expandGroup(1);
        // header, A, B, 3
        assertEquals(4, rv.getAdapter().getItemCount());
        // isGroup takes the RecyclerView's positions, header included, so the header at 0 and
        // chapter 3 at 3 are not groups.
        assertTrue(!manager.isGroup(0) && manager.isGroup(1) && manager.isGroup(2) && !manager.isGroup(3));
        touch(rv, 1);
        // header, A, 1, 2, B, 3
        assertEquals(6, rv.getAdapter().getItemCount());
        assertFalse(manager.isGroup(3));
        int[] child = new int[2];
        // The listener stores group times ten plus position, so group 1, position 0 becomes 10.
        adapter.setOnChildItemClickListener((group, position) -> child[0] = group * 10 + position);
        // Row 5 is chapter 3, the first child of group B.
        tapRow(rv, 5);
        assertEquals(10, child[0]);

        // BaseHeaderAdapter: a tap gives the index into the caller's list, the header not counted
        RecyclerView flat = recycler();
        NeijingCatalogueAdapter flatAdapter = new NeijingCatalogueAdapter(chapters(1, 2, 3));
        flatAdapter.addHeaderView(new View(flat.getContext()));
        flat.setAdapter(flatAdapter);
        flatAdapter.setOnItemClickLitener((view, index) -> child[1] = index);
        // Row 0 is the header and row 1 chapter 1, so row 2, chapter 2, is index 1 in the given
        // list.
        tapRow(flat, 2);
        assertEquals(1, child[1]);
    }
}
