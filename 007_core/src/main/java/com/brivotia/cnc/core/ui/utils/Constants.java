/*
 * Holds the string identifiers used by the UI in two groups. ACTION_ names are requests, such as
 * showing a view or popup, starting a firmware update or moving focus. EVENT_ names report things
 * that have happened, such as program, jog, homing, firmware-update or update-check progress. The
 * class has only these constants and no state or methods. The string value, not the field name, is
 * the identifier.
 */
package com.brivotia.cnc.core.ui.utils;

/**
 * Every field is a compile-time constant String, so Java copies its value into each class that
 * reads it; after changing a value, recompile every user or it keeps the old string.
 */
public final class Constants {
    // Actions
    public static final String ACTION_CHANGE_PROGRAM_SPEED = "change-program-speed";
    public static final String ACTION_DISABLE_AABB_VISIBILITY = "disable-aabb-visibility";
    public static final String ACTION_ENABLE_AABB_VISIBILITY = "enable-aabb-visibility";
    public static final String ACTION_GO_TO_ZERO = "go-to-zero";
    public static final String ACTION_REQUEST_MACHINE_FIRMWARE_UPDATE = "request-machine-firmware-update";
    public static final String ACTION_REQUEST_MODULE_FIRMWARE_UPDATE = "request-module-firmware-update";
    public static final String ACTION_RUN_FROM_LINE = "run-from-line";
    public static final String ACTION_RUN_FROM_LOOP = "run-from-loop";
    public static final String ACTION_SELECT_ORIGIN_POINT = "select-origin-point";
    public static final String ACTION_SHOW_BULLETIN = "show-bulletin";
    /**
     * The value is "show-compatibility-error" while the name speaks of a conversion alert;
     * matching is done on the value.
     */
    public static final String ACTION_SHOW_PROGRAM_CONVERSION_ALERT = "show-compatibility-error";
    public static final String ACTION_SHOW_FIRMWARE_UPDATE_ALERT = "show-firmware-update-alert";
    public static final String ACTION_SHOW_THC_SETTINGS = "show-thc-settings";
    public static final String ACTION_SWITCH_THC_CONTROL = "switch-thc-control";
    /**
     * This action value differs from the event value "program-line-selected", so the two never
     * collide even though they concern the same selection.
     */
    public static final String ACTION_SELECT_PROGRAM_LINE = "select-program-line";
    public static final String ACTION_RESERVE_FOCUS = "reserve-focus";
    public static final String ACTION_FREE_FOCUS = "free-focus";
    public static final String ACTION_SHOW_THC_HEALTH_CHECK_WIZARD = "show-thc-health-check-wizard";
    public static final String ACTION_SHOW_CONNECTION_HELP = "show-connection-help";
    public static final String ACTION_SHOW_MANUAL_TORCH_FAILED_ALERT = "show-manual-torch-failed-alert";
    public static final String ACTION_SHOW_ABOUT_VIEW = "show-about-view";
    public static final String ACTION_SHOW_THC_DRIVER_VIEW = "show-thc-driver-view";
    /**
     * The value has no "-view" suffix, unlike "show-about-view" and "show-thc-driver-view", so it
     * cannot be derived from the constant name.
     */
    public static final String ACTION_SHOW_MACHINE_CONFIGURATION_VIEW = "show-machine-configuration";
    public static final String ACTION_REQUEST_MAIN_FOCUS = "request-main-focus";
    public static final String ACTION_REQUEST_APPLICATION_UPDATE = "request-application-update";
    public static final String ACTION_SHOW_POPUP = "show-popup";
    public static final String ACTION_SHOW_ERROR_POPUP = "show-error-popup";
    public static final String ACTION_HIDE_POPUP = "hide-popup";
    /**
     * The value is "uncaught-exception", not a crash-report wording.
     */
    public static final String ACTION_SHOW_CRASH_REPORT = "uncaught-exception";

    // Events
    public static final String EVENT_ALARM = "alarm";
    /**
     * All event values are distinct from one another and from every action value above, so one
     * string never names both an action and an event; keep it that way when adding entries.
     */
    public static final String EVENT_ALERT_CLEARED = "alert-cleared";
    public static final String EVENT_APPLICATION_CLOSE_REQUESTED = "application-close-requested";
    public static final String EVENT_AXIS_VALUE_ERROR = "axis-value-error";
    public static final String EVENT_CONVERSION_OK = "conversion-ok";
    public static final String EVENT_DIMENSIONS_UPDATED = "dimensions-updated";
    public static final String EVENT_EMAIL_ERROR = "email-error";
    public static final String EVENT_EMAIL_OK = "email-ok";
    public static final String EVENT_FIRMWARE_UPDATE_STARTED = "firmware-update-started";
    /**
     * Failure maps to "firmware-update-error" and success to "firmware-updated-ok", which are two
     * different word forms, so neither value can be built from the other.
     */
    public static final String EVENT_FIRMWARE_UPDATE_FAILURE = "firmware-update-error";
    public static final String EVENT_FIRMWARE_UPDATE_SUCCESS = "firmware-updated-ok";
    public static final String EVENT_JOG_FINISHED = "jog-finished";
    public static final String EVENT_JOG_STARTED = "jog-started";
    public static final String EVENT_PROGRAM_CANCELLED = "program-cancelled";
    public static final String EVENT_PROGRAM_ERROR = "program-error";
    public static final String EVENT_PROGRAM_FINISHED = "program-finished";
    public static final String EVENT_PROGRAM_LINE_SELECTED = "program-line-selected";
    public static final String EVENT_PROGRAM_LOADING_FINISHED = "program-loading-finished";
    public static final String EVENT_PROGRAM_PARSING_FINISHED = "program-parsing-finished";
    public static final String EVENT_PROGRAM_VALIDATION_FAILED = "program-validation-failed";
    public static final String EVENT_PROGRAM_CHECK_FAILED = "program-check-failed";
    public static final String EVENT_PROGRAM_INCOMPATIBLE = "program-incompatible";
    public static final String EVENT_PROGRAM_PARSING_STARTED = "program-parsing-started";
    public static final String EVENT_PROGRAM_SAVED_ERROR = "program-saved-error";
    public static final String EVENT_PROGRAM_SAVED_OK = "program-saved-ok";
    public static final String EVENT_PROGRAM_STARTED = "program-started";
    public static final String EVENT_MACHINE_DISCONNECTED_DURING_EXECUTION = "machine-disconnected-during-execution";
    public static final String EVENT_THC_ERROR = "thc-error";
    public static final String EVENT_PATTERNING_STARTED = "patterning-started";
    public static final String EVENT_PATTERNING_FINISHED = "patterning-finished";
    public static final String EVENT_HOMING_STARTED = "homing-started";
    public static final String EVENT_HOMING_FINISHED = "homing-finished";
    public static final String EVENT_SCENE_CLICKED = "scene-clicked";
    public static final String EVENT_UNIT_CHANGED = "unit-changed";
    public static final String EVENT_UPDATE_AVAILABLE = "update-available";
    public static final String EVENT_UPDATE_ERROR = "update-error";
    public static final String EVENT_UPDATE_NOT_AVAILABLE = "update-not-available";
    public static final String EVENT_WENT_TO_ZERO = "went-to-zero";
    public static final String EVENT_VISUALIZER_READY = "visualizer-ready";
    /**
     * The value says "created" although the name says shown.
     */
    public static final String EVENT_MAIN_WINDOW_SHOWN = "main-window-created";
}
