/*
 * Shows a warning alert with HTML content whenever the notification
 * "show-manual-torch-failed-alert" is published. FXML calls initialize once injection is done. It
 * loads the bundled page into the web view before subscribing, so the content is ready before any
 * alert can appear. Each notification builds a new alert that reuses the same web view as its
 * content and attaches it to the main scene from FxUtils.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.controls.CustomWebView;
import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ManualTorchFailedViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.Objects;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import javax.inject.Inject;

public class ManualTorchFailedView implements FxmlView<ManualTorchFailedViewModel> {

    private final NotificationCenter notificationCenter;

    @InjectViewModel
    private ManualTorchFailedViewModel viewModel;
    @FXML
    private CustomWebView webView;
    private final FxUtils fxUtils;

    @Inject
    public ManualTorchFailedView(NotificationCenter notificationCenter, FxUtils fxUtils) {
        this.notificationCenter = notificationCenter;
        this.fxUtils = fxUtils;
    }

    @FXML
    private void initialize() {
        initComponents();
        initNotifications();
    }

    private void initComponents() {
        // requireNonNull turns a missing resource into a NullPointerException during
        // initialization, rather than passing a null URL into loadUrl.
        webView.loadUrl(Objects.requireNonNull(getClass().getResource("/html/manual-torch-failed.html")).toString());
    }

    private void initNotifications() {
        // Key and payload are ignored, and each notification calls showDialog, which builds a new
        // alert every time.
        notificationCenter.subscribe("show-manual-torch-failed-alert", (key, payload) -> showDialog());
    }

    private void showDialog() {
        Alert alert = new AlertBuilder()
                .withButtonTypes(ButtonType.CLOSE)
                .withContent(webView)
                .withScene(fxUtils.getMainScene())
                .withType(Alert.AlertType.WARNING)
                .build();
        // show does not block, unlike showAndWait, so the notification publisher returns at once
        // and the alert stays open until it is closed.
        alert.show();
    }
}
