/*
 * Runs one step of fetching a link from the notice server and reporting the result, with the mode
 * selecting the step. Modes 1 and 2 are started on a new thread by the drawer listener. They GET a
 * JSON body, read its "Response" string, and post a LinkOpener to the UI thread. On failure they
 * post another NoticeLoader with mode 0 or 3, whose only job is a toast. So one tap can produce
 * two instances: a network one and, if needed, a UI-thread error one.
 */
package com.rallerel.promax;

import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class NoticeLoader implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public NoticeLoader(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        // Modes 0 and 3 only show a toast; they are what the failure paths below hand to
        // runOnUiThread.
        switch (this.mode) {
            case 0:
                Toast.makeText(mainActivity, "Failed to load video", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                HttpURLConnection httpURLConnection = null;
                try {
                    // The query selects which notice the server returns; the body must be a JSON
                    // object with a string "Response".
                    httpURLConnection = (HttpURLConnection) new URL("https://notice-server.example/api-getnotice?show=v5-pro-max-left-menu-whats-app").openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.connect();
                    // Any status other than 200 ends quietly: no link opens and no error toast is
                    // shown.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            // readLine drops line endings, so a body sent over several lines is
                            // joined into one string before parsing.
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            } else {
                                sb.append(line);
                            }
                        }
                        bufferedReader.close();
                        // LinkOpener mode 1 shows a toast before opening the link.
                        mainActivity.runOnUiThread(new LinkOpener(mainActivity, new JSONObject(sb.toString()).getString("Response"), 1));
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, parse or missing-key errors all post mode 3, which falls to the
                    // default "Failed to load link" toast.
                    mainActivity.runOnUiThread(new NoticeLoader(mainActivity, 3));
                    break;
                } finally {
                    // The finally block runs on the break in try and after the catch as well, so
                    // the connection is always released. Each break also keeps case 2 from falling
                    // into case 1.
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            // Same fetch as case 2, but the link opens through LinkOpener mode 0 with no toast,
            // and failure posts mode 0 for the video message.
            case 1:
                HttpURLConnection httpURLConnection2 = null;
                try {
                    httpURLConnection2 = (HttpURLConnection) new URL("https://notice-server.example/api-getnotice?show=v5-pro-max-setup-video").openConnection();
                    httpURLConnection2.setRequestMethod("GET");
                    httpURLConnection2.connect();
                    if (httpURLConnection2.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(httpURLConnection2.getInputStream()));
                        StringBuilder sb2 = new StringBuilder();
                        while (true) {
                            String line2 = bufferedReader2.readLine();
                            if (line2 == null) {
                                break;
                            } else {
                                sb2.append(line2);
                            }
                        }
                        bufferedReader2.close();
                        mainActivity.runOnUiThread(new LinkOpener(mainActivity, new JSONObject(sb2.toString()).getString("Response"), 0));
                    }
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    mainActivity.runOnUiThread(new NoticeLoader(mainActivity, 0));
                    break;
                } finally {
                    if (httpURLConnection2 != null) {
                        httpURLConnection2.disconnect();
                    }
                }
            // Reached by mode 3 and any value other than 0, 1 or 2.
            default:
                Toast.makeText(mainActivity, "Failed to load link", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
