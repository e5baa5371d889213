package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeControlViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

/**
 * View for the backgauge control subpanel.
 * Disables itself if {@link BackGaugeControlViewModel#machineConnectedProperty()} is false
 * and shows an overlay if {@link BackGaugeControlViewModel#actionPreventedProperty()} is true.
 */
public class BackGaugeControlView implements FxmlView<BackGaugeControlViewModel> {
    /**
     * Not referenced in this file; kept as the notification name for showing this panel.
     */
    public static final String SHOW_BACK_GAUGE_CONTROL_VIEW_NOTIFICATION = "SHOW_BACK_GAUGE_CONTROL_VIEW";

    @InjectViewModel
    BackGaugeControlViewModel viewModel;

    @FXML Parent root;
    @FXML HBox panelControlPreventedOverlay;

    @Inject
    public BackGaugeControlView() { }

    /**
     * Runs after FXML injection, so root and the overlay are non-null here, and the view model is
     * already injected.
     */
    @FXML
    public void initialize() {
        // Bound rather than set once, so the panel re-enables as soon as the machine reconnects.
        // Calling root.setDisable elsewhere would now throw.
        root.disableProperty().bind(viewModel.machineConnectedProperty().not());
        panelControlPreventedOverlay.visibleProperty().bind(viewModel.actionPreventedProperty());
    }


}
