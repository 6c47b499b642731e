/*
 * Two static values shared across the app, which other classes read and reset directly.
 */
package com.rallerel.promax;

import java.util.ArrayList;

/** The package list that the resets empty, and its list counter. */
public final class ApiServiceHelper {
    public static int _listdata = 0;
    public static ArrayList<String> packageList = new ArrayList<>();
}
