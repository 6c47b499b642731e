/*
 * Robolectric checks of the main screen, the switches and the drawer's reset and logout items.
 * start() builds the activity, which sends its start-up requests, and dropRequests cancels
 * whatever is still queued so that no late callback reaches the next test. The helpers read stored
 * preferences directly, fire drawer items through the menu and read TextViews by id. useTheApp
 * leaves known state behind, and assertDefaultsRestored expects a reset to undo it.
 */
package com.rallerel.promax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The text MainActivity shows for a SIM that has no stored number.
     */
    private static final String NO_NUMBER = "01xxxxxxxxxxxxx";
    private MainActivity activity;

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Cancels every pending request through a filter that accepts all of them. It is skipped when
     * a test never started the activity.
     */
    @After
    public void dropRequests() {
        if (activity != null) {
            activity.requestQueue.cancelAll(request -> true);
        }
    }

    /**
     * Returns null for a missing key, unlike DataSaver.getData, which returns "". This lets the
     * tests tell a removed key from one reset to "".
     */
    private static String stored(String key) {
        return DataSaver.getPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    /**
     * Runs the item's action through the navigation menu, which reaches the navigation listener
     * without opening the drawer or clicking.
     */
    private void selectDrawerItem(int id) {
        ((NavigationView) activity.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(id, 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * SIM1, saved before start, shows its number, while SIM2, never saved, shows the no-number
     * text. onCreate sets neither the GP text nor the daily-session text, so their no-number text
     * and 45 come from the layout itself.
     */
    @Test
    public void startShowsTheDrawerScreenWithTheSavedSimNumber() {
        DataSaver.saveData(RuntimeEnvironment.getApplication(), "SIM1", "01711111111");
        start();
        assertEquals("01711111111", text(R.id.text_simOnenumber));
        assertEquals(NO_NUMBER, activity.simTwoNumberView.getText());
        assertEquals(NO_NUMBER, activity.gpNumberText.getText());
        assertEquals("45", activity.dailySessionText.getText().toString());
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.findViewById(R.id.navigationView)));
    }

    /**
     * Each switch is tried twice. While its number text still shows the no-number text, the check
     * is refused: the switch falls back to off and its key is never stored. Once a number is set,
     * the key records "1" when on and "0" when off.
     */
    @Test
    public void eachSwitchIsRefusedWithoutANumberAndStoresItsState() {
        start();
        Object[][] switches = {
                {activity.airtelSwitch, activity.airtelNumberText, "aritel"},
                {activity.sim1AutoSwitch, activity.simOneNumberView, "sim1A"},
                {activity.sim2AutoSwitch, activity.simTwoNumberView, "sim2A"},
                {activity.banglalinkSwitch, activity.banglalinkNumberText, "bl"},
                {activity.telSwitch, activity.teletalkNumberText, "tel"},
                {activity.gpSwitch, activity.gpNumberText, "gp"},
                {activity.robiSwitch, activity.robiNumberText, "robi"}};
        for (Object[] row : switches) {
            Switch view = (Switch) row[0];
            String key = (String) row[2];
            view.setChecked(true);
            assertFalse(key, view.isChecked());
            assertNull(key, stored(key));
            ((TextView) row[1]).setText("01711111111");
            view.setChecked(true);
            assertEquals(key, "1", stored(key));
            view.setChecked(false);
            assertEquals(key, "0", stored(key));
        }
        // Of the refusal toasts, only the GP one and the SIM1 one are checked by their text.
        assertTrue(ShadowToast.showedToast("GP retailer  id password not found"));
        assertTrue(ShadowToast.showedToast("SIM1 \u0986\u09aa\u09a8\u09be\u09b0 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09a6\u09c7\u0993\u09df\u09be \u09a8\u09c7\u0987"));
    }

    // Leaves state behind for a reset to clear: a saved SIM number, automation flags, texts.
    private void useTheApp() {
        // Saving through the activity context reaches the same named file that stored() reads
        // through the application context.
        DataSaver.saveData(activity, "SIM1", "01711111111");
        DataSaver.saveData(activity, "sim1A", "1");
        DataSaver.saveData(activity, "dailSesionTImeCount", "9000");
        sssmy.SWcLICkRB = true;
        sssmy._addLoanAmountSwitchBL = true;
        sssmy._continueButtonClickedBL = true;
        sssmy.is_completeSionGP = false;
        sssmy.myOfferList.add("offer");
        ApiServiceHelper.packageList.add("package");
        activity.gpNumberText.setText("01711111111");
        // This check is accepted because the GP number text was set on the line before; the switch
        // stores gp as "1".
        activity.gpSwitch.setChecked(true);
        activity.dailySessionText.setText("9");
        ((TextView) activity.findViewById(R.id.textSim1Status)).setText("SIM1 busy");
        ((TextView) activity.findViewById(R.id.texGpTitle)).setText("GP busy");
        // Added without notifyDataSetChanged, since the reset check looks only at the list's
        // contents.
        activity.noticeItems.add("notice");
    }

    /**
     * Both resets must give these values: the automation flags false, GP completion true again,
     * and the offer and package lists empty. The GP switch must be off with gp stored as "0", the
     * daily session stored as 45000 but shown as 45, and the status texts and notices empty.
     */
    private void assertDefaultsRestored() {
        assertFalse(sssmy.SWcLICkRB || sssmy._addLoanAmountSwitchBL || sssmy._continueButtonClickedBL);
        assertTrue(sssmy.is_completeSionGP);
        assertTrue(sssmy.myOfferList.isEmpty() && ApiServiceHelper.packageList.isEmpty());
        assertFalse(activity.gpSwitch.isChecked());
        assertEquals("0", stored("gp"));
        assertEquals("45000", stored("dailSesionTImeCount"));
        assertEquals("45", activity.dailySessionText.getText().toString());
        assertEquals("", text(R.id.textSim1Status));
        assertEquals("", text(R.id.texGpTitle));
        assertTrue(activity.noticeItems.isEmpty());
    }

    /**
     * nav_setting is the full reset. Besides the defaults, SIM1 is set to "" rather than removed,
     * sim1A is removed, and both the SIM1 and GP texts show the no-number text again.
     */
    @Test
    public void fullResetAlsoRemovesTheSimData() {
        start();
        useTheApp();
        selectDrawerItem(R.id.nav_setting);
        assertDefaultsRestored();
        assertEquals("", stored("SIM1"));
        assertNull(stored("sim1A"));
        assertEquals(NO_NUMBER, text(R.id.text_simOnenumber));
        assertEquals(NO_NUMBER, activity.gpNumberText.getText());
    }

    /**
     * nav_default restores the same defaults but leaves the SIM number and its auto setting in
     * place.
     */
    @Test
    public void defaultSettingsKeepTheSimData() {
        start();
        useTheApp();
        selectDrawerItem(R.id.nav_default);
        assertDefaultsRestored();
        assertEquals("01711111111", stored("SIM1"));
        assertEquals("1", stored("sim1A"));
    }

    /**
     * Choosing logout only shows a dialog, and nothing is cleared or finished until its positive
     * button is clicked. The looper is then idled so that posted dialog work runs before the
     * checks.
     */
    @Test
    public void logoutAsksFirstThenClearsTheDataAndCloses() {
        start();
        DataSaver.saveData(activity, "SIM1", "01711111111");
        selectDrawerItem(R.id.nav_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(stored("SIM1"));
        assertTrue(activity.isFinishing());
    }
}
