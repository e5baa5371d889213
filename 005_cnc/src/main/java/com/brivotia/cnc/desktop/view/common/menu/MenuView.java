/*
 * Handles the main menu bar's actions and pops up the dialogs it needs. Update checks are handed
 * to the view model, which answers later by publishing one of three notification keys; the
 * observer registered in initialize turns each key into a non-blocking alert. The About and
 * keyboard-shortcut dialogs are loaded as separate FXML views with this view's resource bundle and
 * shown modally. The user guide URL from the view model is opened through the platform's host
 * services.
 */
package com.brivotia.cnc.desktop.view.common.menu;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.common.menu.AboutViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.menu.MenuViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.menu.ShortcutsViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.menu.UpdateAvailableViewModel;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.ViewTuple;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuBar;

import javax.inject.Inject;

public class MenuView implements FxmlView<MenuViewModel> {

    @InjectViewModel
    private MenuViewModel viewModel;

    @Inject
    private FxUtils fxUtils;

    @Inject
    private HostServices hostServices;

    @Inject
    private NotificationCenter notificationCenter;

    @FXML
    private MenuBar menuBar;

    @FXML
    private ResourceBundle resources;

    /**
     * The observer is registered at load time, so it is already listening by the time any menu
     * action can trigger an update check.
     */
    @FXML
    private void initialize() {
        configureObserver();
    }

    /**
     * Only starts the check; the result comes back later through the notifications handled in
     * configureObserver.
     */
    @FXML
    private void checkForUpdates() {
        viewModel.checkForUpdates();
    }

    @FXML
    private void openUserGuidePage() {
        hostServices.showDocument(viewModel.getUserGuideUrl());
    }

    /**
     * Each call loads a fresh AboutView with this view's resource bundle, so its labels resolve
     * against the same locale. showAndWait blocks until the user presses Close.
     */
    @FXML
    private void showAboutDialog() {
        final ViewTuple<AboutView, AboutViewModel> viewTuple = //
                FluentViewLoader.fxmlView(AboutView.class) //
                        .resourceBundle(resources) //
                        .load();

        new AlertBuilder() //
                .withButtonTypes(ButtonType.CLOSE) //
                .withContent(viewTuple.getView()) //
                .withScene(fxUtils.getMainScene()) //
                .build() //
                .showAndWait();
    }

    /**
     * Works like showAboutDialog but with ShortcutsView: the view is loaded fresh on each call and
     * shown modally with a single Close button.
     */
    @FXML
    public void showKeyboardShortcutsDialog() {
        final ViewTuple<ShortcutsView, ShortcutsViewModel> viewTuple = //
                FluentViewLoader.fxmlView(ShortcutsView.class) //
                        .resourceBundle(resources) //
                        .load();

        new AlertBuilder() //
                .withButtonTypes(ButtonType.CLOSE) //
                .withContent(viewTuple.getView()) //
                .withScene(fxUtils.getMainScene()) //
                .build() //
                .showAndWait();
    }

    /**
     * Subscribes one observer to the view model's update-check results. The observer picks its
     * branch by notification key.
     */
    private void configureObserver() {
        // On "update-error", the first payload element becomes the alert text, so the publisher
        // must send at least one payload value. On "update-not-available", the alert shows a
        // localized string. On "update-available", the alert embeds an UpdateAvailableView at a
        // width of 400. All three use show(), so none of them blocks the caller. Any other key
        // falls through every branch and does nothing.
        NotificationObserver observer = (key, payload) -> {
            if ("update-error".equals(key)) {
                new AlertBuilder() //
                        .withScene(fxUtils.getMainScene()) //
                        .withText(payload[0].toString()) //
                        .withType(Alert.AlertType.ERROR) //
                        .build() //
                        .show();

            } else if ("update-not-available".equals(key)) {
                new AlertBuilder() //
                        .withScene(fxUtils.getMainScene()) //
                        .withText(resources.getString("Alert.Info.LatestVersion")) //
                        .withType(Alert.AlertType.INFORMATION) //
                        .build() //
                        .show();

            } else if ("update-available".equals(key)) {
                final ViewTuple<UpdateAvailableView, UpdateAvailableViewModel> viewTuple = //
                        FluentViewLoader.fxmlView(UpdateAvailableView.class) //
                                .resourceBundle(resources) //
                                .load();

                new AlertBuilder() //
                        .withContent(viewTuple.getView()) //
                        .withScene(fxUtils.getMainScene()) //
                        .withType(Alert.AlertType.INFORMATION) //
                        .withWidth(400) //
                        .build() //
                        .show();
            }
        };

        // The subscriptions go through the view model rather than the injected notification
        // center, so only messages that this view model publishes reach the observer.
        viewModel.subscribe("update-error", observer);
        viewModel.subscribe("update-not-available", observer);
        viewModel.subscribe("update-available", observer);
    }

}
