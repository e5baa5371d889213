/*
 * Gives the probing panel one place to start probing cycles, read probe settings and watch probe
 * events, and keeps no state beyond its four manager references. Start and toggle requests go to
 * TouchProbeManager, which also supplies the test-mode and expanded flags and both events. The
 * numeric settings come from TouchProbeSettingsManager as writable properties, so a view binding
 * to them edits the stored settings directly. The active coordinate system is read-only, and the
 * homed check returns a single value rather than an observable.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.TouchProbeManager;
import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

/**
 * This ViewModel is used for probing the machine.
 */
public class TouchProbeViewModel implements ViewModel {

	private final TouchProbeSettingsManager touchProbeSettingsManager;
	private final TouchProbeManager touchProbeManager;
	private final CoordinateSystemManager coordinateSystemManager;
	private final MachineManager machineManager;

	@Inject
	public TouchProbeViewModel(final TouchProbeSettingsManager touchProbeSettingsManager, final TouchProbeManager touchProbeManager, final CoordinateSystemManager coordinateSystemManager,
			final MachineManager machineManager) {
		this.touchProbeSettingsManager = touchProbeSettingsManager;
		this.touchProbeManager = touchProbeManager;
		this.coordinateSystemManager = coordinateSystemManager;
		this.machineManager = machineManager;
	}

	public void startAxisProbing(final Direction probingDirection) {
		this.touchProbeManager.startAxisProbing(probingDirection);
	}

	/**
	 * Both multipliers are passed on unchanged; this class sets no range for them.
	 */
	public void startCornerProbing(final double directionMultiplierX, final double directionMultiplierY) {
		this.touchProbeManager.startCornerProbing(directionMultiplierX, directionMultiplierY);
	}

	public void startBossProbing() {
		this.touchProbeManager.startBossProbing();
	}

	public void startBoreProbing() {
		this.touchProbeManager.startBoreProbing();
	}

	/**
	 * Nothing here flips the flag itself; the manager does, and views see the result through
	 * testModeActiveProperty.
	 */
	public void toggleTestMode() {
		this.touchProbeManager.toggleTestMode();
	}

	/**
	 * Returns the manager's own event object, so every subscriber shares the same notifications.
	 */
	public Event<Void> onProbeModuleCloseRequested() {
		return touchProbeManager.onProbeModuleCloseRequested();
	}

	public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
		return coordinateSystemManager.coordinateSystemProperty();
	}

	/**
	 * Returns the settings manager's property rather than a copy, so a write from the view changes
	 * the stored setting. The same holds for the three settings properties below.
	 */
	public DoubleProperty maxSeekDistanceProperty() {
		return touchProbeSettingsManager.maxSeekDistanceProperty();
	}

	public DoubleProperty cornerProbeBoundingBoxProperty() {
		return touchProbeSettingsManager.cornerProbeBoundingBoxProperty();
	}

	public DoubleProperty bossEstimateDiameterProperty() {
		return touchProbeSettingsManager.bossEstimateDiameterProperty();
	}

	public DoubleProperty bossRetractClearanceProperty() {
		return touchProbeSettingsManager.bossRetractClearanceProperty();
	}

	public BooleanProperty testModeActiveProperty() {
		return touchProbeManager.testModeActiveProperty();
	}

	/**
	 * Writable, so a view can both show and change whether the probe module is expanded in the
	 * manager.
	 */
	public BooleanProperty probeModuleExpandedProperty() {
		return touchProbeManager.probeModuleExpandedProperty();
	}

	/**
	 * This is a single read at call time and does not update, so callers must ask again after
	 * homing.
	 */
	public boolean getMachineHomed() {
		return this.machineManager.getMachineHomed();
	}

	public Event<Void> onProbeUnexpectedlyTripped() {
		return this.touchProbeManager.onProbeUnexpectedlyTripped();
	}
}
