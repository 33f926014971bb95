/*
 * Stand-in for the outside analytics SDK, which sends to a service that can't be had here. It
 * holds only the members the app calls and sends nothing: each thing it records is written to
 * logcat under the tag "Analytics".
 */
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class a {
    static final String TAG = "Analytics";
    private static boolean sessionRunning;

    /** Starts the session, then tells the listener. */
    public static void a(b listener) {
        sessionRunning = true;
        record("session started");
        listener.a();
    }

    /** Whether a session is running. */
    public static boolean a() {
        return sessionRunning;
    }

    /** Records an event with its parameters. */
    public static void a(String event, Map<String, String> parameters) {
        record("event " + event + " " + parameters);
    }

    /** Records a session parameter. */
    public static void a(String name, String value) {
        record("parameter " + name + "=" + value);
    }

    /** Flushes what was recorded. */
    public static void b() {
        record("flush");
    }

    private static void record(String what) {
        Log.i(TAG, what);
    }
}
