/*
 * Holds six flags for the left column, one for each tab, that say whether selecting that tab is
 * prevented. Each flag is a writable BooleanProperty that starts false and has its own accessor,
 * so views can bind to it or set it directly. The machine and execution models are passed in
 * through the constructor and stored in fields.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.ExecutionModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class ColumnLeftViewModel implements ViewModel {

    private final MachineModel machineModel;
    private final ExecutionModel executionModel;

    /**
     * All six flags start false, the SimpleBooleanProperty default, and keep that value until a
     * caller sets or binds them.
     */
    private final BooleanProperty tabRunSelectionPrevented = new SimpleBooleanProperty();
    private final BooleanProperty tabCreateBendSelectionPrevented = new SimpleBooleanProperty();
    private final BooleanProperty tabPdmSelectionPrevented = new SimpleBooleanProperty();
    private final BooleanProperty tabBackGaugeSelectionPrevented = new SimpleBooleanProperty();
    private final BooleanProperty tabManualModeSelectionPreventedProperty = new SimpleBooleanProperty();
    private final BooleanProperty tabSettingsSelectionPrevented = new SimpleBooleanProperty();


    @Inject
    public ColumnLeftViewModel(MachineModel machineModel, ExecutionModel executionModel) {
        this.machineModel = machineModel;
        this.executionModel = executionModel;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
    }

    public ReadOnlyBooleanProperty programRunningProperty() {
        return null;
    }

    /**
     * The accessors return the property itself rather than a read-only view, so any holder can
     * change a flag and every other observer sees the change.
     */
    public BooleanProperty tabRunSelectionPrevented() {
        return tabRunSelectionPrevented;
    }

    public BooleanProperty tabCreateBendSelectionPrevented() {
        return tabCreateBendSelectionPrevented;
    }

    public BooleanProperty tabPdmSelectionPrevented() {
        return tabPdmSelectionPrevented;
    }

    public BooleanProperty tabBackGaugeSelectionPrevented() {
        return tabBackGaugeSelectionPrevented;
    }

    /**
     * Unlike the other accessors, this one ends in Property, which matches its field name.
     */
    public BooleanProperty tabManualModeSelectionPreventedProperty() {
        return tabManualModeSelectionPreventedProperty;
    }

    public BooleanProperty tabSettingsSelectionPrevented() {
        return tabSettingsSelectionPrevented;
    }

}
