/*
 * Holds the string identifiers for actions and events in one final class, grouped by an ACTION_ or
 * EVENT_ prefix. Every field is a public static final String initialized with a literal, so each
 * is a compile-time constant copied into the classes that use it. A changed value takes effect
 * only after those classes are recompiled too.
 */
package com.brivotia.cnc.desktop.utils;

/**
 * Application constant values.
 */
public final class Constants {

    /**
     * Each value is distinct from every other value in the class, so no two constants collide when
     * compared as strings. A new entry must keep that and follow the lowercase hyphenated form.
     */
    public static final String ACTION_CHANGE_PROGRAM_SPEED = "change-program-speed";
    public static final String ACTION_DISABLE_MANUAL_TORCH = "disable-manual-torch";
    public static final String ACTION_ERROR_MESSAGE = "error-message";
    public static final String ACTION_PROGRAM_RESET = "program-reset";
    public static final String ACTION_REQUEST_MAIN_FOCUS = "request-main-focus";
    public static final String ACTION_RUN_FROM_HERE = "run-from-here";
    public static final String ACTION_SELECT_MANUAL_TORCH = "select-manual-torch";
    public static final String ACTION_SHOW_THC_SETTINGS = "show-thc-settings";

    /**
     * Machine and module events come in parallel sets: connection error, connection OK,
     * disconnected, status reported and ready. The module has one extra settings-ready event.
     */
    public static final String EVENT_ALARM = "alarm";
    public static final String EVENT_ALERT_CLEARED = "alert-cleared";
    public static final String EVENT_APPLICATION_CLOSE_REQUESTED = "application-close-requested";
    public static final String EVENT_DEVICES_UPDATED = "devices-updated";
    public static final String EVENT_DIMENSIONS_UPDATED = "dimensions-updated";
    public static final String EVENT_MACHINE_CONNECTION_ERROR = "machine-connection-error";
    public static final String EVENT_MACHINE_CONNECTION_OK = "machine-connection-ok";
    public static final String EVENT_MACHINE_DISCONNECTED = "machine-disconnected";
    public static final String EVENT_MACHINE_READY = "machine-ready";
    public static final String EVENT_MACHINE_STATUS_REPORTED = "machine-status-reported";
    public static final String EVENT_MODULE_CONNECTION_ERROR = "module-connection-error";
    public static final String EVENT_MODULE_CONNECTION_OK = "module-connection-ok";
    public static final String EVENT_MODULE_DISCONNECTED = "module-disconnected";
    public static final String EVENT_MODULE_STATUS_REPORTED = "module-status-reported";
    public static final String EVENT_MODULE_READY = "module-ready";
    public static final String EVENT_MODULE_SETTINGS_READY = "module-settings-ready";
    public static final String EVENT_PROGRAM_CANCELLED = "program-cancelled";
    public static final String EVENT_PROGRAM_FINISHED = "program-finished";
    public static final String EVENT_PROGRAM_LINE_EXECUTED = "program-line-executed";
    public static final String EVENT_PROGRAM_LINE_SELECTED = "program-line-selected";
    public static final String EVENT_PROGRAM_PARSING_CANCELLED = "program-parsing-cancelled";
    public static final String EVENT_PROGRAM_PARSING_FINISHED = "program-parsing-finished";
    public static final String EVENT_PROGRAM_PARSING_STARTED = "program-parsing-started";
    public static final String EVENT_PROGRAM_PAUSED = "program-paused";
    public static final String EVENT_PROGRAM_RESUMED = "program-resumed";
    public static final String EVENT_PROGRAM_STARTED = "program-started";
    public static final String EVENT_SCENE_CLICKED = "scene-clicked";
    public static final String EVENT_UNCAUGHT_EXCEPTION = "uncaught-exception";
    public static final String EVENT_UNIT_CHANGED = "unit-changed";
    public static final String EVENT_UPDATE_ERROR = "update-error";
    public static final String EVENT_UPDATE_AVAILABLE = "update-available";
    public static final String EVENT_UPDATE_NOT_AVAILABLE = "update-not-available";

    /**
     * These two values use an underscore where every other value uses hyphens, so anything
     * matching them by literal string must use this exact form.
     */
    public static final String EVENT_EMAIL_OK = "email_ok";
    public static final String EVENT_EMAIL_ERROR = "email_error";
}
