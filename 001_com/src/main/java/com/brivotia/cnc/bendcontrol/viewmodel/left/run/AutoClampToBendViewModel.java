/*
 * Exposes the auto clamp-to-bend switch and its dwell time straight from the user settings, and
 * allows toggling the switch only while the machine is not jogging.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class AutoClampToBendViewModel implements ViewModel {
	
	private final MachineJogModel jogModel;
	private final UserSettingsModel userSettingsModel;
	/**
	 * Stays false until initialize binds it, so the toggle reads as disallowed before the view is
	 * initialized.
	 */
	private final BooleanProperty toggleAutoClampToBendAllowed = new SimpleBooleanProperty();
	
	@Inject
	public AutoClampToBendViewModel(MachineJogModel jogModel, UserSettingsModel userSettingsModel) {
		this.jogModel = jogModel;
		this.userSettingsModel = userSettingsModel;
	}

	@FXML
	public void initialize() {
		initBindings();
	}

	private void initBindings() {
		// Once bound, calling set() on this property throws, and it tracks the inverse of the
		// jogging flag.
		toggleAutoClampToBendAllowed.bind(jogModel.joggingProperty().not());
	}
	
	public BooleanProperty autoClampToBendOnProperty() {
		// Returns the settings property itself, so writes from the view change the shared setting.
		return userSettingsModel.autoClampToBendOnProperty();
	}
	
	public BooleanProperty toggleAutoClampToBendAllowedProperty() {
		return toggleAutoClampToBendAllowed;
	}

	public DoubleProperty totalDwellTotalSecProperty() {
		return userSettingsModel.autoClampBendDwellSecProperty();
	}


}
