/*
 * Keeps a service's on/off flag in DataSaver in step with its switch, under the rule that a switch
 * may turn on only once its number field holds a real value. One class serves every switch, and
 * the index picks which field is checked, which switch is forced back and which key is written. A
 * successful turn-on stores "1" with no toast. Turning off always stores "0" and shows an OFF
 * toast. The stored keys are the same ones the drawer reset sets to "0".
 */
package com.rallerel.promax;

import android.widget.CompoundButton;
import android.widget.Toast;

public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    /**
     * 0 Airtel ("aritel"), 1 SIM1 auto ("sim1A"), 2 SIM2 auto ("sim2A"), 3 Banglalink ("bl"), 4
     * Teletalk ("tel"), 5 GP ("gp"); any other value, such as 6 or -1, is Robi ("robi").
     */
    public final int index;

    public SwitchChangeListener(MainActivity mainActivity, int index) {
        this.index = index;
        this.activity = mainActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MainActivity mainActivity = this.activity;
        switch (this.index) {
            case 0:
                // Turning on is refused while the number field still shows "01xxxxxxxxxxxxx". The
                // switch is forced back off and "1" is not saved. If this listener is on that same
                // switch, the forced setChecked(false) calls back here with isChecked false, which
                // shows the OFF toast and stores "0".
                if (isChecked) {
                    if (mainActivity.airtelNumberText.getText().equals("01xxxxxxxxxxxxx")) {
                        mainActivity.airtelSwitch.setChecked(false);
                        Toast.makeText(mainActivity, "Aritel retailer  id password not found", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        // Only an accepted turn-on writes "1". A refused one writes nothing
                        // itself, so whatever the stored value was stays as it is unless the
                        // forced uncheck runs the OFF branch.
                        DataSaver.saveData(mainActivity, "aritel", "1");
                    }
                } else {
                    Toast.makeText(mainActivity, "Aritel Switch: OFF", Toast.LENGTH_SHORT).show();
                    DataSaver.saveData(mainActivity, "aritel", "0");
                    break;
                }
                break;
            case 1:
                // Same refusal rule as case 0, checked against simOneNumberView and undone on
                // sim1AutoSwitch.
                if (isChecked) {
                    if (mainActivity.simOneNumberView.getText().equals("01xxxxxxxxxxxxx")) {
                        mainActivity.sim1AutoSwitch.setChecked(false);
                        Toast.makeText(mainActivity, "SIM1 \u0986\u09aa\u09a8\u09be\u09b0 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09a6\u09c7\u0993\u09df\u09be \u09a8\u09c7\u0987", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        DataSaver.saveData(mainActivity, "sim1A", "1");
                    }
                } else {
                    Toast.makeText(mainActivity, "Sim1 Switch: OFF", Toast.LENGTH_SHORT).show();
                    DataSaver.saveData(mainActivity, "sim1A", "0");
                    break;
                }
                break;
            case 2:
                // As case 1, for simTwoNumberView, sim2AutoSwitch and "sim2A".
                if (isChecked) {
                    if (mainActivity.simTwoNumberView.getText().equals("01xxxxxxxxxxxxx")) {
                        mainActivity.sim2AutoSwitch.setChecked(false);
                        Toast.makeText(mainActivity, "SIM2 \u0986\u09aa\u09a8\u09be\u09b0 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 \u09a6\u09c7\u0993\u09df\u09be \u09a8\u09c7\u0987", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        DataSaver.saveData(mainActivity, "sim2A", "1");
                    }
                } else {
                    Toast.makeText(mainActivity, "Sim2 Switch: OFF", Toast.LENGTH_SHORT).show();
                    DataSaver.saveData(mainActivity, "sim2A", "0");
                    break;
                }
                break;
            case 3:
                if (isChecked) {
                    // Same rule, with banglalinkNumberText deciding and banglalinkSwitch forced
                    // off when it still holds "01xxxxxxxxxxxxx".
                    if (mainActivity.banglalinkNumberText.getText().equals("01xxxxxxxxxxxxx")) {
                        mainActivity.banglalinkSwitch.setChecked(false);
                        Toast.makeText(mainActivity, "Banglalink retailer  id password not found", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        DataSaver.saveData(mainActivity, "bl", "1");
                    }
                } else {
                    Toast.makeText(mainActivity, "Banglalink Switch: OFF", Toast.LENGTH_SHORT).show();
                    DataSaver.saveData(mainActivity, "bl", "0");
                    break;
                }
                break;
            case 4:
                if (isChecked) {
                    // Same rule for teletalkNumberText, with telSwitch as the switch that is
                    // forced off.
                    if (mainActivity.teletalkNumberText.getText().equals("01xxxxxxxxxxxxx")) {
                        mainActivity.telSwitch.setChecked(false);
                        Toast.makeText(mainActivity, "Teletalk retailer  id password not found", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        DataSaver.saveData(mainActivity, "tel", "1");
                    }
                } else {
                    Toast.makeText(mainActivity, "Teletalk Switch: OFF", Toast.LENGTH_SHORT).show();
                    DataSaver.saveData(mainActivity, "tel", "0");
                    break;
                }
                break;
            case 5:
                if (isChecked) {
                    // Same rule for gpNumberText and gpSwitch, stored under "gp".
                    if (mainActivity.gpNumberText.getText().equals("01xxxxxxxxxxxxx")) {
                        mainActivity.gpSwitch.setChecked(false);
                        Toast.makeText(mainActivity, "GP retailer  id password not found", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        DataSaver.saveData(mainActivity, "gp", "1");
                    }
                } else {
                    Toast.makeText(mainActivity, "GP Switch: OFF", Toast.LENGTH_SHORT).show();
                    DataSaver.saveData(mainActivity, "gp", "0");
                    break;
                }
                break;
            default:
                // Same rule for robiNumberText and robiSwitch. Because this is the default branch,
                // any index without its own case writes the Robi flag.
                if (isChecked) {
                    if (mainActivity.robiNumberText.getText().equals("01xxxxxxxxxxxxx")) {
                        mainActivity.robiSwitch.setChecked(false);
                        Toast.makeText(mainActivity, "Robi retailer  id password not found", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        DataSaver.saveData(mainActivity, "robi", "1");
                    }
                } else {
                    Toast.makeText(mainActivity, "Robi Switch: OFF", Toast.LENGTH_SHORT).show();
                    DataSaver.saveData(mainActivity, "robi", "0");
                    break;
                }
                break;
        }
    }
}
