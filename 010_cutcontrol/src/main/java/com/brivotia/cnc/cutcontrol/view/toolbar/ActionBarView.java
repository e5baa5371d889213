/*
 * Shows the application version, formatted with a pattern from the resource bundle, and shows the
 * actions label only while the view model reports that the machine needs an update.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.ActionBarViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class ActionBarView implements FxmlView<ActionBarViewModel> {
    @InjectResourceBundle
    ResourceBundle resources;

    @InjectViewModel
    ActionBarViewModel viewModel;

    @FXML
    Label labelVersion;

    @FXML
    Label labelActions;

    @Inject
    public ActionBarView() { }

    @FXML
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // The pattern is read once at initialization and then applied through String.format to the
        // version value each time it changes.
        final var versionFormat = resources.getString("ActionBarView.Text.VersionFormat");

        labelVersion.textProperty().bind(viewModel.applicationVersionProperty().asString(versionFormat));
        labelActions.visibleProperty().bind(viewModel.machineUpdateRequiredProperty());
    }
}
