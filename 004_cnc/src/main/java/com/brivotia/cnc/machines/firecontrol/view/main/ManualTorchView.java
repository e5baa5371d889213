package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ManualTorchViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * View of the Manual Torch panel
 */
public class ManualTorchView implements FxmlView<ManualTorchViewModel> {

    /**
     * Set by mvvmFX before initialize() runs, which reads it to build the bindings.
     */
    @InjectViewModel
    private ManualTorchViewModel viewModel;

    @FXML private Button      buttonManualTorch;
    @FXML private MigPane     panelManualTorch;
    @FXML private Toggle      toggleArmManualTorch;
    @FXML private Label       labelToggleSwitchAction;

    /**
     * Filled by the FXMLLoader with the bundle the view was loaded with; getString throws
     * MissingResourceException for an absent key.
     */
    @FXML private ResourceBundle resources;

    @Inject
    public ManualTorchView()
    {
    }

    @FXML
    private void initialize()
    {
        initBindings();
    }

    private void initBindings()
    {
        panelManualTorch.disableProperty().bind(viewModel.manualTorchAllowedProperty().not());
        // Bidirectional, so flipping the toggle writes the armed state to the view model and
        // changes from the view model move the toggle.
        toggleArmManualTorch.selectedProperty().bindBidirectional(viewModel.manualTorchArmedProperty());
        // The fire button can only be used while armed.
        buttonManualTorch.disableProperty().bind(viewModel.manualTorchArmedProperty().not());

        // Bind the text displayed on the toggle switch action label to the status of the button
        labelToggleSwitchAction.textProperty().bind(
                Bindings.when(viewModel.manualTorchEnabledProperty())
                        .then(resources.getString("ManualTorchView.Label.Disable"))
                        .otherwise(resources.getString("ManualTorchView.Label.Enable"))
        );

        // Bind the pseudo-class of the button to its status, so that CSS styling can be applied when the button is on
        BindUtils.bindPseudoClass(buttonManualTorch, PseudoClasses.ON, viewModel.manualTorchEnabledProperty());

        // If the manual torch is armed, change the button text according to the status
        buttonManualTorch.textProperty().bind(
                Bindings.when(viewModel.manualTorchArmedProperty())
                        .then(
                                Bindings.when(viewModel.manualTorchEnabledProperty())
                                        .then(resources.getString("ManualTorchView.Button.ManualTorchFireOff"))
                                        .otherwise(resources.getString("ManualTorchView.Button.ManualTorchFireOn"))
                        ).otherwise(resources.getString("ManualTorchView.Button.ManualTorchFire"))
        );
    }

    @FXML
    private void switchManualTorch()
    {
        // The view model decides the new enabled state; this handler only forwards the click.
        viewModel.toggleManualTorch();
    }
}
