/*
 * Drives favourites across two screens. tick opens MedicalInstance, enters edit mode with
 * tv_collect, toggles the numbered check boxes and commits with tv_collect2; open builds
 * CollectMenusActivity and runs pending main-looper work so its list is bound. listed turns each
 * row into a name, picture and page string via show, so a ticked row and a listed row can be
 * compared field by field. Each test signs in first, then ticks, lists, drags or swipes.
 */
package com.fenbetor.sxmsy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbetor.sxmsy.TestPortal.click;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.sxmsy.app.ui.CollectMenusActivity;
import com.fenbetor.sxmsy.app.ui.MedicalInstance;
import com.fenbetor.sxmsy.app.ui.WebViewActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Favourites: rows ticked in MedicalInstance, listed, dragged and swiped in CollectMenusActivity. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void signIn() throws Exception {
        // Every test starts from a fresh token and a signed-in user.
        TestPortal.startWithToken();
        TestPortal.signIn(true);
    }

    /** Ticks (or unticks) the rows in this order in MedicalInstance's edit mode and commits; returns the screen. */
    private static MedicalInstance tick(int... rows) {
        MedicalInstance m = Robolectric.buildActivity(MedicalInstance.class).setup().get();
        click(m.findViewById(R.id.tv_collect));
        for (int k : rows) {
            // performClick toggles, so a row given twice ends unticked.
            box(m, k).performClick();
        }
        click(m.findViewById(R.id.tv_collect2));
        return m;
    }

    /** Taps and runs posted work: ButterKnife's listeners ignore every tap (in any test) until the last one's re-enabling has run. */
    private static CheckBox box(Activity a, int k) {
        // Finds the box by the resource name checkbox_k, so k must match a declared id.
        return a.findViewById(a.getResources().getIdentifier("checkbox_" + k, "id", a.getPackageName()));
    }

    /** "name picture-resource page" of a row: the page is the runUrl its tap opens in WebViewActivity. */
    private static String show(Activity a, View row, ImageView pic, TextView name) {
        // Tapping the row must start WebViewActivity; its runUrl extra is the page part of the
        // string.
        click(row);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // getCreatedFromResId recovers the resource the drawable was loaded from, which names the
        // picture by its entry name.
        int picture = shadowOf(pic.getDrawable()).getCreatedFromResId();
        return name.getText() + " " + a.getResources().getResourceEntryName(picture) + " " + page.getStringExtra("runUrl");
    }

    private static CollectMenusActivity open() {
        CollectMenusActivity c = Robolectric.buildActivity(CollectMenusActivity.class).setup().get();
        // Idling runs the posted work that fills the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static RecyclerView list(Activity c) {
        return c.findViewById(R.id.recycler_view);
    }

    private static List<String> listed(CollectMenusActivity c) {
        RecyclerView rv = list(c);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Assumes each row is laid out: the holder lookup gives null for a position with no
            // attached view.
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            rows.add(show(c, v, v.findViewById(R.id.iv_menu_pic), v.findViewById(R.id.tv_menu_name)));
        }
        return rows;
    }

    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // recycle returns the event to MotionEvent's pool once it has been dispatched.
        e.recycle();
    }

    @Test
    public void tickedRowsAreListedWithTheirOwnNamesPicturesAndPages() {
        // Row 3 is ticked then unticked, so 7, 1 and 20 remain, expected in the order they were
        // ticked.
        MedicalInstance m = tick(7, 3, 1, 20, 3);
        List<String> expected = new ArrayList<>();
        for (int k : new int[] {7, 1, 20}) {
            ViewGroup row = (ViewGroup) box(m, k).getParent();
            expected.add(show(m, row, (ImageView) row.getChildAt(0), (TextView) row.getChildAt(1)));
        }
        assertEquals(expected, listed(open()));

        // edit mode again: exactly the stored rows are ticked
        MedicalInstance again = Robolectric.buildActivity(MedicalInstance.class).setup().get();
        click(again.findViewById(R.id.tv_collect));
        // Checks all twenty rows: only the three stored ones come back ticked.
        for (int k = 1; k <= 20; k++) {
            assertEquals("row " + k, k == 7 || k == 1 || k == 20, box(again, k).isChecked());
        }
    }

    @Test
    public void longPressDragReordersNamesPicturesAndPagesAndIsKept() {
        tick(2, 9, 14);
        CollectMenusActivity c = open();
        List<String> before = listed(c);
        RecyclerView rv = list(c);
        View first = rv.getChildAt(0);
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(rv, down, MotionEvent.ACTION_DOWN, x, y);
        // Holding still for a second passes the long-press timeout, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moves in half-row steps to 1.5 row heights below the start, over the second row, so the
        // first two rows swap.
        for (int i = 1; i <= 3; i++) {
            touch(rv, down, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * i / 2f);
        }
        touch(rv, down, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> expected = Arrays.asList(before.get(1), before.get(0), before.get(2));
        rv.getAdapter().notifyDataSetChanged(); // rebinds every row, as any redraw of the list does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(expected, listed(c));
        // A freshly opened screen shows the same order, so the drag was saved.
        assertEquals(expected, listed(open()));
    }

    @Test
    public void swipeMenuTapReachesTheListenerAndClosesTheMenu() {
        tick(5);
        CollectMenusActivity c = open();
        RecyclerView rv = list(c);
        ViewGroup decor = (ViewGroup) c.getWindow().getDecorView();
        int children = decor.getChildCount();
        View row = rv.getChildAt(0);
        // Pressing near the right edge and sliding left by half a row width opens the row's swipe
        // menu.
        float x = row.getWidth() - 10, y = row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(rv, down, MotionEvent.ACTION_DOWN, x, y);
        touch(rv, down, MotionEvent.ACTION_MOVE, x - row.getWidth() / 2f, y);
        touch(rv, down, MotionEvent.ACTION_UP, x - row.getWidth() / 2f, y);
        // The opened menu is added as a new child of the decor view, right after the children
        // counted before the swipe.
        ViewGroup menu = (ViewGroup) ((ViewGroup) decor.getChildAt(children)).getChildAt(0);
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(1).performClick();
        // The toast names the list position and the menu item tapped.
        assertEquals("list第0; 右侧菜单第1", ShadowToast.getTextOfLatestToast());
        // The decor view is back to its former child count, so the tap closed the menu.
        assertEquals(children, decor.getChildCount());
    }
}
