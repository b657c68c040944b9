/*
 * Tests the passenger (contact) screens in Robolectric against the reset stub backend, after
 * login() has filled the user profile that MyApplication holds. With the paused looper mode,
 * posted work only runs when the tests idle the main looper, which tapIn and the dialog steps do
 * explicitly. The tall screen lets every row of the short lists be laid out at once, which tapIn
 * needs because it only searches rows that are currently attached. The first test adds, edits and
 * deletes contacts through ContactList and AddContact; the second checks ChoiceContact's selection
 * limit and search.
 */
package com.zh.carbyticket.jobs;

import static com.zh.carbyticket.jobs.RouteTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.carbyticket.R;
import com.zh.carbyticket.Screens;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.ticket.AddContact;
import com.zh.carbyticket.ui.ticket.ChoiceContact;
import com.zh.carbyticket.ui.ticket.ContactList;
import com.zh.carbyticket.ui.widget.InputText;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * h2000dp makes the screen 2000 dp tall, so every seeded and added contact gets a laid-out row
 * without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h2000dp")
public class PassengerTest {

    /** Logged in as LoginAccount leaves it: the seeded user in MyApplication. */
    static void login() {
        // Changes the UserInfo object already held by MyApplication instead of making a new one,
        // so any other fields already set on it are kept.
        UserInfo user = MyApplication.getInstance().getUserInfo();
        user.setOpenId(Screens.backend().openIdOf("13800138000"));
        user.setPhone("13800138000");
        user.setRealName("张三");
        user.setBindPhone(true);
        user.setLogin(true);
        MyApplication.getInstance().setUserInfo(user);
    }

    @Test
    public void addEditDeletePassengers() {
        Screens.backend().reset();
        login();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.contactLayout).performClick();
        ContactList list = Screens.follow(main);
        see(list, "李四");
        list.findViewById(R.id.add_view).performClick();
        AddContact add = Screens.follow(list);
        ((InputText) add.findViewById(R.id.input_name)).setText("王五");
        ((InputText) add.findViewById(R.id.input_card_number)).setText("12345");
        add.findViewById(R.id.click_ensure).performClick();
        assertEquals("证件号码格式不正确", toast());
        ((InputText) add.findViewById(R.id.input_card_number)).setText("11010119900307803X");
        add.findViewById(R.id.click_ensure).performClick();
        Screens.waitUntil(add::isFinishing);
        back(list, add);
        see(list, "王五");

        // Without the pause, the second tap on the add button would be ignored.
        pause(2100); // the add button lets one tap through every 2 s
        list.findViewById(R.id.add_view).performClick();
        AddContact child = Screens.follow(list);
        child.findViewById(R.id.child_click_layout).performClick();
        ((InputText) child.findViewById(R.id.input_child_name)).setText("王小五");
        shadowOf(child.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        child.findViewById(R.id.input_child_birthday).performClick();
        // Idling lets the date picker open; its positive button accepts the date it starts with,
        // and idling again applies the choice.
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        child.findViewById(R.id.click_ensure).performClick();
        Screens.waitUntil(child::isFinishing);
        back(list, child);
        see(list, "王小五");

        RecyclerView rows = list.findViewById(R.id.list_view);
        // Taps the edit icon in the row rather than the row itself, which opens AddContact for
        // that contact.
        tapIn(rows, "王五", R.id.contacts_editor, false);
        AddContact edit = Screens.follow(list);
        ((InputText) edit.findViewById(R.id.input_name)).setText("王六");
        edit.findViewById(R.id.click_ensure).performClick();
        Screens.waitUntil(edit::isFinishing);
        back(list, edit);
        see(list, "王六");

        // If the long-press on the user's own record opened a delete popup, the latest popup would
        // change; assertSame shows it did not.
        Object before = shadowOf(list.getApplication()).getLatestPopupWindow();
        tapIn(rows, "张三", 0, true); // the user's own record offers no delete
        assertSame(before, shadowOf(list.getApplication()).getLatestPopupWindow());
        tapIn(rows, "王六", 0, true);
        View pop = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tpd_button_complete).performClick();
        Screens.waitUntil(() -> !Screens.texts(list).contains("王六"));
        assertTrue(Screens.texts(list).contains("王小五"));
    }

    @Test
    public void choiceContactSelectsUpToLimitAndSearches() {
        Screens.backend().reset();
        login();
        Intent intent = new Intent(MyApplication.getInstance(), ChoiceContact.class);
        // Type 0, no contacts ticked yet and a limit of 1, so ticking a second contact must raise
        // the limit tip.
        intent.putExtra("type", 0);
        intent.putExtra("checkedContact", new ArrayList<>());
        intent.putExtra("limit", 1);
        ChoiceContact choice = Robolectric.buildActivity(ChoiceContact.class, intent).setup().get();
        see(choice, "李四");
        RecyclerView rows = choice.findViewById(R.id.add_passenger_list_view);
        tapIn(rows, "李四", R.id.contacts_check_layout, false);
        tapIn(rows, "张小明", R.id.contacts_check_layout, false);
        assertEquals(choice.getString(R.string.max_select_tip), toast());
        ((TextView) choice.findViewById(R.id.input_search_choice_passenger_list)).setText("李");
        Screens.waitUntil(() -> !Screens.texts(choice).contains("张小明"));
        assertTrue(Screens.texts(choice).contains("李四"));
        // the search shows 李四 still ticked, so a tap there unticks it and frees the one place
        org.robolectric.shadows.ShadowToast.reset();
        tapIn(rows, "李四", R.id.contacts_check_layout, false);
        ((TextView) choice.findViewById(R.id.input_search_choice_passenger_list)).setText("");
        Screens.waitUntil(() -> Screens.texts(choice).contains("张小明"));
        tapIn(rows, "张小明", R.id.contacts_check_layout, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    /** Taps (or long-presses) a row showing the text, on the child view with the id (0: the row). */
    static void tapIn(RecyclerView rv, String text, int id, boolean longPress) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (!Screens.texts(row).contains(text)) continue;
            View target = id == 0 ? row : row.findViewById(id);
            // The target's bounds are mapped into the list's coordinates, so the touch lands at
            // the target's centre even when it is nested deep in the row.
            Rect r = new Rect(0, 0, target.getWidth(), target.getHeight());
            rv.offsetDescendantRectToMyCoords(target, r);
            long t = SystemClock.uptimeMillis();
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
            // With longPress, a full second of looper time passes between down and up, longer than
            // the long-press timeout, so the long-click handler runs instead of a click.
            if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        // No attached row matched, so the failure lists every text the list currently shows.
        throw new AssertionError(text + " not in rows " + Screens.texts(rv));
    }
}
