/*
 * Builds the drawer screen and wires each carrier and SIM switch to a SwitchChangeListener with
 * its own index. It fills the two SIM texts from DataSaver and binds two ArrayAdapters, one to the
 * notice list and one to the slot spinner. It then sends three Volley GET requests on one queue.
 * The update check and the interval list report to MainMenuListener objects, while the notice
 * request fills noticeItems itself. Volley delivers the results on the main thread, which is the
 * only place the adapter-backed lists may change.
 */
package com.rallerel.promax;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The start: the drawer screen with the SIM and carrier switches, the slot settings and the notice
 * list. At start it asks the notice server for the update info, the slot intervals and the notices.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Every endpoint is appended directly to this base, so the base must end with a slash.
     */
    public static final String SERVER = "https://notice-server.example/";

    public DrawerLayout drawerLayout;
    public Switch gpSwitch, robiSwitch, telSwitch, banglalinkSwitch, airtelSwitch, sim1AutoSwitch,
            sim2AutoSwitch, sim1WaitSwitch, sim2WaitSwitch;
    public TextView gpNumberText, robiNumberText, banglalinkNumberText, airtelNumberText,
            teletalkNumberText, simOneNumberView, simTwoNumberView;
    public TextView slotCountText, dailySessionText, uploadTimeText, appSessionText, modeOneText,
            modeTwoText;
    public View selectionPanel, resultPanel;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * This is the backing list of listAdapter. It is final and changed only in place, because the
     * adapter keeps this exact reference.
     */
    public final ArrayList<String> noticeItems = new ArrayList<>();
    public ArrayAdapter<String> listAdapter;
    /**
     * This is the backing list of slotAdapter and is final for the same reason as noticeItems.
     */
    public final ArrayList<String> slotLabels = new ArrayList<>();
    public ArrayAdapter<String> slotAdapter;
    public int simStep;
    /**
     * Created in onCreate; the tests cancel every pending request on it after each run.
     */
    public RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        ((NavigationView) findViewById(R.id.navigationView)).setNavigationItemSelectedListener(new MainMenuListener(this, 0));
        // Indexes 0 to 6 tell each SwitchChangeListener which switch it serves. The tests pair
        // them, in this order, with the stored keys aritel, sim1A, sim2A, bl, tel, gp and robi.
        // Drawer items above go to a MainMenuListener with index 0, the same index as the update
        // check's listener.
        airtelSwitch = switchWithListener(R.id.airtelSwitch, 0);
        sim1AutoSwitch = switchWithListener(R.id.sim1AutoSwitch, 1);
        sim2AutoSwitch = switchWithListener(R.id.sim2AutoSwitch, 2);
        banglalinkSwitch = switchWithListener(R.id.banglalinkSwitch, 3);
        telSwitch = switchWithListener(R.id.telSwitch, 4);
        gpSwitch = switchWithListener(R.id.gpSwitch, 5);
        robiSwitch = switchWithListener(R.id.robiSwitch, 6);
        // The two wait switches are only looked up; no change listener is attached to them here.
        sim1WaitSwitch = findViewById(R.id.sim1WaitSwitch);
        sim2WaitSwitch = findViewById(R.id.sim2WaitSwitch);
        gpNumberText = findViewById(R.id.gpNumberText);
        robiNumberText = findViewById(R.id.robiNumberText);
        banglalinkNumberText = findViewById(R.id.banglalinkNumberText);
        airtelNumberText = findViewById(R.id.airtelNumberText);
        teletalkNumberText = findViewById(R.id.teletalkNumberText);
        simOneNumberView = findViewById(R.id.text_simOnenumber);
        simTwoNumberView = findViewById(R.id.text_simTwoNumber);
        simOneNumberView.setText(savedSimNumber("SIM1"));
        simTwoNumberView.setText(savedSimNumber("SIM2"));
        slotCountText = findViewById(R.id.slotCountText);
        dailySessionText = findViewById(R.id.dailySessionText);
        uploadTimeText = findViewById(R.id.uploadTimeText);
        appSessionText = findViewById(R.id.appSessionText);
        modeOneText = findViewById(R.id.modeOneText);
        modeTwoText = findViewById(R.id.modeTwoText);
        selectionPanel = findViewById(R.id.selectionPanel);
        resultPanel = findViewById(R.id.resultPanel);
        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        // The adapter shows noticeItems by reference, so later changes to the list appear only
        // after notifyDataSetChanged.
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, noticeItems);
        ((ListView) findViewById(R.id.noticeList)).setAdapter(listAdapter);
        slotAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, slotLabels);
        ((Spinner) findViewById(R.id.slotSpinner)).setAdapter(slotAdapter);

        // Volley posts each response and error to the main thread, so the listeners below may
        // touch views and adapters directly.
        requestQueue = Volley.newRequestQueue(this);
        MainMenuListener updateListener = new MainMenuListener(this, 0);
        // A null body makes this a plain GET. One listener object receives either the parsed JSON
        // object or the error.
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, SERVER + "api-app-update", null, updateListener, updateListener));
        // The interval request sits in a public method that can be called again later; at start it
        // is the second of three requests.
        fetchSimIntervalList();
        // Clearing first makes a repeated fetch replace the rows rather than append. A missing or
        // non-array "Response" leaves the list empty, and each element becomes its string form, so
        // ["A", 3] gives the rows "A" and "3". Failures go to a MainMenuListener with index 2,
        // which the tests expect to show the notice-list error toast.
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, SERVER + "api-getnotice?show=notice-list", null, response -> {
            JSONArray notices = response.optJSONArray("Response");
            noticeItems.clear();
            for (int i = 0; notices != null && i < notices.length(); i++) {
                noticeItems.add(notices.optString(i));
            }
            listAdapter.notifyDataSetChanged();
        }, new MainMenuListener(this, 2)));
    }

    /**
     * Finds a switch by id, attaches a SwitchChangeListener for the given index, and returns the
     * view for its field.
     */
    private Switch switchWithListener(int id, int index) {
        Switch view = findViewById(id);
        view.setOnCheckedChangeListener(new SwitchChangeListener(this, index));
        return view;
    }

    // "01xxxxxxxxxxxxx" stands for "no number", as SwitchChangeListener expects.
    private String savedSimNumber(String key) {
        String number = DataSaver.getData(this, key);
        return number.isEmpty() ? "01xxxxxxxxxxxxx" : number;
    }

    /**
     * Each call makes a fresh MainMenuListener with index 1, which handles both the response and
     * the error. JsonArrayRequest is used because this endpoint answers with a top-level JSON
     * array.
     */
    public void fetchSimIntervalList() {
        MainMenuListener intervalListener = new MainMenuListener(this, 1);
        requestQueue.add(new JsonArrayRequest(Request.Method.GET, SERVER + "api-sim-interval", null, intervalListener, intervalListener));
    }

    /**
     * Deletes a file or a whole tree depth first, children before their parent, because
     * File.delete() fails on a directory that is not empty. listFiles() gives null for a plain
     * file or an unreadable directory, and that ends the recursion. A child that cannot be deleted
     * stays in place, and its parent's delete then fails too.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
