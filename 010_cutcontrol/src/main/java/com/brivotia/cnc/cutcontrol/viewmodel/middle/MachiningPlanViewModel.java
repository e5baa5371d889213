/*
 * Links the machining-plan view to program execution, run-from-line set-up and MDI input. Most
 * methods hand their arguments to MachiningPlanManager, RunFromLineManager, MultiProgramManager or
 * ProbeWarningManager and return the result unchanged. Two properties are derived locally, and
 * both stay at their false defaults until initialize() runs. singleBlockModeEngaging turns on when
 * single block mode is enabled during execution and turns off once the machine reports HOLD_0.
 * actionsAvailable mirrors the inverse of the executing flag. runMDIProgram turns typed lines into
 * a temporary file, which then runs like any other program.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.middle;

import com.brivotia.cnc.machines.firecontrol.utils.WaitUtil;
import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ProbeWarningManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.program.RunFromLineManager;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.program.ProgramLine;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;

import javax.inject.Inject;

/**
 * This ViewModel handles actions related to a machining plan. This includes running from a line, resetting the program, single block mode, etc.
 */
public class MachiningPlanViewModel implements ViewModel {

	/**
	 * True from the moment single block mode is switched on during a running program until the
	 * machine state reaches HOLD_0.
	 */
	private final BooleanProperty singleBlockModeEngaging = new SimpleBooleanProperty();
	/**
	 * Bound in initialize(), so it can only change through that binding afterwards; in JavaFX,
	 * setting a bound property throws.
	 */
	private final BooleanProperty actionsAvailable = new SimpleBooleanProperty();
	/**
	 * True while a line of the manual data input has focus.
	 */
	private final BooleanProperty mdiInFocus = new SimpleBooleanProperty();

	private final ProbeWarningManager probeWarningManager;
	private final MachiningPlanManager machiningPlanManager;
	private final MachineStatusManager machineStatusManager;
	private final MultiProgramManager multiProgramManager;
	private final RunFromLineManager runFromLineManager;

	@Inject
	public MachiningPlanViewModel(ProbeWarningManager probeWarningManager, final MachiningPlanManager machiningPlanManager, final MachineStatusManager machineStatusManager,
			final MultiProgramManager multiProgramManager, final RunFromLineManager runFromLineManager) {
		this.probeWarningManager = probeWarningManager;
		this.machiningPlanManager = machiningPlanManager;
		this.machineStatusManager = machineStatusManager;
		this.multiProgramManager = multiProgramManager;
		this.runFromLineManager = runFromLineManager;
	}

	/**
	 * Must run once before the view relies on the derived properties; without it, neither property
	 * ever leaves false.
	 */
	@FXML
	public void initialize() {
		// Each change of the manager's single-block property, whether on or off, goes through
		// onSingleBlockModeChanged.
		EasyBind.subscribe((ObservableValue<Boolean>) singleBlockModeProperty(), this::onSingleBlockModeChanged);
		// A second path back to false: any report of HOLD_0 clears the flag, whether or not a wait
		// is pending.
		EasyBind.subscribe(machineStatusManager.stateProperty(), state -> {
			if (state == GrblState.HOLD_0) {
				singleBlockModeEngaging.set(false);
			}
		});
		// Example: programExecuting true gives false, and once execution ends it flips to true
		// with no further code.
		actionsAvailable.bind(machiningPlanManager.programExecutingProperty().not());
	}

	/**
	 * Example: enabling while a program executes sets true; enabling while idle, or disabling,
	 * sets false. Every call also registers a wait that clears the flag once the state equals
	 * HOLD_0.
	 */
	private void onSingleBlockModeChanged(final boolean singleBlockMode) {
		singleBlockModeEngaging.set(singleBlockMode && machiningPlanManager.isProgramExecuting());
		WaitUtil.waitUntil(machineStatusManager.stateProperty()).equalsTo(GrblState.HOLD_0).andThen(() -> singleBlockModeEngaging.set(false));
	}

	public boolean checkProbeUsed() {
		return this.probeWarningManager.checkProbeUsed();
	}

	public void clearProbeUsed() {
		this.probeWarningManager.clearProbeUsed();
	}

	public void runProgram(final ObservableCutControlProgram program) {
		this.machiningPlanManager.executeProgram(program);
	}

	/**
	 * Writes the MDI lines to a temporary file and runs it as a program through the machining plan
	 * manager, with the same start conditions as a loaded program.
	 */
	public void runMDIProgram(final String[] lines) throws IOException {
		// createTempFile gives each MDI run its own file with a unique name, so earlier runs are
		// not overwritten.
		final File file = File.createTempFile("mdi", ".nc");
		// The file is kept for the life of the JVM, so it is still there while the program streams
		// from it, and is removed on normal exit.
		file.deleteOnExit();
		// Each array element becomes one line with a line separator, in UTF-8. An empty array
		// produces an empty file, which is still executed.
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		this.machiningPlanManager.executeProgram(new ObservableCutControlProgram(file, "MDI"));
	}

	public void setMdiInFocus(final boolean mdiInFocus) {
		this.mdiInFocus.set(mdiInFocus);
	}

	/**
	 * The run-from-line methods below each hand their arguments to RunFromLineManager and return
	 * its answer without change.
	 */
	public void generateRunFromLine(final ProgramLine line) {
		this.runFromLineManager.generateRunFromLine(line);
	}

	public void resetProgram(final ObservableCutControlProgram program) {
		this.runFromLineManager.resetProgram(program);
	}

	public boolean isSpindleSpeedPresent(final ProgramLine programLine) {
		return this.runFromLineManager.isSpindleSpeedPresent(programLine);
	}

	public boolean isUnitWordPresent(final ProgramLine programLine) {
		return this.runFromLineManager.isUnitWordPresent(programLine);
	}

	public boolean isCoordinateSystemWordPresent(final ProgramLine programLine) {
		return this.runFromLineManager.isCoordinateSystemWordPresent(programLine);
	}

	public boolean isInAbsoluteCoordinates(final ProgramLine programLine) {
		return this.runFromLineManager.isInAbsoluteCoordinates(programLine);
	}

	/**
	 * Returns the value RunFromLineManager computes for the program; the same holds for the Y, Z
	 * and spindle-speed getters below.
	 */
	public double getStartingX(final ObservableCutControlProgram program) {
		return this.runFromLineManager.getStartingX(program);
	}

	public double getStartingY(final ObservableCutControlProgram program) {
		return this.runFromLineManager.getStartingY(program);
	}

	public double getStartingZ(final ObservableCutControlProgram program) {
		return this.runFromLineManager.getStartingZ(program);
	}

	public double getStartingSpindleSpeed(final ObservableCutControlProgram program) {
		return this.runFromLineManager.getStartingSpindleSpeed(program);
	}

	/**
	 * Each check below pairs with the send method that follows it. The send methods take an
	 * afterSuccess callback that goes only to the manager.
	 */
	public boolean isXYAndModalStateCorrect(final ObservableCutControlProgram program) {
		return this.runFromLineManager.isXYAndModalStateCorrect(program);
	}

	public void sendModalStateAndXYPosition(final ObservableCutControlProgram program, final Runnable afterSuccess) {
		this.runFromLineManager.sendModalStateAndXYPosition(program, afterSuccess);
	}

	public boolean isSpindleAndCoolantEnabled(final ObservableCutControlProgram program) {
		return this.runFromLineManager.isSpindleAndCoolantEnabled(program);
	}

	public void sendSpindleAndCoolantCommands(final ObservableCutControlProgram program, final Runnable afterSuccess) {
		this.runFromLineManager.sendSpindleAndCoolantCommands(program, afterSuccess);
	}

	public boolean isZAxisAligned(final ObservableCutControlProgram program) {
		return this.runFromLineManager.isZAxisAligned(program);
	}

	/**
	 * Forwards to RunFromLineManager.sendZAxisSetUpCommands. afterSuccess is handed on unchanged;
	 * this class never runs it itself.
	 */
	public void sendZAxisSetUpCommands(final ObservableCutControlProgram program, final Runnable afterSuccess) {
		this.runFromLineManager.sendZAxisSetUpCommands(program, afterSuccess);
	}

	public void cancelRunFrom() {
		this.runFromLineManager.cancelRunFrom();
	}

	/**
	 * This is the manager's property itself, so a write here reaches other users of the manager
	 * and also fires onSingleBlockModeChanged through the subscription made in initialize.
	 */
	public BooleanProperty singleBlockModeProperty() {
		return machiningPlanManager.singleBlockModeProperty();
	}

	/**
	 * The property is driven internally by this class, yet it is returned writable.
	 */
	public BooleanProperty singleBlockModeEngagingProperty() {
		return singleBlockModeEngaging;
	}

	public BooleanProperty actionsAvailableProperty() {
		return actionsAvailable;
	}

	/**
	 * Read-only, because whether run-from-line is possible is decided only inside
	 * RunFromLineManager.
	 */
	public ReadOnlyBooleanProperty runFromLinePossibleProperty() {
		return this.runFromLineManager.runFromLinePossibleProperty();
	}

	/**
	 * The manager's live list; changes appear in any view bound to it.
	 */
	public ObservableList<ObservableCutControlProgram> getPrograms() {
		return this.multiProgramManager.getPrograms();
	}

	/**
	 * The selected line and program belong to MachiningPlanManager, so selections made here are
	 * shared with everything else that uses that manager.
	 */
	public ObjectProperty<ProgramLine> selectedLineProperty() {
		return this.machiningPlanManager.selectedLineProperty();
	}

	public ObservableCutControlProgram getSelectedProgram() {
		return this.machiningPlanManager.getSelectedProgram();
	}

	public ObjectProperty<ObservableCutControlProgram> selectedProgramProperty() {
		return this.machiningPlanManager.selectedProgramProperty();
	}
}
