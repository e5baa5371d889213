/*
 * Shows an error alert with a message and an optional line number when a program or its parsing is
 * cancelled. A cancelled program also publishes program-line-selected and offers a "Run from here"
 * button that publishes run-from-here when chosen, while a parsing cancel offers only Close. The
 * observer fills buttonTypes and buttonRunFromHere, which showAlert then reads.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.common.ProgramErrorViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class ProgramErrorView implements FxmlView<ProgramErrorViewModel> {

    @InjectViewModel
    private ProgramErrorViewModel viewModel;

    @Inject
    private FxUtils fxUtils;
    @Inject
    private NotificationCenter notificationCenter;

    /**
     * Reassigned by the observer immediately before each showAlert call.
     */
    private ButtonType[] buttonTypes;
    private ButtonType buttonRunFromHere;

    @FXML
    private Label labelErrorMessage;
    @FXML
    private Label labelErrorLineNumber;
    @FXML
    private MigPane panelProgramError;

    @FXML
    private ResourceBundle resources;

    @FXML
    private void initialize() {
        configureObserver();
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("program-cancelled".equals(key)) {
                // Skipped when a disconnection was requested or the payload lacks a non-empty
                // message; payload[0] is the message, payload[1] the line number and payload[2]
                // decides whether the line label shows.
                if (!viewModel.isMachineDisconnectionRequested() && payload.length > 0 && !payload[0].toString().isEmpty()) {
                    // The alert is built and shown later on the FX thread, while
                    // program-line-selected below is published at once.
                    Platform.runLater(() -> {
                        // A fresh ButtonType each time; showAlert recognises it by reference, so
                        // the field and the array must hold the same instance.
                        buttonRunFromHere = new ButtonType(resources.getString("ButtonType.RunFromHere"), ButtonBar.ButtonData.OK_DONE);
                        buttonTypes = new ButtonType[]{buttonRunFromHere, ButtonType.CLOSE};
                        fillLabels(payload);
                        showAlert();
                    });
                    // payload[1] must parse as an int, or Integer.parseInt throws
                    // NumberFormatException.
                    notificationCenter.publish("program-line-selected", Integer.parseInt(payload[1].toString()));
                }
            } else if ("program-parsing-cancelled".equals(key)) {
                buttonTypes = new ButtonType[]{ButtonType.CLOSE};
                fillLabels(payload);
                showAlert();
            }
        };
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-parsing-cancelled", observer);
    }

    private void fillLabels(Object... payload) {
        labelErrorMessage.setText(payload[0].toString());
        // An empty payload[2] hides the line label; otherwise payload[1] is formatted into the
        // resource pattern, so payload {"msg", "12", "x"} shows the pattern filled with "12".
        if (payload[2].toString().isEmpty()) {
            labelErrorLineNumber.setVisible(false);
        } else {
            labelErrorLineNumber.setVisible(true);
            labelErrorLineNumber.setText(String.format(resources.getString("ProgramErrorView.Label.Error"), payload[1].toString()));
        }
    }

    private void showAlert() {
        // The alert uses panelProgramError as its content and the main scene from FxUtils, with a
        // width of 400.
        Alert alert = new AlertBuilder()
            .withButtonTypes(buttonTypes)
            .withContent(panelProgramError)
            .withScene(fxUtils.getMainScene())
            .withType(Alert.AlertType.ERROR)
            .withWidth(400)
            .build();

        // Blocks until the user closes the dialog.
        Optional<ButtonType> result = alert.showAndWait();

        // Compared by reference, which matches only the buttonRunFromHere instance put into
        // buttonTypes.
        if (result.isPresent() && result.get() == buttonRunFromHere) {
            notificationCenter.publish("run-from-here");
        }
    }
}
