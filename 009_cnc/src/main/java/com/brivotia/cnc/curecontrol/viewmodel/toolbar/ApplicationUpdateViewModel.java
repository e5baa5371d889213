/*
 * Connects the application update dialog to ApplicationUpdateModel and RemoteSettingsModel. Update
 * progress arrives as events from the model and is copied into two local properties, progress and
 * currentStep, which the view observes read-only. The other properties and events are handed
 * straight through from the models. initialize() has to run before an update starts, otherwise the
 * local properties stay at 0.0 and null. updateApplication() starts the update, and its outcome is
 * reported through onSuccessfulUpdate or onFailedUpdate.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.model.update.ApplicationUpdateModel;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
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
     * Last reported progress value. It starts at 0.0 and changes only inside the progress
     * listener.
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    private final ObjectProperty<UpdateStep> currentStep = new SimpleObjectProperty<>();


    /* ======================== CONSTRUCTOR ======================== */

    @Inject
    public ApplicationUpdateViewModel(ApplicationUpdateModel applicationUpdateModel, RemoteSettingsModel remoteSettingsModel) {
        this.applicationUpdateModel = applicationUpdateModel;
        this.remoteSettingsModel = remoteSettingsModel;
    }

    @FXML
    public void initialize() {
        initListeners();
    }

    private void initListeners() {
        applicationUpdateModel.onUpdatingProgress()
                .subscribeFXThread(data -> {
                    // The cast expects every payload of this event to be UpdateProgressEventData;
                    // any other type throws ClassCastException in this handler. Progress is
                    // written before the step, so a listener on progress that reads the step still
                    // sees the previous one.
                    var eventData = (UpdateProgressEventData) data;
                    progress.set(eventData.progress());
                    currentStep.set(eventData.updateStep());
                });
    }

    /* ======================== METHODS ======================== */

    public void updateApplication() {
        applicationUpdateModel.updateFromUrl();
    }

    /* ======================== ACCESSORS ======================== */

    public boolean updateAvailable() {
        // Reads the model's property at call time, so the answer reflects the latest value rather
        // than one captured at construction.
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

    /* ======================== PROPERTIES ======================== */


    public BooleanProperty updateAvailableProperty() {
        // Returns the model's writable property without wrapping it, so a value set through it
        // sets that model property.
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
