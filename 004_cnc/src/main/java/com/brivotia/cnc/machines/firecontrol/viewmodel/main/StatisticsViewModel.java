/*
 * Exposes the statistics model's pierce count and torch-on time to a view as read-only mirrors,
 * and lets the view reset them only while no program is executing. The constructor just stores the
 * two models, and initialize must run before the properties carry any values. reset passes
 * straight through to the statistics model.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.StatisticsModel;

import de.saxsys.mvvmfx.ViewModel;

import java.time.Duration;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

/**
 * Statistics view model
 */
public class StatisticsViewModel implements ViewModel {

    private final IntegerProperty pierceCount = new SimpleIntegerProperty();
    private final ObjectProperty<Duration> torchOnTime = new SimpleObjectProperty<>();

    /**
     * True exactly when the execution model reports no execution, so a view can use it to enable
     * the reset action.
     */
    private final BooleanProperty resetAllowed = new SimpleBooleanProperty();

    private final StatisticsModel statisticsModel;
    private final ExecutionModel executionModel;

    @Inject
    public StatisticsViewModel(StatisticsModel statisticsModel, ExecutionModel executionModel) {
        this.statisticsModel = statisticsModel;
        this.executionModel = executionModel;
    }

    public void initialize() {
        pierceCount.bind(statisticsModel.pierceCountProperty());
        torchOnTime.bind(statisticsModel.torchOnTimeProperty());

        // reset does not check this flag itself, so the guard is left to whoever calls reset.
        resetAllowed.bind(executionModel.executingProperty().not());
    }

    public void reset() {
        statisticsModel.reset();
    }

    public BooleanProperty resetAllowedProperty() {
        return resetAllowed;
    }

    public IntegerProperty pierceCountProperty() {
        return pierceCount;
    }

    public ObjectProperty<Duration> torchOnTimeProperty() {
        return torchOnTime;
    }
}
