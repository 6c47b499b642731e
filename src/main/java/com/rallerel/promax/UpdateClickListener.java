/*
 * Holds the activity and the APK address taken from the update response. On the prompt's button it
 * creates a LinkOpener with 0 and calls its run() directly on the click's thread, without posting
 * it.
 */
package com.rallerel.promax;

import android.content.DialogInterface;

/** The update prompt's button: opens the new APK's address as LinkOpener opens a link. */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String apkUrl;

    public UpdateClickListener(MainActivity mainActivity, String apkUrl) {
        this.activity = mainActivity;
        this.apkUrl = apkUrl;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        new LinkOpener(this.activity, this.apkUrl, 0).run();
    }
}
