/*
 * Closes the window holding the parsing panel as soon as parsing is cancelled or finished, via an
 * observer subscribed in initialize.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.desktop.viewmodel.common.ParsingViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.fxml.FXML;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.tbee.javafx.scene.layout.MigPane;

public class ParsingView implements FxmlView<ParsingViewModel> {

    @Inject
    private NotificationCenter notificationCenter;

    @FXML
    private MigPane parsingPanel;

    @FXML
    private void initialize() {
        configureObserver();
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if (StringUtils.equalsAny(key, "program-parsing-cancelled", "program-parsing-finished")) {
                // The panel must be in a scene inside a window when the notification arrives, or
                // getScene() or getWindow() returns null and this throws.
                parsingPanel.getScene().getWindow().hide();
            }
        };
        notificationCenter.subscribe("program-parsing-cancelled", observer);
        notificationCenter.subscribe("program-parsing-finished", observer);
    }
}
