/*
 * Supplies the menu's state: two flags saying whether machine or module firmware may be updated,
 * the visualizer visibility and virtual input mode shared with local settings, and an action that
 * opens the user guide. initialize sets up the bindings; before it runs, both flags are false and
 * the mode is null.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.application.HostServices;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

/**
 * This class is the view model class for the menu. It is bound to the {@link MachineModel}, the
 * {@link ThcModel}, the {@link ExecutionModel} and the settings models.
 */
public class MenuViewModel implements ViewModel {

    private final RemoteSettingsModel remoteSettingsModel;

    private final LocalSettingsModel localSettingsModel;

    private final ExecutionModel executionModel;

    private final MachineModel machineModel;
    
    private final ThcModel thcModel;

    /**
     * Used only by openUserGuide, which passes it the guide address.
     */
    private final HostServices hostServices;

    private final BooleanProperty canUpdateMachine = new SimpleBooleanProperty();

    private final BooleanProperty canUpdateModule = new SimpleBooleanProperty();
    
    private final ObjectProperty<VirtualInputManager.Mode> virtualInputOperatingMode = new SimpleObjectProperty<>();

    @Inject
    public MenuViewModel(LocalSettingsModel localSettingsModel, RemoteSettingsModel remoteSettingsModel,
                         MachineModel machineModel, ThcModel thcModel, ExecutionModel executionModel,
                         HostServices hostServices) {

        this.localSettingsModel = localSettingsModel;
        this.machineModel = machineModel;
        this.thcModel = thcModel;
        this.executionModel = executionModel;

        this.remoteSettingsModel = remoteSettingsModel;

        this.hostServices = hostServices;
    }

    public void initialize() {

        initBindings();
    }

    private void initBindings() {

        // An update is allowed only while its device is connected and nothing is executing. For
        // example, a connected machine with a job executing gives false.
        canUpdateMachine.bind(machineModel.connectedProperty().and(executionModel.executingProperty().not()));
        canUpdateModule.bind(thcModel.connectedProperty().and(executionModel.executingProperty().not()));
        
        // bindBidirectional first copies the settings value into this property; after that, a
        // change on either side propagates to the other.
        virtualInputOperatingMode.bindBidirectional(localSettingsModel.virtualInputModeProperty());
    }

    public void openUserGuide() {

        // The address is read from the remote settings on each call, so a changed setting takes
        // effect the next time the guide is opened.
        hostServices.showDocument(remoteSettingsModel.getUserGuideUrl());
    }

    public BooleanProperty canUpdateMachineProperty() {
        return canUpdateMachine;
    }

    public BooleanProperty canUpdateModuleProperty() {
        return canUpdateModule;
    }

    /**
     * Returns the settings property itself, so toggling it in the view changes the stored setting.
     */
    public BooleanProperty visualizerVisibleProperty() {
        return localSettingsModel.visualizerVisibleProperty();
    }

    public ObjectProperty<VirtualInputManager.Mode> virtualInputOperatingModeProperty() {
        return virtualInputOperatingMode;
    }
}
