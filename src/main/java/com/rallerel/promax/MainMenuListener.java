/*
 * Handles drawer item taps and the Volley replies that MainActivity requests, with the mode given
 * at construction choosing each callback's branch. Menu taps either start a background
 * NoticeLoader, show a logout dialog, or run one of two long resets. Each reset clears the cache,
 * stops the shared countdown timer, turns off every service switch, and writes "0" for its saved
 * flag. It then returns the static fields of sssmy and ApiServiceHelper to their starting values
 * and restores the default timings and panel layout. A successful reply either offers an update or
 * refills the slot interval labels, depending on the mode.
 */
package com.rallerel.promax;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer-item handler and response callback for MainActivity. The mode value picks the branch: in
 * onErrorResponse, mode 2 has its own error text; in onResponse, mode 1 fills the slot interval
 * list. Every other mode shares the default branches.
 */
public final class MainMenuListener implements NavigationView.OnNavigationItemSelectedListener, Response.Listener, Response.ErrorListener {
    public final MainActivity activity;
    /**
     * Fixed for the object's life: one instance acts as a drawer listener, an update-check
     * callback or an interval-list callback, and only the callbacks read this value.
     */
    public final int mode;

    public MainMenuListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MainActivity mainActivity = this.activity;
        // Only a toast is shown. No state changes and no retry happens, so the screen keeps
        // whatever it showed before the request.
        switch (this.mode) {
            case 2:
                Toast.makeText(mainActivity, "\u09a1\u09c7\u099f\u09be \u09b2\u09cb\u09a1\u09c7 \u09b8\u09ae\u09b8\u09cd\u09af\u09be \u09b9\u09df\u09c7\u099b\u09c7!", Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(mainActivity, "Network error", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    /**
     * Dispatches on the item id. An id that matches no branch still closes the drawer and returns
     * true, and true marks the tap as handled so the item can show as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        MainActivity mainActivity2 = this.activity;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_whatsapp) {
            // NoticeLoader modes 1 and 2 block on network I/O, so they get a fresh thread here.
            // Their results and failure toasts return to the UI thread through runOnUiThread.
            new Thread(new NoticeLoader(mainActivity2, 2)).start();
        } else if (itemId == R.id.nav_videoGuide) {
            new Thread(new NoticeLoader(mainActivity2, 1)).start();
        } else if (itemId == R.id.nav_setting) {
            // A failed cache delete is only logged, so the rest of the reset still runs.
            try {
                File cacheDir = mainActivity2.getCacheDir();
                if (cacheDir != null && cacheDir.isDirectory()) {
                    MainActivity.deleteRecursively(cacheDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timer is cancelled and the shared reference cleared together with the running
            // flag, so any code that checks either one sees no timer.
            CountDownTimer countDownTimer = sssmy.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                sssmy.countDownTimer = null;
                sssmy.countDownTimerRunning = false;
            }
            // setChecked(false) calls a change listener only when the switch was on. Unchecking
            // before the saves below means "0" is the value left stored, whatever such a listener
            // writes.
            mainActivity2.gpSwitch.setChecked(false);
            mainActivity2.robiSwitch.setChecked(false);
            mainActivity2.telSwitch.setChecked(false);
            mainActivity2.banglalinkSwitch.setChecked(false);
            mainActivity2.airtelSwitch.setChecked(false);
            mainActivity2.sim1AutoSwitch.setChecked(false);
            mainActivity2.sim2AutoSwitch.setChecked(false);
            // These keys are the ones SwitchChangeListener writes "1" or "0" to when its switches
            // change.
            DataSaver.saveData(mainActivity2, "gp", "0");
            DataSaver.saveData(mainActivity2, "robi", "0");
            DataSaver.saveData(mainActivity2, "tel", "0");
            DataSaver.saveData(mainActivity2, "bl", "0");
            DataSaver.saveData(mainActivity2, "aritel", "0");
            DataSaver.saveData(mainActivity2, "sim1A", "0");
            DataSaver.saveData(mainActivity2, "sim2A", "0");
            // Clears the status labels for each service and both SIMs. The findViewById results
            // are used without null checks, so these ids must exist in the activity's current
            // layout.
            TextView textView = mainActivity2.findViewById(R.id.texGpTitle);
            TextView textView2 = mainActivity2.findViewById(R.id.txtRobiTag);
            TextView textView3 = mainActivity2.findViewById(R.id.text2Title);
            TextView textView4 = mainActivity2.findViewById(R.id.textTletTitle);
            TextView textView5 = mainActivity2.findViewById(R.id.text2TitleBanglalinkTele);
            textView.setText("");
            textView2.setText("");
            textView3.setText("");
            textView4.setText("");
            textView5.setText("");
            ((TextView) mainActivity2.findViewById(R.id.textSim1Status)).setText("");
            ((TextView) mainActivity2.findViewById(R.id.textSim2Status)).setText("");
            new sssmy();
            // Returns the shared static state to its start values. The four completion flags
            // (is_completeSionRobi, is_completeSionGP, _completeSionBL, is_completeSionTele)
            // become true. Every other flag becomes false, counters become 0 and the strings
            // become empty.
            sssmy.is_AmountDoneRobi = false;
            sssmy.is_completeSionRobi = true;
            sssmy.is_clickRg = false;
            sssmy.isdonebt = false;
            sssmy._lst_blance = "";
            sssmy._ssSMS = "";
            sssmy.is_all_match = false;
            sssmy._isminit = false;
            sssmy._iscombo = false;
            sssmy._offer_findrobi = false;
            sssmy._callrate = false;
            sssmy._setpint = false;
            sssmy.accountSwt = false;
            sssmy.cc = 0;
            sssmy._countPin = 0;
            sssmy._isInternet = false;
            sssmy.is_numberDoneRobi = false;
            sssmy.isNotFoundOfferRB = false;
            sssmy.SWcLICkRB = false;
            sssmy._robiLog = false;
            sssmy.isDaftRG = false;
            sssmy._getofferlist = 0;
            sssmy.oferlisshow = 0;
            // myOfferList is cleared in place rather than replaced, so other holders of the same
            // list see it empty.
            sssmy.myOfferList.clear();
            sssmy.is_completeSionGP = true;
            sssmy._needLog = false;
            sssmy._gpNUmberin = false;
            sssmy._gpAmonut = false;
            sssmy._Gpnetbuton = false;
            sssmy.countAmonutgp = 0;
            sssmy._seletPackage = false;
            sssmy.isBackActionPerformed = false;
            sssmy._emarBokeyaFound = false;
            sssmy._emarBokeyaClicked = false;
            sssmy._offernotfind = false;
            sssmy.ispasDoenGp = false;
            sssmy.isPinDonegp = false;
            sssmy._faild2 = false;
            sssmy._completeSionBL = true;
            sssmy.erroRG = false;
            sssmy._AmountDoneBL = false;
            sssmy._amroffer = false;
            sssmy._oferbtn = false;
            sssmy._ConfirmDoneBL = false;
            sssmy._setpintbl = false;
            sssmy._bllog = false;
            sssmy._addLoanAmountSwitchBL = false;
            sssmy._continueButtonClickedBL = false;
            sssmy._numberDoneBL = false;
            sssmy._rglistBL = 0;
            sssmy._rgShow = 0;
            sssmy._ss = "";
            sssmy._blance = "";
            sssmy.is_completeSionTele = true;
            sssmy._rgTele = false;
            sssmy.amountTel = false;
            sssmy.conttel = 0;
            // The package list and its counter are reset together, so a count of 0 never sits next
            // to leftover entries.
            ApiServiceHelper._listdata = 0;
            ApiServiceHelper.packageList.clear();
            // simStep goes back to 0, the first step of whatever sequence MainActivity keeps in
            // it.
            mainActivity2.simStep = 0;
            mainActivity2.sim1WaitSwitch.setChecked(false);
            mainActivity2.sim2WaitSwitch.setChecked(false);
            // The stored timings are 1000 times the numbers shown below: "45000" goes with "45"
            // and "7000" with "7". "apiSinnerTime" gets "5000" and has no text field here.
            DataSaver.saveData(mainActivity2, "dailSesionTImeCount", "45000");
            DataSaver.saveData(mainActivity2, "uplodadtimeCountinput", "7000");
            DataSaver.saveData(mainActivity2, "appSesiontimeCount", "45000");
            DataSaver.saveData(mainActivity2, "apiSinnerTime", "5000");
            DataSaver.saveData(mainActivity2, "sim1w", "0");
            DataSaver.saveData(mainActivity2, "sim2w", "0");
            // The slot count field shows "2", but no value is saved for it in this branch.
            mainActivity2.slotCountText.setText("2");
            mainActivity2.dailySessionText.setText("45");
            mainActivity2.uploadTimeText.setText("7");
            mainActivity2.appSessionText.setText("45");
            // notifyDataSetChanged has to follow the clear, so the list view redraws from the
            // emptied data rather than from the old entries.
            mainActivity2.noticeItems.clear();
            mainActivity2.listAdapter.notifyDataSetChanged();
            mainActivity2.fetchSimIntervalList();
            // Restores the first-screen layout: the selection panel is shown, the result panel and
            // list are hidden, and the mode-one label is styled as selected.
            mainActivity2.selectionPanel.setVisibility(View.VISIBLE);
            mainActivity2.resultPanel.setVisibility(View.GONE);
            mainActivity2.recyclerView.setVisibility(View.GONE);
            mainActivity2.modeOneText.setBackground(ContextCompat.getDrawable(mainActivity2, R.drawable.bg_rounded_selected));
            mainActivity2.modeOneText.setTextColor(Color.BLACK);
            mainActivity2.modeTwoText.setBackground(ContextCompat.getDrawable(mainActivity2, R.drawable.bg_rounded_unselected));
            mainActivity2.modeTwoText.setTextColor(Color.parseColor("#796E6E"));
            mainActivity2.sim1WaitSwitch.setChecked(false);
            mainActivity2.sim2WaitSwitch.setChecked(false);
            mainActivity2.progressBar.setVisibility(View.GONE);
            // Only this branch calls deleteAllDataSImData and blanks SIM1, SIM2 and the number
            // fields below. The nav_default branch skips all of these steps.
            DataSaver.deleteAllDataSImData(mainActivity2);
            Toast.makeText(mainActivity2, "\u09b8\u09ac\u0995\u09bf\u099b\u09c1 \u09b0\u09bf\u09b8\u09c7\u099f \u09b9\u09df\u09c7\u099b\u09c7 (SIM data \u09ac\u099c\u09be\u09df \u0986\u099b\u09c7)", Toast.LENGTH_SHORT).show();
            TextView textView6 = mainActivity2.findViewById(R.id.text_simOnenumber);
            TextView textView7 = mainActivity2.findViewById(R.id.text_simTwoNumber);
            // SwitchChangeListener refuses to turn on a switch while its number field shows
            // exactly "01xxxxxxxxxxxxx". After this reset, those switches stay off until new
            // numbers are shown.
            textView6.setText("01xxxxxxxxxxxxx");
            textView7.setText("01xxxxxxxxxxxxx");
            DataSaver.saveData(mainActivity2, "SIM1", "");
            DataSaver.saveData(mainActivity2, "SIM2", "");
            mainActivity2.gpNumberText.setText("01xxxxxxxxxxxxx");
            mainActivity2.robiNumberText.setText("01xxxxxxxxxxxxx");
            mainActivity2.banglalinkNumberText.setText("01xxxxxxxxxxxxx");
            mainActivity2.airtelNumberText.setText("01xxxxxxxxxxxxx");
            mainActivity2.teletalkNumberText.setText("01xxxxxxxxxxxxx");
        } else if (itemId == R.id.nav_logout) {
            // Logout happens only through LogoutClickListener on "Yes". A null listener on "No"
            // just dismisses the dialog.
            new androidx.appcompat.app.AlertDialog.Builder(mainActivity2).setTitle("Logout").setMessage("Are you sure you want to log out?").setPositiveButton("Yes", new LogoutClickListener(mainActivity2)).setNegativeButton("No", null).show();
            mainActivity2.drawerLayout.closeDrawers();
        } else if (itemId == R.id.nav_default) {
            // Restores the default settings but keeps the saved SIM numbers.
            try {
                // Same cache clearing and timer stop as the nav_setting branch.
                File cacheDir = mainActivity2.getCacheDir();
                if (cacheDir != null && cacheDir.isDirectory()) {
                    MainActivity.deleteRecursively(cacheDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CountDownTimer countDownTimer = sssmy.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                sssmy.countDownTimer = null;
                sssmy.countDownTimerRunning = false;
            }
            mainActivity2.gpSwitch.setChecked(false);
            mainActivity2.robiSwitch.setChecked(false);
            mainActivity2.telSwitch.setChecked(false);
            mainActivity2.banglalinkSwitch.setChecked(false);
            mainActivity2.airtelSwitch.setChecked(false);
            mainActivity2.sim1AutoSwitch.setChecked(false);
            mainActivity2.sim2AutoSwitch.setChecked(false);
            // Unlike nav_setting, this branch writes no "sim1A" or "sim2A" value. Those stored
            // flags change only if the auto switches' own change listeners write them when they
            // are unchecked.
            DataSaver.saveData(mainActivity2, "gp", "0");
            DataSaver.saveData(mainActivity2, "robi", "0");
            DataSaver.saveData(mainActivity2, "tel", "0");
            DataSaver.saveData(mainActivity2, "bl", "0");
            DataSaver.saveData(mainActivity2, "aritel", "0");
            DataSaver.saveData(mainActivity2, "sim1w", "0");
            DataSaver.saveData(mainActivity2, "sim2w", "0");
            TextView textView = mainActivity2.findViewById(R.id.texGpTitle);
            TextView textView2 = mainActivity2.findViewById(R.id.txtRobiTag);
            TextView textView3 = mainActivity2.findViewById(R.id.text2Title);
            TextView textView4 = mainActivity2.findViewById(R.id.textTletTitle);
            TextView textView5 = mainActivity2.findViewById(R.id.text2TitleBanglalinkTele);
            TextView textView6 = mainActivity2.findViewById(R.id.textSim1Status);
            TextView textView7 = mainActivity2.findViewById(R.id.textSim2Status);
            textView6.setText("");
            textView7.setText("");
            textView.setText("");
            textView2.setText("");
            textView3.setText("");
            textView4.setText("");
            textView5.setText("");
            // From here the static resets, timings and layout match the nav_setting branch, except
            // that the SIM data and number fields are left alone.
            new sssmy();
            sssmy.is_AmountDoneRobi = false;
            sssmy.is_completeSionRobi = true;
            sssmy.is_clickRg = false;
            sssmy.isdonebt = false;
            sssmy._lst_blance = "";
            sssmy._ssSMS = "";
            sssmy.is_all_match = false;
            sssmy._isminit = false;
            sssmy._iscombo = false;
            sssmy._offer_findrobi = false;
            sssmy._callrate = false;
            sssmy._setpint = false;
            sssmy.accountSwt = false;
            sssmy.cc = 0;
            sssmy._countPin = 0;
            sssmy._isInternet = false;
            sssmy.is_numberDoneRobi = false;
            sssmy.isNotFoundOfferRB = false;
            sssmy.SWcLICkRB = false;
            sssmy._robiLog = false;
            sssmy.isDaftRG = false;
            sssmy._getofferlist = 0;
            sssmy.oferlisshow = 0;
            sssmy.myOfferList.clear();
            sssmy.is_completeSionGP = true;
            sssmy._needLog = false;
            sssmy._gpNUmberin = false;
            sssmy._gpAmonut = false;
            sssmy._Gpnetbuton = false;
            sssmy.countAmonutgp = 0;
            sssmy._seletPackage = false;
            sssmy._emarBokeyaFound = false;
            sssmy._emarBokeyaClicked = false;
            sssmy._offernotfind = false;
            sssmy.ispasDoenGp = false;
            sssmy.isPinDonegp = false;
            sssmy._faild2 = false;
            sssmy.isBackActionPerformed = false;
            sssmy._completeSionBL = true;
            sssmy.erroRG = false;
            sssmy._AmountDoneBL = false;
            sssmy._amroffer = false;
            sssmy._oferbtn = false;
            sssmy._ConfirmDoneBL = false;
            sssmy._setpintbl = false;
            sssmy._bllog = false;
            sssmy._addLoanAmountSwitchBL = false;
            sssmy._continueButtonClickedBL = false;
            sssmy._numberDoneBL = false;
            sssmy._rglistBL = 0;
            sssmy._rgShow = 0;
            sssmy._ss = "";
            sssmy._blance = "";
            sssmy.is_completeSionTele = true;
            sssmy._rgTele = false;
            sssmy.amountTel = false;
            sssmy.conttel = 0;
            ApiServiceHelper._listdata = 0;
            ApiServiceHelper.packageList.clear();
            mainActivity2.simStep = 0;
            mainActivity2.sim1WaitSwitch.setChecked(false);
            mainActivity2.sim2WaitSwitch.setChecked(false);
            DataSaver.saveData(mainActivity2, "dailSesionTImeCount", "45000");
            DataSaver.saveData(mainActivity2, "uplodadtimeCountinput", "7000");
            DataSaver.saveData(mainActivity2, "appSesiontimeCount", "45000");
            DataSaver.saveData(mainActivity2, "apiSinnerTime", "5000");
            DataSaver.saveData(mainActivity2, "sim1w", "0");
            DataSaver.saveData(mainActivity2, "sim2w", "0");
            mainActivity2.slotCountText.setText("2");
            mainActivity2.dailySessionText.setText("45");
            mainActivity2.uploadTimeText.setText("7");
            mainActivity2.appSessionText.setText("45");
            mainActivity2.noticeItems.clear();
            mainActivity2.listAdapter.notifyDataSetChanged();
            mainActivity2.fetchSimIntervalList();
            mainActivity2.selectionPanel.setVisibility(View.VISIBLE);
            mainActivity2.resultPanel.setVisibility(View.GONE);
            mainActivity2.recyclerView.setVisibility(View.GONE);
            mainActivity2.modeOneText.setBackground(ContextCompat.getDrawable(mainActivity2, R.drawable.bg_rounded_selected));
            mainActivity2.modeOneText.setTextColor(Color.BLACK);
            mainActivity2.modeTwoText.setBackground(ContextCompat.getDrawable(mainActivity2, R.drawable.bg_rounded_unselected));
            mainActivity2.modeTwoText.setTextColor(Color.parseColor("#796E6E"));
            mainActivity2.sim1WaitSwitch.setChecked(false);
            mainActivity2.sim2WaitSwitch.setChecked(false);
            mainActivity2.progressBar.setVisibility(View.GONE);
            Toast.makeText(mainActivity2, "\u09b8\u09ac\u0995\u09bf\u099b\u09c1 \u09a1\u09bf\u09ab\u09b2\u09cd\u099f \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();
        }
        // Runs for every item, including ids that match no branch.
        mainActivity2.drawerLayout.closeDrawers();
        return true;
    }

    // Mode 1 refreshes the interval list; every other mode runs the update check.
    @Override
    public void onResponse(Object obj) {
        switch (this.mode) {
            default:
                MainActivity mainActivity = this.activity;
                // The cast sits outside the try, so only failures after it are caught. These
                // include a missing key, a wrong value type or an unknown package name.
                JSONObject jSONObject = (JSONObject) obj;
                try {
                    // Any status other than "success" ends the check without a dialog or a toast.
                    if (jSONObject.getString("status").equals("success")) {
                        JSONObject data = jSONObject.getJSONObject("data");
                        int versionCode = data.getInt("version_code");
                        String apkUrl = data.getString("apk_url");
                        // The dialog appears only when the server's version is strictly greater
                        // than the installed one. For example, server 12 against installed 10
                        // shows it; 10 against 10 does nothing.
                        if (versionCode > mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode) {
                            // setCancelable(false) means the dialog can't be dismissed with back
                            // or an outside tap. Its only button passes apk_url to
                            // UpdateClickListener.
                            new AlertDialog.Builder(mainActivity).setTitle("\u09ad\u09bf-\u09eb \u09aa\u09cd\u09b0\u09cb\u09ae\u09cd\u09af\u09be\u0995\u09cd\u09b8").setMessage("\u09a8\u09a4\u09c1\u09a8 \u0986\u09aa\u09a1\u09c7\u099f \u098f\u09b8\u09c7\u099b\u09c7").setPositiveButton("\u0986\u09aa\u09a1\u09c7\u099f \u0995\u09b0\u09c1\u09a8", new UpdateClickListener(mainActivity, apkUrl)).setCancelable(false).show();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // JSONException, a missing field and NameNotFoundException all end in this one
                    // toast.
                    Toast.makeText(mainActivity, "Update check failed", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 1:
                MainActivity mainActivity2 = this.activity;
                JSONArray jSONArray = (JSONArray) obj;
                // slotLabels is cleared and refilled in place, so an adapter built on this list
                // sees the new values after the notify below.
                ArrayList<String> arrayList = mainActivity2.slotLabels;
                arrayList.clear();
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    try {
                        // Each element's "interval" is stored as text. Given
                        // [{"interval":5},{"x":1},{"interval":10}], the list becomes ["5","10"]:
                        // the bad element is logged and skipped, and the loop goes on.
                        arrayList.add(String.valueOf(jSONArray.getJSONObject(i2).getInt("interval")));
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                ArrayAdapter<String> arrayAdapter = mainActivity2.slotAdapter;
                // If the adapter isn't created yet, the labels are still filled, but no view is
                // told about it.
                if (arrayAdapter != null) {
                    arrayAdapter.notifyDataSetChanged();
                    break;
                }
                break;
        }
    }
}
