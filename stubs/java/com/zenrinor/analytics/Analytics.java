package com.zenrinor.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's analytics client (com.zenrinor.analytics.Analytics), which sends usage
 * events and page views to the maker's analytics service. This stand-in keeps each event in memory,
 * in the order given, as {kind, category, action, label}; nothing leaves the device.
 */
public final class Analytics {

    private static final List<String[]> events = Collections.synchronizedList(new ArrayList<String[]>());

    private Analytics() {
    }

    private static void record(String kind, String category, String action, String label) {
        events.add(new String[]{kind, category, action, label});
    }

    public static void logEvent(String category) {
        record("event", category, null, null);
    }

    public static void logEvent(String category, String action) {
        record("event", category, action, null);
    }

    public static void logEvent(String category, String action, String label) {
        record("event", category, action, label);
    }

    public static void sendEvent(String category, String action) {
        record("event", category, action, null);
    }

    public static void sendEvent(String category, String action, String label) {
        record("event", category, action, label);
    }

    public static void trackEvent(String category, String action, String label) {
        record("event", category, action, label);
    }

    public static void logAction(String page, String action) {
        record("action", page, action, null);
    }

    public static void logPage(String page) {
        record("page", page, null, null);
    }

    public static void logPageView(String page) {
        record("page", page, null, null);
    }

    public static void sendPageView(String page) {
        record("page", page, null, null);
    }

    public static void trackPage(String page) {
        record("page", page, null, null);
    }

    /** The events recorded so far, oldest first. */
    public static List<String[]> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
