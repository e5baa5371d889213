/*
 * Adapts jogging for the jog pad view: every jog command and jog query is forwarded unchanged to
 * the injected JogManager. The view model owns only one derived flag, joggingAllowed. Once
 * initialize binds it, that flag follows the ExecutionManager's executing operation, so the pad
 * can tell when jog input should be accepted.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.operation.ContinuousJogOperation;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class JogPadViewModel implements ViewModel {

    /**
     * Reads false until initialize binds it; afterwards callers see it only read-only through
     * joggingAllowedProperty.
     */
    private final BooleanProperty joggingAllowed = new SimpleBooleanProperty();
    private final JogManager jogManager;
    private final ExecutionManager executionManager;

    @Inject
    public JogPadViewModel(JogManager jogManager, ExecutionManager executionManager) {
        this.jogManager = jogManager;
        this.executionManager = executionManager;
    }

    /**
     * JogPadViewModel_Factory does not call this, so it must run after construction for
     * joggingAllowed to track execution state.
     */
    @FXML
    public void initialize() {

        // True when nothing is executing (the operation is null) or when the running operation is
        // itself a continuous jog, so a jog in progress does not lock out further jog input; any
        // other running operation yields false.
        joggingAllowed.bind(
                EasyBind.map(executionManager.executingOperationProperty(),
                        operation -> operation == null || operation instanceof ContinuousJogOperation)
        );

    }

    public void stepJog(Direction direction) {
        jogManager.stepJog(direction);
    }

    public void continuousJog(Direction direction) {
        jogManager.continuousJog(direction);
    }

    public void cancelJog() {
        jogManager.cancelJog();
    }

    public void releaseStepJog() {
        jogManager.releaseStepJog();
    }

    public boolean isContinuous() {
        return jogManager.isContinuous();
    }

    public Direction getCurrentJogDirection() {
        return jogManager.getCurrentJogDirection();
    }

    public ReadOnlyObjectProperty<Direction> currentJogDirectionProperty() {
        return jogManager.currentJogDirectionProperty();
    }

    public boolean isJogging() {
        return jogManager.isJogging();
    }

    public ReadOnlyBooleanProperty joggingAllowedProperty() {
        return joggingAllowed;
    }

    public Event<Void> onSoftLimitsReached() {
        return jogManager.onSoftLimitsReached();
    }
}
