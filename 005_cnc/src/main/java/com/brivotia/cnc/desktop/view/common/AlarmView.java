package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.common.AlarmViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * This view pops up an alert window to show with the error text.
 * <p>
 * This class doesn't know anything about the error codes, it just receives the text
 * and displays it to the user.
 * <p>
 */
public class AlarmView implements FxmlView<AlarmViewModel> {
    @Inject
    private NotificationCenter notificationCenter;
    @Inject
    private FxUtils fxUtils;
    @FXML
    private Label labelAlarm;
    @FXML
    private MigPane panelAlarm;

    // -------------------------------------------------------------------------
    //
    // PRIVATE METHODS
    //
    // -------------------------------------------------------------------------

    @FXML
    private void initialize() {
        configureObserver();
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("alarm".equals(key)) {
                // payload[0] is the alarm text and is shown as-is through toString().
                labelAlarm.setText(payload[0].toString());
                showAlarmAlert();
            }
        };
        notificationCenter.subscribe("alarm", observer);
    }

    private void showAlarmAlert() {
        // show() does not block. A later alarm rewrites the same label, which any alert still open
        // also displays.
        new AlertBuilder()
                .withButtonTypes(ButtonType.CLOSE)
                .withContent(panelAlarm)
                .withScene(fxUtils.getMainScene())
                .withType(Alert.AlertType.WARNING)
                .withWidth(400)
                .build()
                .show();
    }
}
