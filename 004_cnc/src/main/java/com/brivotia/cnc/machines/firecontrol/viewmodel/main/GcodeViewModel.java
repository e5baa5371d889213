/*
 * Links a program listing view with the program and execution models. The selected line, the
 * loaded program and several permission flags are properties the view binds to. Changes are passed
 * on as NotificationCenter messages carrying line numbers instead of direct calls, and no reply is
 * awaited. During execution, each executed line with a positive number is published so the view
 * can highlight it. User selections and run-from requests are published under their own topics.
 * initialize() must run once before use, because it sets up every binding and subscription.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class GcodeViewModel implements ViewModel {

	private final ObjectProperty<Program> program = new SimpleObjectProperty<>();
	private final ObjectProperty<ProgramLine> selectedLine = new SimpleObjectProperty<>();

	private final BooleanProperty runFromAllowed = new SimpleBooleanProperty();
	private final BooleanProperty runFromLineAllowed = new SimpleBooleanProperty();
	/**
	 * Derived from the selected line through BindUtils.mapNullable, and it feeds into
	 * runFromAllowed.
	 */
	private final BooleanProperty runFromLoopAllowed = new SimpleBooleanProperty();
	private final BooleanProperty programDryRun = new SimpleBooleanProperty();

	private final ProgramModel programModel;
	private final ExecutionModel executionModel;
	private final NotificationCenter notificationCenter;

	@Inject
	public GcodeViewModel(ProgramModel programModel, ExecutionModel executionModel,
			NotificationCenter notificationCenter) {
		this.programModel = programModel;
		this.executionModel = executionModel;
		this.notificationCenter = notificationCenter;
	}

	public void initialize() {
		initBindings();
		initNotifications();
	}

	private void initBindings() {
		program.bind(programModel.programProperty());
		// Each new selection is published by onLineSelected. Clearing the selection publishes
		// nothing.
		EasyBind.subscribe(selectedLineProperty(), this::onLineSelected);

		programDryRun.bind(programModel.typeProperty().isEqualTo(ProgramType.DRY_RUN));

		// Running from a point needs three things together: the program is not a dry run, nothing
		// is executing, and the selected line permits at least one run-from mode. Binding this
		// before the two inputs below is fine, because it observes those properties themselves,
		// whatever they are later bound to.
		runFromAllowed.bind(programDryRun.not()
				.and(executionModel.executingProperty().not())
				.and(runFromLineAllowed.or(runFromLoopAllowed)));

		runFromLineAllowed.bind(BindUtils.mapNullable(selectedLine, ProgramLine::isRunFromLine));
		runFromLoopAllowed.bind(BindUtils.mapNullable(selectedLine, ProgramLine::isRunFromLoop));
	}

	private void initNotifications() {
		EasyBind.subscribe(executionModel.executedLineProperty(), line -> {
			// Numbers of zero or less are skipped, as are lines reported while not executing.
			if (executionModel.isExecuting() && line.getLineNumber() > 0) {
				notificationCenter.publish("select-program-line", line.getLineNumber());
			}
		});
	}

	public void runFromLoop() {
		// Needs a selected line, because it reads the line number without a null check. The view
		// should only offer this when runFromLoopAllowed is true.
		notificationCenter.publish("run-from-loop", selectedLine.get().getLineNumber());
	}

	public void runFromLine() {
		// Has the same precondition as runFromLoop, and publishes under a different topic for the
		// line mode.
		notificationCenter.publish("run-from-line", selectedLine.get().getLineNumber());
	}

	private void onLineSelected(ProgramLine newValue) {
		if (newValue != null) {
			notificationCenter.publish("program-line-selected", newValue.getLineNumber());
		}
	}

	public Program getProgram() {
		return program.get();
	}

	public ObjectProperty<Program> programProperty() {
		return program;
	}

	public ObjectProperty<ProgramLine> selectedLineProperty() {
		return selectedLine;
	}

	public BooleanProperty runFromAllowedProperty() {
		return runFromAllowed;
	}

	public BooleanProperty runFromLineAllowedProperty() {
		return runFromLineAllowed;
	}

	public BooleanProperty runFromLoopAllowedProperty() {
		return runFromLoopAllowed;
	}
}
