/*
 * Zeroes all machine axes on a click and locks that button while a program runs. A click asks the
 * view model to zero, then publishes request-main-focus. The observer disables the button on
 * program-started and enables it again only on program-cancelled or program-finished, so a paused
 * program leaves it disabled.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.desktop.viewmodel.common.ZeroAllAxesViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ZeroAllAxesView implements FxmlView<ZeroAllAxesViewModel> {

    @InjectViewModel
    private ZeroAllAxesViewModel viewModel;

    @Inject
    private NotificationCenter notificationCenter;

    @FXML
    private Button buttonZeroAllAxes;

    @FXML
    private void initialize() {
        configureObserver();
    }

    @FXML
    private void zeroAllAxes() {
        viewModel.zeroAllAxes();
        notificationCenter.publish("request-main-focus");
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("program-started".equals(key)) {
                buttonZeroAllAxes.setDisable(true);
            } else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished")) {
                buttonZeroAllAxes.setDisable(false);
            }
        };
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-started", observer);
        notificationCenter.subscribe("program-finished", observer);
    }
}
