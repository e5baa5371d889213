/*
 * Prepares a run-from-loop program. A global "run-from-loop" notification, such as the one
 * ThcErrorViewModel.runFromLoop publishes, carries a line number, and RunFromLoopGenerator turns
 * that number into the loop start line. The start line is stored before "show-popup" is published.
 * If that lookup throws, "show-error-popup" is published with the exception message instead.
 * generateProgram then builds and loads the program from the stored start line.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.program.RunFromData;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.NoGLinesAfterLoopStartException;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLoopGenerator;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;

public class RunFromLoopViewModel implements ViewModel {

	private final IntegerProperty loopStart = new SimpleIntegerProperty();

	private final ProgramModel programModel;
	private final RunFromLoopGenerator runFromLoopGenerator;
	private final NotificationCenter notificationCenter;

	@Inject
	public RunFromLoopViewModel(ProgramModel programModel, RunFromLoopGenerator runFromLoopGenerator,
			NotificationCenter notificationCenter) {
		this.programModel = programModel;
		this.runFromLoopGenerator = runFromLoopGenerator;
		this.notificationCenter = notificationCenter;
	}

	public void initialize() {
		initNotifications();
	}

	private void initNotifications() {
		notificationCenter.subscribe("run-from-loop", (sender, args) -> {
			// args[0] must be an Integer. The cast and unboxing happen before runFromLoop's try
			// block, so a bad argument is not turned into an error popup.
			runFromLoop((int) args[0]);
		});
	}

	private void runFromLoop(int lineNumber) {
		try {
			calculateLoopStartLineNumber(lineNumber);
			publish("show-popup");
		} catch (Exception e) {
			publish("show-error-popup", e.getMessage());
		}
	}

	public void generateProgram() throws NoGLinesAfterLoopStartException {
		programModel.loadProgram(runFromLoopGenerator.generateProgram(new RunFromData(loopStart.get())), false);
	}

	public int getLoopStartLine() {
		return loopStart.get();
	}

	private void calculateLoopStartLineNumber(int lineNumber) {
		loopStart.set(runFromLoopGenerator.calculateLoopStart(lineNumber));
	}
}
