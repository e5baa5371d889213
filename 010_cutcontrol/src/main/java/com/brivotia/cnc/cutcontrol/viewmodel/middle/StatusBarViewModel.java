/*
 * Feeds the status bar by passing on machine-status and settings properties and by keeping one
 * local elapsed-time property. Spindle, coolant, probe, limit-switch and GRBL state values come
 * read-only from MachineStatusManager. The hard-limits flag comes writable from
 * MachineSettingsManager. elapsedTime keeps its constructor value until initialize() binds it to
 * the statistics manager's execution time, and after that it follows that source.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.middle;

import com.brivotia.cnc.cutcontrol.manager.StatisticsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;

import de.saxsys.mvvmfx.ViewModel;

import java.time.Duration;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

/**
 * This ViewModel handles displaying the status.
 */
public class StatusBarViewModel implements ViewModel {

	/**
	 * The initial duration is visible only until initBindings replaces it with the bound value.
	 */
	private final ObjectProperty<Duration> elapsedTime = new SimpleObjectProperty<Duration>(Duration.ofMinutes(2445));

	private final MachineStatusManager machineStatusManager;
	private final MachineSettingsManager machineSettingsManager;
	private final StatisticsManager statisticsManager;

	@Inject
	public StatusBarViewModel(final MachineStatusManager machineStatusManager, final MachineSettingsManager machineSettingsManager, final StatisticsManager statisticsManager) {
		this.machineStatusManager = machineStatusManager;
		this.machineSettingsManager = machineSettingsManager;
		this.statisticsManager = statisticsManager;
	}

	/**
	 * Nothing is bound until this runs, so before it the status bar shows the initial duration.
	 */
	public void initialize() {
		initBindings();
	}

	/**
	 * Package-private so tests can set up bindings without going through initialize().
	 */
	void initBindings() {
		// A unidirectional bind: any later set() on elapsedTime would throw, and rebinding
		// replaces this source.
		this.elapsedTime.bind(this.statisticsManager.executionTimeProperty());
	}

	public ReadOnlyBooleanProperty spindleEnabledProperty() {
		return machineStatusManager.spindleEnabledProperty();
	}

	public ReadOnlyBooleanProperty coolantEnabledProperty() {
		return machineStatusManager.coolantEnabledProperty();
	}

	public ReadOnlyBooleanProperty probeEnabledProperty() {
		return machineStatusManager.probeEnabledProperty();
	}

	/**
	 * The method name differs from the manager's probeInputMuxSelectionProperty, but the property
	 * returned is the same object.
	 */
	public ReadOnlyObjectProperty<ProbeInputMux> probeSelectionProperty() {
		return machineStatusManager.probeInputMuxSelectionProperty();
	}

	public ReadOnlyBooleanProperty limitSwitchXProperty() {
		return machineStatusManager.limitSwitchXActiveProperty();
	}

	public ReadOnlyBooleanProperty limitSwitchY1Property() {
		return machineStatusManager.limitSwitchY1ActiveProperty();
	}

	public ReadOnlyBooleanProperty limitSwitchY2ZProperty() {
		return machineStatusManager.limitSwitchY2ZActiveProperty();
	}

	public ReadOnlyObjectProperty<GrblState> stateProperty() {
		return machineStatusManager.stateProperty();
	}

	/**
	 * Exposed as read-only so the view cannot try to set the bound property.
	 */
	public ReadOnlyObjectProperty<Duration> elapsedTimeProperty() {
		return this.elapsedTime;
	}

	/**
	 * The one writable value here: a view write changes the setting held by
	 * MachineSettingsManager.
	 */
	public BooleanProperty hardLimitsEnabledProperty() {
		return machineSettingsManager.hardLimitsEnabledProperty();
	}
}
