/*
 * Exposes the back gauge controller state and four limit switch flags to the status bar. Each
 * accessor returns the status model's own read-only property rather than a copy, so view bindings
 * follow the model's updates directly. The class holds no state of its own.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.expcore.grbl.GrblState;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

public class BackGaugeStatusBarViewModel implements ViewModel {
    private final BackGaugeStatusModel backGaugeStatusModel;

    @Inject
    public BackGaugeStatusBarViewModel(BackGaugeStatusModel backGaugeStatusModel) {
        this.backGaugeStatusModel = backGaugeStatusModel;
    }

    /**
     * The same property instance on every call, so binding to it repeatedly observes one source.
     */
    public ReadOnlyObjectProperty<GrblState> stateProperty() {
        return backGaugeStatusModel.stateProperty();
    }

    /**
     * Read-only so the view can observe the X1 switch but never set it; the same holds for the X2,
     * R1 and R2 accessors below.
     */
    public ReadOnlyBooleanProperty limitSwitchX1ActiveProperty() {
        return backGaugeStatusModel.limitSwitchX1ActiveProperty();
    }

    public ReadOnlyBooleanProperty limitSwitchX2ActiveProperty() {
        return backGaugeStatusModel.limitSwitchX2ActiveProperty();
    }

    public ReadOnlyBooleanProperty limitSwitchR1ActiveProperty() {
        return backGaugeStatusModel.limitSwitchR1ActiveProperty();
    }

    public ReadOnlyBooleanProperty limitSwitchR2ActiveProperty() {
        return backGaugeStatusModel.limitSwitchR2ActiveProperty();
    }
}
