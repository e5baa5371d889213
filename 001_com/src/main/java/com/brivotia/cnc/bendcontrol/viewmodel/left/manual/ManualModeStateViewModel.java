/*
 * Exposes the manual-mode state held by ManualModeStateModel to the view as a read-only property,
 * passing the model's own property through unchanged.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.manual;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

public class ManualModeStateViewModel implements ViewModel {

    private final ManualModeStateModel manualModeStateModel;

    @Inject
    public ManualModeStateViewModel(final ManualModeStateModel manualModeStateModel) {
        this.manualModeStateModel = manualModeStateModel;
    }

    /**
     * Returns the model's property object itself, so listeners in the view attach straight to the
     * model and see each state change.
     */
    public ReadOnlyObjectProperty<ManualModeState> stateProperty() {
        return manualModeStateModel.stateProperty();
    }
}
