package com.rallerel.promax;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The update prompt's button: opens the new APK's address. */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String apkUrl;

    public UpdateClickListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.apkUrl = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.apkUrl));
        intent.setFlags(268435456);
        this.activity.startActivity(intent);
    }
}
