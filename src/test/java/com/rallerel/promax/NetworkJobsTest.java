/*
 * Drives the activity's network jobs end to end against the local NoticeServer. Each test serves
 * chosen bodies for some paths, starts the activity, and pumps the main looper with idleUntil
 * until the expected dialog, toast, adapter count or started intent appears. Paths that are not
 * served answer 404, so the other start-up requests fail and add their own toasts, which some
 * tests count. dropRequests cancels leftovers so that late callbacks do not spill into the next
 * test.
 */
package com.rallerel.promax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import noticeserver.NoticeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that ask the notice server, with its stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * Each path and query is written exactly as the app requests it. NoticeServer matches the raw
     * path plus query, so a single differing character turns an answer into a 404.
     */
    static final String UPDATE = "/api-app-update";
    static final String INTERVALS = "/api-sim-interval";
    static final String NOTICES = "/api-getnotice?show=notice-list";
    static final String WHATSAPP = "/api-getnotice?show=v5-pro-max-left-menu-whats-app";
    static final String VIDEO = "/api-getnotice?show=v5-pro-max-setup-video";
    private MainActivity activity;

    /** Serves these paths and bodies, in pairs, then starts the app. */
    private MainActivity startWith(String... pathsAndBodies) throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Even positions are paths and odd positions their bodies, so an odd count throws on the
        // last path. With no arguments nothing is served, and every request gets a 404.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            answers.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        // Must come before the activity is built, since onCreate sends its requests immediately.
        NoticeServer.serve(answers);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Unlike MainActivityTest there is no null check here; every test in this class calls
     * startWith first.
     */
    @After
    public void dropRequests() {
        activity.requestQueue.cancelAll(request -> true);
    }

    /** Lets the main looper run what the network threads post to it until done, for 10 s at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each idle, so a condition that is already true returns at
        // once without idling. Otherwise idle() runs what Volley's threads posted, and the 20 ms
        // sleep gives those threads time to post more.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Intent nextStartedActivity() throws InterruptedException {
        // The one-element array lets the lambda pass the intent out, since lambdas capture only
        // effectively final locals. getNextStartedActivity also removes the intent it returns.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private void selectDrawerItem(int id) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void newerVersionPromptsAndItsButtonOpensTheApk() throws Exception {
        // version_code 2 brings up the prompt, while the next test shows that 1 brings up nothing.
        startWith(UPDATE, "{\"status\":\"success\",\"data\":{\"version_code\":2,\"apk_url\":\"https://example.org/new.apk\"}}");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the positive button is expected to start an ACTION_VIEW intent whose data is
        // the served apk_url.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/new.apk", intent.getDataString());
    }

    @Test
    public void sameVersionPromptsNothing() throws Exception {
        startWith(UPDATE, "{\"status\":\"success\",\"data\":{\"version_code\":1,\"apk_url\":\"https://example.org/new.apk\"}}");
        // The two other start-up requests fail with their toasts; by then the update check has
        // had as long as they had.
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        // The extra pause and idle give a late update response one last chance to show a dialog,
        // so a null dialog really means none was shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The count is still 2, which shows that the update check added no toast of its own.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void updateInfoWithoutTheApkUrlSaysTheCheckFailed() throws Exception {
        // Without apk_url the answer counts as a failed check, even though its version code is
        // higher.
        startWith(UPDATE, "{\"status\":\"success\",\"data\":{\"version_code\":2}}");
        idleUntil(() -> ShadowToast.showedToast("Update check failed"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void slotLabelsComeFromTheServedIntervals() throws Exception {
        // The entry without an interval is skipped and each interval becomes its string, so these
        // three entries give only the labels 30 and 60.
        startWith(INTERVALS, "[{\"interval\":30},{\"name\":\"none\"},{\"interval\":60}]");
        idleUntil(() -> activity.slotAdapter.getCount() > 0);
        assertEquals(Arrays.asList("30", "60"), activity.slotLabels);
    }

    @Test
    public void noticeRowsComeFromTheServedStrings() throws Exception {
        startWith(NOTICES, "{\"Response\":[\"First notice\",\"Second notice\"]}");
        idleUntil(() -> activity.listAdapter.getCount() > 0);
        assertEquals(Arrays.asList("First notice", "Second notice"), activity.noticeItems);
    }

    @Test
    public void failedRequestsShowTheirToasts() throws Exception {
        // No path is served, so all three start-up requests get a 404.
        startWith();
        // The update check and the slot intervals say "Network error"; the notice list its own.
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.showedToast("Network error"));
        assertTrue(ShadowToast.showedToast("\u09a1\u09c7\u099f\u09be \u09b2\u09cb\u09a1\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09df\u09c7\u099b\u09c7!"));
    }

    @Test
    public void whatsAppOpensTheServedLinkOrSaysItFailed() throws Exception {
        // The link is read from "Response". The second serve swaps the body for one without that
        // key, which must end in the failure toast instead of an intent.
        startWith(WHATSAPP, "{\"Response\":\"https://wa.me/8801700000000\"}");
        // This drawer item sends its request only when it is selected, never at start.
        selectDrawerItem(R.id.nav_whatsapp);
        assertEquals("https://wa.me/8801700000000", nextStartedActivity().getDataString());
        assertTrue(ShadowToast.showedToast("Opening WhatsApp link..."));
        NoticeServer.serve(Map.of(WHATSAPP, "{\"link\":\"https://wa.me/8801700000000\"}"));
        selectDrawerItem(R.id.nav_whatsapp);
        idleUntil(() -> ShadowToast.showedToast("Failed to load link"));
    }

    @Test
    public void videoGuideOpensTheServedLinkOrSaysItFailed() throws Exception {
        startWith(VIDEO, "{\"Response\":\"https://example.org/setup.mp4\"}");
        selectDrawerItem(R.id.nav_videoGuide);
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/setup.mp4", intent.getDataString());
        // An empty object also lacks "Response", so the video item must show its failure toast.
        NoticeServer.serve(Map.of(VIDEO, "{}"));
        selectDrawerItem(R.id.nav_videoGuide);
        idleUntil(() -> ShadowToast.showedToast("Failed to load video"));
    }
}
