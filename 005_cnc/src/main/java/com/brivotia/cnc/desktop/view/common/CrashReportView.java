/*
 * Shows a modal report dialog for uncaught exceptions and the outcome of sending a report.
 * Exceptions arrive on the global notification center as "uncaught-exception" and are shown on the
 * FX thread. The dialog holds the root cause's message and stack trace beside an OS information
 * table supplied by the view model. Choosing Report hands the stack trace text to the view model.
 * The view model answers through its own email_ok or email_error notifications, and each answer is
 * shown as a blocking alert.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.common.CrashReportViewModel;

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
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.util.Pair;

import javax.inject.Inject;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.tbee.javafx.scene.layout.MigPane;

/**
 * This view displays the current uncaught exception in a dialog and shows an alert window with information about the
 * success or failure when sending the crash report.
 * <p>
 * This class doesn't send the report itself, it asks the view model to send it and shows the success or error
 * messages to the user.
 * <p>
 */
public class CrashReportView implements FxmlView<CrashReportViewModel> {
    @InjectViewModel
    private CrashReportViewModel viewModel;
    @Inject
    private NotificationCenter notificationCenter;
    @Inject
    private FxUtils fxUtils;
    @FXML
    private Label labelErrorMessage;
    @FXML
    private MigPane panelCrash;
    @FXML
    private TextArea textAreaStacktrace;
    @FXML
    private TableView<Pair<String, String>> tableViewOsInfo;
    @FXML
    private ResourceBundle resources;

    // -------------------------------------------------------------------------
    //
    // PRIVATE METHODS
    //
    // -------------------------------------------------------------------------

    @FXML
    private void initialize() {
        // Rows come from the view model's OS info list as key/value pairs.
        tableViewOsInfo.itemsProperty().bind(viewModel.osInfoProperty());

        // Splits the width 30/70 across the first two columns, e.g. a 600 px table gives 180 and
        // 420; the table must define at least two columns.
        tableViewOsInfo.widthProperty().addListener((observable, oldValue, newValue) -> {
            tableViewOsInfo.getColumns().get(0).setPrefWidth(newValue.doubleValue() * 0.3);
            tableViewOsInfo.getColumns().get(1).setPrefWidth(newValue.doubleValue() * 0.7);
        });

        configureObserver();
    }

    private void configureObserver() {
        // One observer serves both the view model's scope and the global notification center and
        // tells them apart by key.
        NotificationObserver observer = (key, payload) -> {
            if ("email_error".equals(key)) {
                // payload[0] holds the message text; showAndWait blocks until the user closes the
                // alert.
                new AlertBuilder()
                        .withScene(fxUtils.getMainScene())
                        .withText(payload[0].toString())
                        .withType(Alert.AlertType.ERROR)
                        .build()
                        .showAndWait();
            } else if ("email_ok".equals(key)) {
                new AlertBuilder()
                        .withScene(fxUtils.getMainScene())
                        .withText(payload[0].toString())
                        .withType(Alert.AlertType.INFORMATION)
                        .build()
                        .showAndWait();
            } else if ("uncaught-exception".equals(key)) {
                // Deferred to the FX thread because the default exception handler can publish from
                // any thread.
                Platform.runLater(() -> {
                    showDialog((Throwable) payload[0]);
                });
            }
        };

        // Report results are subscribed on the view model rather than the global center, so only
        // this view model's messages arrive here.
        viewModel.subscribe("email_error", observer);
        viewModel.subscribe("email_ok", observer);
        // MainView loads this view during its own initialize, which is when this subscription is
        // made.
        notificationCenter.subscribe("uncaught-exception", observer);
    }

    private void showDialog(Throwable throwable) {
        // Both fields use the root cause rather than the outermost throwable, so frames of
        // wrapping exceptions don't appear in the text area.
        labelErrorMessage.setText(ExceptionUtils.getRootCauseMessage(throwable));
        textAreaStacktrace.setText(ExceptionUtils.getStackTrace(ExceptionUtils.getRootCause(throwable)));

        // The label comes from the resource bundle; OK_DONE marks it as the confirming button of
        // the dialog.
        ButtonType buttonReport = new ButtonType(resources.getString("CrashReportView.Button.Report"), ButtonBar.ButtonData.OK_DONE);
        Optional<ButtonType> result = new AlertBuilder()
                .withButtonTypes(buttonReport, ButtonType.CLOSE)
                .withContent(panelCrash)
                .withScene(fxUtils.getMainScene())
                .withWidth(640)
                .build()
                .showAndWait();

        // Pressing Close or dismissing the dialog gives CLOSE or an empty Optional, so nothing is
        // sent; the identity check works because the same buttonReport instance is returned.
        if (result.isPresent() && (result.get() == buttonReport)) {
            // Sends the text area's current content, which is the root cause stack trace set
            // above.
            viewModel.sendReport(textAreaStacktrace.getText());
        }
    }
}
