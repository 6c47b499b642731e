/*
 * Turns a fetched link into an ACTION_VIEW intent, run as a Runnable that NoticeLoader posts to
 * the UI thread once it has read the link from the server reply. The mode only decides whether a
 * short toast appears first; both branches build and start the same intent.
 */
package com.rallerel.promax;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class LinkOpener implements Runnable {
    public final MainActivity activity;
    public final String link;
    public final int mode;

    public LinkOpener(MainActivity mainActivity, String link, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.link = link;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        // NoticeLoader passes mode 0 for the link it fetches in its own mode 1, and mode 1 for the
        // link from its mode 2. Any other value also takes the toast branch.
        switch (this.mode) {
            case 0:
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.link));
                // NEW_TASK lets the viewing app open as its own task rather than on top of this
                // activity's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.startActivity(intent);
                break;
            default:
                Toast.makeText(mainActivity, "Opening WhatsApp link...", Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(this.link));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainActivity.startActivity(intent2);
                break;
        }
    }
}
