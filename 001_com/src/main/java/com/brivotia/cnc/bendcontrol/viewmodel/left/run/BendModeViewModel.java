/*
 * Keeps the selected bend mode in step with the selected program. A flag records whether the
 * program has more than one bend, and changes to the program, to that flag, or the end of program
 * editing push the mode in BendModeModel toward PROGRAM_BEND_MODE or SINGLE_BEND_MODE. A binding
 * also tells the view whether the user may change the mode.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.core.BendMode;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendModeModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class BendModeViewModel implements ViewModel {
	
	private final BendModeModel bendModeModel;
	private final ExecutionModel executionModel;
	private final EditingModel editingModel;
	/**
	 * True only when a program is selected and it has more than one bend: 3 bends gives true, and
	 * 1 bend or no program gives false.
	 */
	private final BooleanProperty multipleBendsProgramProperty = new SimpleBooleanProperty();
	
	@Inject
	public BendModeViewModel(BendModeModel bendModeModel, ExecutionModel executionModel, EditingModel editingModel) {
		this.bendModeModel = bendModeModel;
		this.executionModel = executionModel;
		this.editingModel = editingModel;
		
		// EasyBind.subscribe also runs the handler once for the current program, so the flag and
		// the mode are settled during construction.
		EasyBind.subscribe(executionModel.selectedProgramProperty(), program -> {
			if (program != null) {
				 multipleBendsProgramProperty.set(program.bends().size() > 1);
				} else { 
					multipleBendsProgramProperty.set(false); 
				}
			if (multipleBendsProgramProperty.get() && bendModeModel.getSelectedMode() != BendMode.PROGRAM_BEND_MODE) {
				setSelectedMode(BendMode.PROGRAM_BEND_MODE);
			}
		});
		
		// When editing moves away from PROGRAM, the flag is recomputed from the selected program's
		// current bend count, which then drives the mode subscription below.
		editingModel.editingEntityProperty().addListener((observable, oldValue, newValue) -> {
			if (executionModel.getSelectedProgram() == null) {
				multipleBendsProgramProperty.set(false);
			}
			if (oldValue == EditingModel.EditingEntity.PROGRAM) {
				multipleBendsProgramProperty.set(executionModel.getSelectedProgram() != null &&
						executionModel.getSelectedProgram().bends().size() > 1);
			}
		});

		EasyBind.subscribe(multipleBendsProgramProperty, multipleBendsProgram -> {
			// This test uses isProgramMode, whereas the next one compares only against
			// PROGRAM_BEND_MODE.
			if (!multipleBendsProgram && bendModeModel.getSelectedMode().isProgramMode()) {
				setSelectedMode(BendMode.SINGLE_BEND_MODE);
			}
			if (multipleBendsProgram && bendModeModel.getSelectedMode() != BendMode.PROGRAM_BEND_MODE) {
				setSelectedMode(BendMode.PROGRAM_BEND_MODE);
			}
		});
	}
	
	public void setSelectedMode(BendMode selectedMode) {
		bendModeModel.setSelectedMode(selectedMode);
	}

	public ObjectProperty<BendMode> selectedModeProperty() {
		return bendModeModel.selectedModeProperty();
	}
	
	public BooleanBinding changeSelectedModeAllowedProperty()  {
		// Each call builds a new binding that is true only when a program and a bend are both
		// selected and the model also allows a change.
		return executionModel.selectedProgramProperty().isNotEqualTo(new SimpleObjectProperty<Program>(null))
		.and(executionModel.selectedBendProperty().isNotEqualTo(new SimpleObjectProperty<Bend>(null))
		.and(bendModeModel.changeSelectedModeAllowedProperty()));
	}
	
	public boolean isChangeSelectedModeAllowed() {
		return changeSelectedModeAllowedProperty().get();
	}

	public BooleanProperty multipleBendsProgramProperty() {
		return multipleBendsProgramProperty;
	}

}
