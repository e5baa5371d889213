/*
 * Shows a bulletin as HTML in a web view inside a modal alert when the view model publishes
 * "show-bulletin". If the user presses the Mark-as-read button, the view model is told to mark the
 * bulletin read. FXML injects the web view and resource bundle, and initialize() runs after that,
 * first giving the web view the HostServices and then subscribing. The same web view node is
 * reloaded and reused as alert content for every bulletin.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.controls.CustomWebView;
import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.BulletinViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import javax.inject.Inject;

public class BulletinView implements FxmlView<BulletinViewModel> {

    private final static String SHOW_BULLETIN_KEY = "show-bulletin";

    private final FxUtils fxUtils;
    private final HostServices hostServices;
    private final NotificationCenter notificationCenter;

    @InjectViewModel
    private BulletinViewModel viewModel;
    @FXML
    private ResourceBundle resources;
    @FXML
    private CustomWebView webViewBulletin;

    @Inject
    public BulletinView(
            FxUtils fxUtils,
            HostServices hostServices,
            NotificationCenter notificationCenter
    ) {
        this.fxUtils = fxUtils;
        this.hostServices = hostServices;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    @SuppressWarnings("Duplicates")
    private void initialize() {
        initComponents();
        initNotifications();
    }

    private void initComponents() {
        webViewBulletin.setHostServices(hostServices);
    }

    private void initNotifications() {
        viewModel.subscribe(SHOW_BULLETIN_KEY, (title, args) -> {
            // The first argument must be a String holding the HTML to display.
            this.showBulletinAlert((String) args[0]);
        });
    }

    @SuppressWarnings("Duplicates")
    private void showBulletinAlert(String content) {
        webViewBulletin.getWebView().getEngine().loadContent(content);

        ButtonType buttonTypeOk = new ButtonType(resources.getString("ButtonType.MarkAsRead"), ButtonBar.ButtonData.OK_DONE);

        Alert alert = new AlertBuilder()
                .withButtonTypes(buttonTypeOk, ButtonType.CLOSE)
                .withContent(webViewBulletin)
                .withScene(fxUtils.getMainScene())
                .build();

        // showAndWait blocks until the alert closes. Any result other than the Mark-as-read
        // button, including the Close button or an empty result, leaves the bulletin unread.
        Optional<ButtonType> result = alert.showAndWait();
        if(result.isPresent() && result.get() == buttonTypeOk) {
            viewModel.markAsRead();
        }
    }
}
