/*
 * Confirms logout: it wipes every key in the DataSaver preferences, then finishes this activity
 * and those below it in its task.
 */
package com.rallerel.promax;

import android.content.DialogInterface;

/** The logout dialog's "Yes": clears everything DataSaver stored and closes the app. */
public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LogoutClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clear is applied before finishing, so the in-memory preferences are already empty
        // when the activities close.
        DataSaver.getPreferences(this.activity).edit().clear().apply();
        this.activity.finishAffinity();
    }
}
