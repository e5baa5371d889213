/*
 * Binds the pierce delay override panel to its view model and forwards the FXML button handlers to
 * it. The whole panel is disabled while the view model reports that overriding is not allowed. The
 * value label shows the current override through a format string from the resource bundle. The
 * reset button's visibility and the label's ON pseudo-class both follow whether the override is at
 * its base value. Each of the five handlers calls the view model method of the same name, so this
 * class does no arithmetic on the value itself.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.PierceDelayOverrideViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class PierceDelayOverrideView implements FxmlView<PierceDelayOverrideViewModel> {

    @InjectViewModel
    private PierceDelayOverrideViewModel viewModel;

    @FXML private Button        buttonResetPierceDelay;
    @FXML private MigPane       panelPierceDelay;
    @FXML private Label         labelPierceDelay;

    @FXML private ResourceBundle resources;

    @Inject
    public PierceDelayOverrideView()
    {
    }

    @FXML
    private void initialize()
    {
        // When the override is not allowed, disable the panel
        panelPierceDelay.disableProperty().bind(viewModel.overrideAllowedProperty().not());

        // Bind the label of the override text to the current value of the pierce delay override
        labelPierceDelay.textProperty().bind(
                viewModel.currentOverrideProperty().asString(resources.getString("OverrideView.Text.ValueFormat"))
        );

        // Reset is shown only while the override differs from its base value.
        buttonResetPierceDelay.visibleProperty().bind(viewModel.isBaseOverrideProperty().not());

        BindUtils.bindPseudoClassInverted(labelPierceDelay, PseudoClasses.ON, viewModel.isBaseOverrideProperty());
    }

    @FXML
    private void decreaseOverride1()
    {
        viewModel.decreaseOverride1();
    }

    @FXML
    private void decreaseOverride10()
    {
        viewModel.decreaseOverride10();
    }

    @FXML
    private void increaseOverride1()
    {
        viewModel.increaseOverride1();
    }

    @FXML
    private void increaseOverride10()
    {
        viewModel.increaseOverride10();
    }

    @FXML
    private void resetOverride()
    {
        viewModel.resetOverride();
    }

}
