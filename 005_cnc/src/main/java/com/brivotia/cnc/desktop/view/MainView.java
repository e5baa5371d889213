/*
 * Connects the application shell to the notification bus. On initialize it installs a process-wide
 * uncaught exception handler that republishes errors as "uncaught-exception" and subscribes to
 * "request-main-focus". Once the main panel joins a scene, it records that scene in FxUtils. When
 * the scene gets a window, it publishes close requests and the ids of clicked nodes. It also keeps
 * the fire control panel's disabled state tied to the view model, and loads the crash report view
 * at the end.
 */
package com.brivotia.cnc.desktop.view;

import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.view.common.CrashReportView;
import com.brivotia.cnc.desktop.viewmodel.MainViewModel;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * This is the main view controller. It requires the MainViewModel, registers the
 * uncaught exception handler and publishes window close and scene click events.
 */
abstract class MainView implements FxmlView<MainViewModel> {
    @InjectViewModel
    private MainViewModel viewModel;
    @Inject
    private FxUtils fxUtils;
    @Inject
    private NotificationCenter notificationCenter;
    @FXML
    private MigPane mainPanel;
    @FXML
    private MigPane panelFireControl;
    /**
     * Injected by FXMLLoader and handed to the crash report view so its texts come from the same
     * bundle.
     */
    @FXML
    private ResourceBundle resources;

    // -------------------------------------------------------------------------
    //
    // PRIVATE METHODS
    //
    // -------------------------------------------------------------------------

    @FXML
    private void initialize() {
        configureErrorHandler();
        configureObserver();

        // Runs when mainPanel is attached to a scene; the scene is stored in FxUtils, where
        // AlarmView and CrashReportView read it as the owner scene of their alerts.
        mainPanel.sceneProperty().addListener((observableValue, oldScene, newScene) -> {
            fxUtils.setMainScene(newScene);

            // Close and click hooks wait until the scene has a window, because setOnCloseRequest
            // needs a Window instance.
            newScene.windowProperty().addListener((observableWindow, oldWindow, newWindow) -> {
                newWindow.setOnCloseRequest(windowEvent -> notificationCenter.publish("application-close-requested"));

                newScene.addEventFilter(MouseEvent.MOUSE_CLICKED, mouseEvent -> {
                    String nodeId = ((Node) mouseEvent.getTarget()).getId();
                    // Publishes an empty string when the clicked node has no id, so subscribers
                    // receive a string rather than null.
                    notificationCenter.publish("scene-clicked", nodeId == null ? "" : nodeId);
                });
            });
        });

        // While bound, the panel follows the view model's uiDisabled value and its disable
        // property can't be set directly.
        panelFireControl.disableProperty().bind(viewModel.uiDisabledProperty());

        // Load the CrashReportView up front so that it is subscribed to uncaught exceptions before any are published.
        FluentViewLoader.fxmlView(CrashReportView.class).resourceBundle(resources).load();
    }

    private void configureErrorHandler() {
        // Applies to every thread without its own handler; the throwable is only published here,
        // and CrashReportView shows it on the FX thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            notificationCenter.publish("uncaught-exception", throwable);
        });
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("request-main-focus".equals(key)) {
                // Lets other views return keyboard focus to the main panel, e.g. GoToZeroView and
                // JogModeView after a button click.
                mainPanel.requestFocus();
            }
        };
        notificationCenter.subscribe("request-main-focus", observer);
    }
}
