/*
 * Walks the app's launch under Robolectric with a paused main looper. It prints the backend's base
 * URL, sets up Splash and confirms its consent dialog, then follows the started guide screen.
 * There it moves the pager to the second page and taps next. Finally it follows on to Main and
 * waits for it to fill, printing each screen's visible texts on the way.
 */
package com.zh.carbyticket;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The README's start: the backend stand-in, then the launcher activity through consent and guide to Main. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    private static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + ": " + Screens.texts(activity));
    }

    @Test
    public void start() {
        // Calling backend first points the app at the test server before any activity sends a
        // request.
        System.out.println("backend: " + Screens.backend().baseUrl());
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        print(screen);
        // The consent dialog is the latest dialog Splash showed; confirming it is what makes
        // Splash start the next activity that follow picks up.
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("consent: " + Screens.texts(consent.getWindow().getDecorView()));
        consent.findViewById(R.id.confirm_dialog_confirm_btn).performClick();
        screen = Screens.follow(screen);
        print(screen);
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
        // clickNext is tapped only after the pager has moved to its second page.
        screen.findViewById(R.id.clickNext).performClick();
        Main main = Screens.follow(screen);
        // Main fills from server replies that arrive on other threads; more than five visible
        // texts is taken as the sign they have been shown.
        Screens.waitUntil(() -> Screens.texts(main).size() > 5);
        print(main);
        assertTrue(main.getClass() == Main.class);
    }
}
