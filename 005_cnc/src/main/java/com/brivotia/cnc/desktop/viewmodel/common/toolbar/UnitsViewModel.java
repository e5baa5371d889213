/*
 * Gives the unit selector its choices and binds the selection straight to the user settings, then
 * broadcasts the unit through the notification center so other view models can follow it.
 * initialize must run after injection, since it uses the field-injected notification center.
 */
package com.brivotia.cnc.desktop.viewmodel.common.toolbar;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.application.json.UserSettings;
import com.brivotia.cnc.services.api.SettingsService;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

/**
 * ViewModel of the unit selector. The selected unit is the user setting; each change is published
 * as "unit-changed" with the unit, and the saved unit once after startup.
 */
public class UnitsViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    /**
     * Every Unit constant, in declaration order, as the selector's choices.
     */
    private final ObjectProperty<ObservableList<Unit>> units =
            new SimpleObjectProperty<>(FXCollections.observableArrayList(Unit.values()));

    private final UserSettings userSettings;

    @Inject
    public UnitsViewModel(final SettingsService settingsService) {
        this.userSettings = settingsService.getUserSettings();
    }

    public void initialize() {
        userSettings.selectedUnitProperty().addListener((observable, oldUnit, newUnit) ->
                notificationCenter.publish("unit-changed", newUnit));
        // Deferred with runLater so the saved unit goes out once after the current FX-thread work,
        // reaching subscribers that register later in that same pass; the listener above only
        // fires on changes.
        Platform.runLater(() -> notificationCenter.publish("unit-changed", userSettings.getSelectedUnit()));
    }

    public ObjectProperty<ObservableList<Unit>> unitsProperty() {
        return units;
    }

    public ObjectProperty<Unit> selectedUnitProperty() {
        return userSettings.selectedUnitProperty();
    }
}
