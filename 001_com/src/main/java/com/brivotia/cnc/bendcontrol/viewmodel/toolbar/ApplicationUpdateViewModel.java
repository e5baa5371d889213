/*
 * Adapts the application update model for the toolbar view. Commands and state such as the update
 * flag, the log message, and the success or failure events are forwarded straight to the model.
 * Progress and the current step are copied into local properties by a listener that initialize
 * registers. The remote settings model is consulted only for the internet check.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.model.update.ApplicationUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class ApplicationUpdateViewModel implements ViewModel {
    private final ApplicationUpdateModel applicationUpdateModel;
    private final RemoteSettingsModel remoteSettingsModel;

    /**
     * Stays at 0.0, with the step at null, until initialize has subscribed and the first progress
     * event arrives.
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    private final ObjectProperty<UpdateStep> currentStep = new SimpleObjectProperty<>();

    @Inject
    public ApplicationUpdateViewModel(
            ApplicationUpdateModel applicationUpdateModel, RemoteSettingsModel remoteSettingsModel) {
        this.applicationUpdateModel = applicationUpdateModel;
        this.remoteSettingsModel = remoteSettingsModel;
    }

    @FXML
    public void initialize() {
        initListeners();
    }

    private void initListeners() {
        // Each progress event carries both values, and progress is written before the step, so a
        // listener on the step already sees the matching progress.
        applicationUpdateModel.onUpdatingProgress().subscribeFXThread(eventData -> {
            progress.set(eventData.progress());
            currentStep.set(eventData.updateStep());
        });
    }

    public void updateApplication() {
        // Outcomes are observed through the progress listener and the success and failure events
        // exposed below.
        applicationUpdateModel.updateFromUrl();
    }

    public boolean updateAvailable() {
        // Reads the current value of the model's flag, the same one returned by
        // updateAvailableProperty.
        return updateAvailableProperty().get();
    }

    public boolean internetConnectionAvailable() {
        return remoteSettingsModel.internetConnectionAvailable();
    }

    public Event<Void> onSuccessfulUpdate() {
        return applicationUpdateModel.onSuccessUpdate();
    }

    public Event<Void> onFailedUpdate() {
        return applicationUpdateModel.onFailedUpdate();
    }

    public BooleanProperty updateAvailableProperty() {
        // Returns the model's writable property itself, so a set or bind here changes the model's
        // state.
        return applicationUpdateModel.updateAvailableProperty();
    }

    public ReadOnlyDoubleProperty progressProperty() {
        return progress;
    }

    public ReadOnlyObjectProperty<UpdateStep> updateStepProperty() {
        return currentStep;
    }

    public ReadOnlyStringProperty logMessageProperty() {
        return applicationUpdateModel.updateLogMessageProperty();
    }
}
