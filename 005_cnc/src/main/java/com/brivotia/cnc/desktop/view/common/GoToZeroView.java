/*
 * Connects the Go to Zero button to its view model and keeps the button disabled while a program
 * runs. A click delegates to goToZero and then asks MainView to take focus. Program start disables
 * the button; cancel or finish enables it again.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.desktop.viewmodel.common.GoToZeroViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * This view is responsible for binding the button "Go to Zero" with the model that executes the action.
 * <p>
 */
public class GoToZeroView implements FxmlView<GoToZeroViewModel> {
    @InjectViewModel
    private GoToZeroViewModel viewModel;
    @Inject
    private NotificationCenter notificationCenter;
    @FXML
    private Button buttonGoToZero;

    // -------------------------------------------------------------------------
    //
    // PRIVATE METHODS
    //
    // -------------------------------------------------------------------------

    @FXML
    private void initialize() {
        configureObserver();
    }

    @FXML
    private void goToZero() {
        viewModel.goToZero();
        // Hands focus back to MainView's main panel so keyboard shortcuts work after the button
        // click.
        notificationCenter.publish("request-main-focus");
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("program-started".equals(key)) {
                // Stays disabled until program-cancelled or program-finished arrives.
                buttonGoToZero.setDisable(true);
            } else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished")) {
                buttonGoToZero.setDisable(false);
            }
        };
        // The keys subscribed here must match the keys tested in the observer, or a branch never
        // runs.
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-started", observer);
        notificationCenter.subscribe("program-finished", observer);
    }
}
