/*
 * Toolbar view that shows a formatted version label and a button for the machine log. The button
 * is disabled while the view model reports that showing the log is prevented. Pressing it only
 * publishes a notification rather than opening anything itself.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import com.brivotia.cnc.curecontrol.viewmodel.toolbar.ActionBarViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class ActionBarView implements FxmlView<ActionBarViewModel> {
    @InjectViewModel
    ActionBarViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    private Label labelVersion;
    @FXML
    Button buttonShowMachineLog;

    private final NotificationCenter notificationCenter;

    @Inject
    public ActionBarView(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    /**
     * Runs after FXML injection, so the injected controls, view model and bundle are usable here.
     */
    @FXML
    public void initialize() {
        initComponents();
    }

    private void initComponents() {
        // The bundle entry is a format string whose placeholder is filled with the view model's
        // version by formatted.
        labelVersion.setText(resources
                .getString("ActionBarView.Text.VersionFormat")
                .formatted(viewModel.getVersion()));
        buttonShowMachineLog.disableProperty().bind(viewModel.showMachineLogPreventedProperty());
    }

    @FXML
    public void showMachineLog() {
        // Whatever subscribes to this topic on the NotificationCenter decides what showing the log
        // does.
        notificationCenter.publish("show-machine-log");
    }

}
