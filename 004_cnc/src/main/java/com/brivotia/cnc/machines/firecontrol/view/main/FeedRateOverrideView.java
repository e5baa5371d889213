/*
 * Shows the feed-rate override and forwards the step buttons to FeedRateOverrideViewModel. The
 * label formats the current override with a localized pattern. The reset button appears, and the
 * label's ON pseudo-class is driven, from whether the override is at its base value. The handlers
 * only delegate: steps of 1 and 10 in each direction, plus reset.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.FeedRateOverrideViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class FeedRateOverrideView implements FxmlView<FeedRateOverrideViewModel> {
	
	@InjectViewModel
	private FeedRateOverrideViewModel	viewModel;
	
	@FXML
	private Button						buttonResetFeedRate;
	@FXML
	private MigPane						panelFeedRate;
	@FXML
	private Label 						labelFeedRate;
	
	@FXML
	private ResourceBundle				resources;

	@Inject
	public FeedRateOverrideView() {
		// Nothing to do
	}

	@FXML
	private void initialize() {
		// Disabling the panel also disables every step and reset control inside it, because JavaFX
		// disables the children of a disabled parent.
		this.panelFeedRate.disableProperty().bind(this.viewModel.overrideAllowedProperty().not());
		this.labelFeedRate.textProperty().bind(this.viewModel.currentOverrideProperty().asString(this.resources.getString("OverrideView.Text.ValueFormat")));
		// Reset is hidden while the override is already at its base value.
		this.buttonResetFeedRate.visibleProperty().bind(this.viewModel.isBaseOverrideProperty().not());
		BindUtils.bindPseudoClassInverted(this.labelFeedRate, PseudoClasses.ON, this.viewModel.isBaseOverrideProperty());
	}
	
	@FXML
	private void decreaseFeedRate1() {
		this.viewModel.decreaseFeedRate1();
	}
	
	@FXML
	private void decreaseFeedRate10() {
		this.viewModel.decreaseFeedRate10();
	}
	
	@FXML
	private void increaseFeedRate1() {
		this.viewModel.increaseFeedRate1();
	}
	
	@FXML
	private void increaseFeedRate10() {
		this.viewModel.increaseFeedRate10();
	}
	
	@FXML
	private void resetFeedRate() {
		this.viewModel.resetFeedRateOverride();
	}
	
}
