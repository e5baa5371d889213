/*
 * Holds the shared manual-mode state as a JavaFX property that starts at DISABLED. It derives from
 * it a running flag that is true while the state's name contains "RUNNING", as with
 * MANUAL_STROKE_RUNNING or MANUAL_MOVE_TO_POSITION_RUNNING, and false for ENABLED or DISABLED.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ManualModeStateModel {
	private static final Logger logger = LogManager.getLogger(ManualModeStateModel.class);

	private final ObjectProperty<ManualModeState> stateProperty = new SimpleObjectProperty<>(ManualModeState.DISABLED);
	private final BooleanProperty runningProperty = new SimpleBooleanProperty();

	@Inject
	public ManualModeStateModel() {
		// Because of this binding, setting runningProperty directly throws, so the flag changes
		// only through setState or clearState.
		runningProperty.bind(EasyBind.wrap(stateProperty).map(manualModeState -> manualModeState.toString().contains("RUNNING")));
	}

	public void clearState() {
		// Resets to DISABLED, while the move-to and stroke models return the state to ENABLED when
		// their operations end.
		stateProperty.set(ManualModeState.DISABLED);
	}

	public void setState(ManualModeState state) {
		stateProperty.set(state);
	}

	public boolean isAnyOperationRunning() {
		return runningProperty.get();
	}

	public ObjectProperty<ManualModeState> stateProperty() {
		return stateProperty;
	}

	public BooleanProperty runningProperty() {
		return runningProperty;
	}
}
