/*
 * Shows a help dialog when a connection problem is announced and lets the user start a firmware
 * re-flash from it. Setup subscribes to the "show-connection-help" topic and loads a bundled HTML
 * help page into the embedded web view. Each notification carries the device type as its first
 * payload item. The dialog reuses the FXML panel as its content, and confirming the re-flash hands
 * off to the view model, which publishes the matching firmware-update request.
 */
package com.brivotia.cnc.core.ui.view;

import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.ui.controls.CustomWebView;
import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.core.ui.viewmodel.ConnectionHelpViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class ConnectionHelpView implements FxmlView<ConnectionHelpViewModel> {

    private final FxUtils fxUtils;
    private final HostServices hostServices;
    private final NotificationCenter notificationCenter;

    @InjectViewModel
    private ConnectionHelpViewModel viewModel;

    @FXML
    private MigPane panelConnectionHelp;
    @FXML
    private Label labelTitle;
    @FXML
    private CustomWebView webView;
    @FXML
    private ResourceBundle resources;

    @Inject
    public ConnectionHelpView(final FxUtils fxUtils, final HostServices hostServices, final NotificationCenter notificationCenter) {
        this.fxUtils = fxUtils;
        this.hostServices = hostServices;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {
        // Subscribing during FXML initialisation means the injected title label and panel already
        // exist when the first notification arrives.
        configureObserver();
        webView.setHostServices(hostServices);
        // requireNonNull turns a missing help page resource into an immediate NullPointerException
        // instead of passing a null URL on to the web view.
        webView.loadUrl(Objects.requireNonNull(getClass().getResource("/html/connection-help.html")).toString());
    }

    private void showDialog(final DeviceType deviceType) {
        labelTitle.setText(String.format(resources.getString("ConnectionHelpView.Label.Title"), deviceType));
        final ButtonType reFlash = new ButtonType(resources.getString("ConnectionHelpView.Button.ReFlashFirmware"), ButtonBar.ButtonData.OK_DONE);
        final Optional<ButtonType> result = new AlertBuilder()
                .withButtonTypes(reFlash, ButtonType.CANCEL)
                .withContent(panelConnectionHelp)
                .withScene(fxUtils.getMainScene())
                .build()
                .showAndWait();
        // Only the re-flash button starts an update; Cancel or dismissing the window does nothing.
        // MACHINE gets the machine update, and every other device type gets the module update.
        if (result.isPresent() && result.get() == reFlash)
            if (deviceType == DeviceType.MACHINE)
                viewModel.updateMachineFirmware();
            else
                viewModel.updateModuleFirmware();
    }

    private void configureObserver() {
        // The cast expects payload[0] to be a DeviceType; anything else throws ClassCastException
        // inside the observer.
        notificationCenter.subscribe("show-connection-help", (key, payload) -> showDialog((DeviceType) payload[0]));
    }

}
