/*
 * Keeps an in-memory list of AlertData entries and publishes "alert-queue-changed" on the
 * NotificationCenter after each add, removal or clear, so listeners re-read the list; reads and
 * removals both work on the last-added entry, giving newest-first order.
 */
package com.brivotia.cnc.cutcontrol.manager;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AlertManager {

    private static final Logger LOGGER = LogManager.getLogger(AlertManager.class);
    /**
     * Entries are appended in arrival order, so the last index holds the newest alert.
     */
    List<AlertData> alertQueue = new ArrayList<>();

    private final NotificationCenter notificationCenter;

    /**
     * Tracks recent alerts and notifies the UI when the alert queue changes
     */
    @Inject
    public AlertManager(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
        initialize();
    }

    private void initialize() {
        initBindings();
    }

    private void initBindings() {
    }

    public void AddToQueue(AlertData data) {
        alertQueue.add(data);
        notificationCenter.publish("alert-queue-changed");
    }

    /**
     * Drops the newest entry and also publishes "remove-most-recent"; on an empty list nothing is
     * published and false is returned.
     */
    public Boolean RemoveFirstInQueue() {
        if (!alertQueue.isEmpty()) {
            alertQueue.remove(alertQueue.size()-1);
            notificationCenter.publish("alert-queue-changed");
            notificationCenter.publish("remove-most-recent");
            return true;
        }
        return false;
    }

    public void ClearQueue() {
        alertQueue.clear();
        notificationCenter.publish("alert-queue-changed");
    }

    public AlertData GetFirstInQueue() {
        if (!alertQueue.isEmpty()) {
            return alertQueue.get(alertQueue.size()-1);
        }
        // Never returns null: an empty list yields a new placeholder whose level is NONE.
        return new AlertData("", AlertData.AlertLevel.NONE);
    }
}
