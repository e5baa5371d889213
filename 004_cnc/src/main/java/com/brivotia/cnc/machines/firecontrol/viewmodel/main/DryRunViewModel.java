/*
 * Backs a dry-run toggle that swaps the loaded program for a generated dry-run version and later
 * restores the original. Read-only flags mirror the program and execution models through bindings
 * made in initialize(), so that method must run before the flags or toggleDryRun are used.
 * Enabling records a pointer to the current program on the caller's thread and then loads the
 * generated program on a background thread. Disabling reloads that recorded pointer, so
 * previousProgram is the only state linking the two steps.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.DryRunGenerator;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class DryRunViewModel implements ViewModel {

	private final BooleanProperty programLoaded = new SimpleBooleanProperty();
	private final BooleanProperty programExecuting = new SimpleBooleanProperty();

	/**
	 * Bound to whether the loaded program's type is DRY_RUN, so it follows the model's state
	 * rather than remembering the last toggle.
	 */
	private final BooleanProperty dryRunEnabled = new SimpleBooleanProperty();

	private final DryRunGenerator dryRunGenerator;
	private final ProgramModel programModel;
	private final ExecutionModel executionModel;

	/**
	 * Set only by enableDryRun and read by disableDryRun; it stays null if dry run is turned off
	 * before ever being turned on here.
	 */
	private ProgramPointer previousProgram;

	@Inject
	public DryRunViewModel(DryRunGenerator dryRunGenerator, ProgramModel programModel,
			ExecutionModel executionModel) {
		this.dryRunGenerator = dryRunGenerator;
		this.programModel = programModel;
		this.executionModel = executionModel;
	}

	public void initialize() {
		initBindings();
	}

	private void initBindings() {
		programLoaded.bind(programModel.loadedProperty());
		programExecuting.bind(executionModel.executingProperty());
		dryRunEnabled.bind(programModel.typeProperty().isEqualTo(ProgramType.DRY_RUN));
	}

	public void toggleDryRun() {
		// The decision comes from the current program type, so a dry-run program loaded from
		// elsewhere is also treated as enabled.
		if (dryRunEnabled.get()) {
			disableDryRun();
		} else {
			enableDryRun();
		}
	}

	private void enableDryRun() {
		// The pointer is taken before the background load replaces the program, so it still refers
		// to the original.
		previousProgram = programModel.getProgram().toPointer();
		Background.runInBackground(() -> programModel.loadProgram(dryRunGenerator.generateProgram(programModel.getProgram()), false));
	}

	private void disableDryRun() {
		Background.runInBackground(() -> programModel.loadProgram(previousProgram, false));
	}

	public BooleanBinding dryRunAllowedProperty() {
		// Builds a new binding on each call: it is true only while a program is loaded and nothing
		// is executing.
		return programLoaded.and(programExecuting.not());
	}

	public BooleanProperty dryRunEnabledProperty() {
		return dryRunEnabled;
	}
}
