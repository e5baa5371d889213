/*
 * Shows or hides a door indicator pane according to the view model's door-closed flag, using one
 * binding set up in initialize.
 */
package com.brivotia.cnc.curecontrol.view.right;

import com.brivotia.cnc.curecontrol.viewmodel.right.DoorIndicatorViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

public class DoorIndicatorView implements FxmlView<DoorIndicatorViewModel> {
    @InjectViewModel
    DoorIndicatorViewModel viewModel;

    /**
     * This field must match an FXML element with the same fx:id. The FXML loader fills it before
     * initialize runs.
     */
    @FXML
    public Pane doorIndicator;

    @Inject
    public DoorIndicatorView() {}

    @FXML
    public void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        //The indicator is visible while the door is not closed
        doorIndicator.visibleProperty().bind(viewModel.doorClosedProperty().not());
    }

    private void initListeners() {

    }
}
