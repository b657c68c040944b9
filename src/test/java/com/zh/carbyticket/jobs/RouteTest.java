/*
 * Drives the app's home tab end to end in Robolectric: picking the start city by search and then
 * from history, the destination and the day, and then the shift list's day paging, sorting and
 * station filter. Each test chains real clicks and touch events through helpers that wait for
 * text, tap rows, return results to the calling activity and idle the paused main looper. route
 * and main are static so other tests can reuse the home-tab flow.
 */
package com.zh.carbyticket.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.Screens;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.ticket.ChoiceDate;
import com.zh.carbyticket.ui.ticket.ChoiceStartCity;
import com.zh.carbyticket.ui.ticket.ChoiceTargetCity;
import com.zh.carbyticket.ui.ticket.TicketShiftList;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * In paused looper mode, posted work runs only when a test idles the main looper, so every helper
 * idles after it acts. The 2000dp-tall screen lets lists lay out more rows as child views, and
 * those children are all that rowTexts and tapRow read.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp")
public class RouteTest {

    @Before
    public void setUp() {
        // Resets the backend before each test so that orders and history from earlier tests cannot
        // change the rows or texts asserted here.
        Screens.backend().reset();
    }

    @Test
    public void searchRouteFromHomeTab() {
        // The search from the home tab lands on the shift list, whose title names both cities of
        // the route.
        TicketShiftList list = route(main());
        see(list, "杭州—上海");
        see(list, "杭州城东客运站"); // the day's shifts come after the title
    }

    @Test
    public void searchWithoutDestinationSaysSo() {
        Main main = main();
        // No destination has been chosen yet, so search should stop at a toast instead of opening
        // the list.
        main.findViewById(R.id.click_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择目的地", toast());
        // Null means search started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shiftListDaysSortsFilter() {
        TicketShiftList list = route(main());
        RecyclerView rows = list.findViewById(R.id.ticket_shift_list);
        TextView day = list.findViewById(R.id.tv_shift_date_text);
        see(list, "杭州城东客运站");
        // Keeps the selected day's label so the prev/next round trip can be checked against it.
        String tomorrow = day.getText().toString();
        // Unsorted order: the fourth laid-out row is the 18:30 shift, which is sold out.
        assertTrue(rowTexts(rows).get(3).startsWith("18:30") && rowTexts(rows).get(3).contains("已售完"));
        list.findViewById(R.id.tv_shift_date_next).performClick();
        Screens.loaded();
        // Next moves to another day, and prev must bring back the same label.
        assertNotEquals(tomorrow, day.getText().toString());
        list.findViewById(R.id.tv_shift_date_prev).performClick();
        Screens.loaded();
        assertEquals(tomorrow, day.getText().toString());
        View screen = list.findViewById(R.id.ticket_shift_screen);
        click(screen, "出发"); // first tap: most seats first
        // Column 4 is the seat count; see the filtered row below, where index 4 is "余票3张".
        assertEquals(List.of("余票45张", "余票30张", "余票3张", "已售完"), column(rows, 4));
        click(screen, "出发"); // second tap: cheapest first
        // Column 1 is the price, with its leading space kept from the row text.
        assertEquals(List.of(" ¥92.0", " ¥95.0", " ¥98.0", " ¥98.0"), column(rows, 1));
        // The first tap on this header is only a step toward the second tap's order, so nothing is
        // asserted after it.
        click(screen, "到达");
        click(screen, "到达"); // second tap: earliest departure first
        assertEquals("07:30", column(rows, 0).get(0));
        assertEquals("18:30", column(rows, 0).get(3));
        click(screen, "全部");
        // The station filter opens as a popup window, so its content is searched instead of the
        // activity.
        PopupWindow pop = shadowOf(list.getApplication()).getLatestPopupWindow();
        click(pop.getContentView(), "杭州城南客运站");
        // Only one station's shift survives the filter; the joined texts show the column layout
        // that column() indexes: time, price, station, destination, seats.
        assertEquals(List.of("09:00| ¥92.0|杭州城南客运站|上海|余票3张|中型高一|里程：182km|可携童"), rowTexts(rows));
    }

    /** The n-th text of each row, the rolling shift's "流水班" label left out. */
    static List<String> column(RecyclerView rv, int n) {
        List<String> out = new ArrayList<>();
        // Removing "流水班|" first keeps a rolling shift's columns aligned with the other rows; the
        // "|" is escaped because split takes a regex.
        for (String row : rowTexts(rv)) out.add(row.replace("流水班|", "").split("\\|")[n]);
        return out;
    }

    static List<String> rowTexts(RecyclerView rv) {
        // Gives pending adapter updates and layout 50 ms to run; only laid-out children are read,
        // not every adapter item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> out = new ArrayList<>();
        // A row's texts are joined with "|", the separator that column() splits on.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join("|", Screens.texts(rv.getChildAt(i))));
        return out;
    }

    static Main main() {
        // setup() takes the activity through create, start and resume, so the home tab is visible
        // and loading.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Waits for the home tab's first content, so callers start from a loaded screen.
        see(main, "杭州");
        return main;
    }

    /** Home tab: start city by search (then seen in history) and list, destination, day, search. */
    static TicketShiftList route(Main main) {
        // Steps: pick a city by typed search, then pick again from the history list, which should
        // now show.
        main.findViewById(R.id.layout_startpoint).performClick();
        ChoiceStartCity start = Screens.follow(main);
        see(start, "上海");
        ((TextView) start.findViewById(R.id.input_search)).setText("ning");
        tapRow(start.findViewById(R.id.listView_search), "宁波");
        // The picker finishes itself; back delivers its result so the home tab shows the chosen
        // city.
        back(main, start);
        see(main, "宁波");
        pause(2100); // the home tab lets one tap of a view through every 2 s
        main.findViewById(R.id.layout_startpoint).performClick();
        ChoiceStartCity again = Screens.follow(main);
        // The history header proves the earlier pick was remembered.
        see(again, "历史城市");
        tapRow(again.findViewById(R.id.listView), "杭州");
        back(main, again);
        see(main, "杭州");
        main.findViewById(R.id.layout_endpoint).performClick();
        ChoiceTargetCity target = Screens.follow(main);
        tapRow(target.findViewById(R.id.list_view), "上海");
        back(main, target);
        see(main, "上海");
        main.findViewById(R.id.text_day).performClick();
        ChoiceDate date = Screens.follow(main);
        see(date, "明天");
        click(date.getWindow().getDecorView(), "明天");
        back(main, date);
        // The day field ends with the chosen day's label.
        assertTrue(Screens.texts(main).stream().anyMatch(t -> t.endsWith("明天")));
        main.findViewById(R.id.click_search).performClick();
        // Search opens the shift list; follow returns that started activity.
        return Screens.follow(main);
    }

    /** Taps the RecyclerView row that shows the text, as a finger would. */
    static void tapRow(RecyclerView rv, String text) {
        // One-element array, because the lambda cannot assign a local variable.
        View[] row = new View[1];
        try {
            Screens.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Stops scanning once the list is not shown; if several rows match, the last one
                // wins.
                for (int i = 0; i < rv.getChildCount() && rv.isShown(); i++) {
                    if (Screens.texts(rv.getChildAt(i)).contains(text)) row[0] = rv.getChildAt(i);
                }
                return row[0] != null;
            });
        } catch (AssertionError e) {
            // Replaces the timeout failure with one that lists what the rows did show.
            throw new AssertionError(text + " not in rows " + Screens.texts(rv));
        }
        // The row's centre in the RecyclerView's own coordinates, which is what its
        // dispatchTouchEvent expects.
        float x = row[0].getLeft() + row[0].getWidth() / 2f, y = row[0].getTop() + row[0].getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and, 50 ms later, an up at one point: a tap that goes through the list's touch
        // handling, not performClick.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the nearest clickable view around the shown text. */
    static void click(View root, String text) {
        // Finds the first shown TextView with exactly this text, then climbs to the nearest
        // ancestor that has a click listener.
        View v = find(root, text);
        if (v == null) throw new AssertionError(text + " not in " + Screens.texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order; a view that is not shown, with its whole subtree, is skipped,
     * and a match must equal the full text.
     */
    static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Hands the finished child's result back to the activity that started it. */
    static void back(Activity parent, Activity child) {
        // The child must already have finished itself, which is how these pickers report a choice.
        assertTrue(child.isFinishing());
        // Robolectric does not return results by itself; the child's start intent is matched to
        // the parent's request so the parent's result handling runs with the child's code and
        // data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // Runs the posted work that shows the toast, then reads the text from the toast's own
        // layout.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static void pause(long ms) {
        try {
            // Real sleep, so time-based throttles see the gap; an interrupt fails the test.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void see(Activity a, String text) {
        try {
            // Polls until the activity shows the text; on timeout, the failure lists every text on
            // screen.
            Screens.waitUntil(() -> Screens.texts(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + Screens.texts(a));
        }
    }
}
