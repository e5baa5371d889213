/*
 * Prepares a run-from-line program. A global "run-from-line" notification supplies the starting
 * line, which is stored before "show-popup" is published, so the popup can read it through
 * getStartingLine. generateProgram then builds a program from that line with RunFromLineGenerator
 * and loads it into ProgramModel. initialize must run before the notification arrives, or the
 * notification is missed.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.program.RunFromData;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLineGenerator;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;

public class RunFromLineViewModel implements ViewModel {

	private final IntegerProperty startingLine = new SimpleIntegerProperty();

	private final ProgramModel programModel;
	private final RunFromLineGenerator runFromLineGenerator;
	private final NotificationCenter notificationCenter;

	@Inject
	public RunFromLineViewModel(ProgramModel programModel, RunFromLineGenerator runFromLineGenerator,
			NotificationCenter notificationCenter) {
		this.programModel = programModel;
		this.runFromLineGenerator = runFromLineGenerator;
		this.notificationCenter = notificationCenter;
	}

	public void initialize() {
		initNotifications();
	}

	private void initNotifications() {
		notificationCenter.subscribe("run-from-line", (sender, args) -> {
			// The first argument must be an Integer; a missing argument or one of another type
			// throws here.
			startingLine.set((int) args[0]);
			publish("show-popup");
		});
	}

	public void generateProgram() {
		programModel.loadProgram(runFromLineGenerator.generateProgram(new RunFromData(startingLine.get())), false);
	}

	public int getStartingLine() {
		return startingLine.get();
	}
}
