/*
 * Presents the crash dialog for uncaught exceptions and shows the result of sending a crash
 * report. Setup binds the system-information table to the view model's list and registers one
 * observer for three topics. The two email results come from the view model, and the uncaught
 * exception comes from the global notification center. The dialog shows the root cause's message
 * and stack trace. Pressing Report passes the text area's current contents to the view model,
 * which emails them and answers with "email-ok" or "email-error".
 */
package com.brivotia.cnc.core.ui.view;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.core.ui.viewmodel.CrashReportViewModel;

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

public class CrashReportView implements FxmlView<CrashReportViewModel> {

    private final NotificationCenter notificationCenter;
    private final FxUtils fxUtils;

    @InjectViewModel
    private CrashReportViewModel viewModel;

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

    @Inject
    public CrashReportView(final FxUtils fxUtils, final NotificationCenter notificationCenter) {
        this.fxUtils = fxUtils;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {
        // The table's items follow the view model's property, so rows the view model adds to that
        // list appear here.
        tableViewOsInfo.itemsProperty().bind(viewModel.osInfoProperty());
        // Keeps the first two columns at 30% and 70% of the table width, so a 600 px table gives
        // 180 and 420. The FXML must define at least two columns.
        tableViewOsInfo.widthProperty().addListener((observable, oldValue, newValue) -> {
            tableViewOsInfo.getColumns().get(0).setPrefWidth(newValue.doubleValue() * 0.3);
            tableViewOsInfo.getColumns().get(1).setPrefWidth(newValue.doubleValue() * 0.7);
        });
        configureObserver();
    }

    private void configureObserver() {
        final NotificationObserver notificationObserver = (key, payload) -> {
            // One observer branches on the key. For the email topics, payload[0] is the localized
            // message to show. For the crash topic, payload[0] is the Throwable, and runLater
            // builds the dialog on the JavaFX application thread whichever thread published it.
            if ("email-error".equals(key))
                new AlertBuilder()
                        .withScene(fxUtils.getMainScene())
                        .withText(payload[0].toString())
                        .withType(Alert.AlertType.ERROR)
                        .build()
                        .showAndWait();
            else if ("email-ok".equals(key))
                new AlertBuilder()
                        .withScene(fxUtils.getMainScene())
                        .withText(payload[0].toString())
                        .withType(Alert.AlertType.INFORMATION)
                        .build()
                        .showAndWait();
            else if ("uncaught-exception".equals(key))
                Platform.runLater(() -> showDialog(((Throwable) payload[0])));
        };
        viewModel.subscribe("email-error", notificationObserver);
        viewModel.subscribe("email-ok", notificationObserver);
        notificationCenter.subscribe("uncaught-exception", notificationObserver);
    }

    private void showDialog(final Throwable throwable) {
        labelErrorMessage.setText(ExceptionUtils.getRootCauseMessage(throwable));
        // Only the root cause's stack trace is shown, and this text is what a report sends.
        textAreaStacktrace.setText(ExceptionUtils.getStackTrace(ExceptionUtils.getRootCause(throwable)));
        final ButtonType buttonReport = new ButtonType(resources.getString("CrashReportView.Button.Report"), ButtonBar.ButtonData.OK_DONE);
        final Optional<ButtonType> result = new AlertBuilder()
                .withButtonTypes(buttonReport, ButtonType.CLOSE)
                .withContent(panelCrash)
                .withScene(fxUtils.getMainScene())
                .withWidth(640)
                .build()
                .showAndWait();
        // A report is sent only when the chosen button is, by identity, the Report button type
        // created above. Close or dismissing the window sends nothing.
        if (result.isPresent() && result.get() == buttonReport)
            viewModel.sendReport(textAreaStacktrace.getText());
    }

}
