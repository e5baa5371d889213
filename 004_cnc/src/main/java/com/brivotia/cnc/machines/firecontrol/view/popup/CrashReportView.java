/*
 * Shows a crash report dialog on an "uncaught-exception" notification, and information or error
 * alerts on "email-ok" and "email-error". FXML supplies a prepared panel holding the error message
 * label, stack trace area and OS info table. initialize() lays out the table columns, binds those
 * controls to the view model, then subscribes. Pressing the Report button asks the view model to
 * send the report. The result alerts appear only when their notifications are published.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.CrashReportViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.util.Pair;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.fxml.MigPane;

@SuppressWarnings("Duplicates")
public class CrashReportView implements FxmlView<CrashReportViewModel>
{

    @InjectViewModel
    private CrashReportViewModel viewModel;

    @FXML
    private MigPane panelCrash;
    @FXML
    private Label labelErrorMessage;
    @FXML
    private TextArea textAreaStacktrace;
    @FXML
    private TableView<Pair<String, String>> tableViewOsInfo;
    @FXML
    private ResourceBundle resources;

    private final NotificationCenter notificationCenter;
    private final FxUtils fxUtils;

    @Inject
    public CrashReportView(
            NotificationCenter notificationCenter,
            FxUtils fxUtils
    )
    {
        this.notificationCenter = notificationCenter;
        this.fxUtils = fxUtils;
    }

    @FXML
    private void initialize()
    {
        initComponents();
        initBindings();
        initNotifications();
    }

    private void initComponents()
    {
        // Split the table width 30/70 between the two columns
        tableViewOsInfo.widthProperty().addListener((observable, oldValue, newValue) -> {
            // Widths follow each table resize: a 600 pixel wide table gets columns of 180 and 420.
            // The table must have at least two columns.
            tableViewOsInfo.getColumns().get(0).setPrefWidth(newValue.doubleValue() * 0.3);
            tableViewOsInfo.getColumns().get(1).setPrefWidth(newValue.doubleValue() * 0.7);
        });
    }

    private void initBindings()
    {
        // The table shows the view model's own list, and the label and text area are bound
        // one-way. The panel therefore reflects the view model's current crash data whenever the
        // dialog opens.
        tableViewOsInfo.setItems(viewModel.getOsInfo());
        labelErrorMessage.textProperty().bind(viewModel.errorMessageProperty());
        textAreaStacktrace.textProperty().bind(viewModel.stackTraceProperty());
    }

    private void initNotifications()
    {
        // All three are global subscriptions, so they fire for any publisher of these keys.
        notificationCenter.subscribe("uncaught-exception", (title, args) -> showCrashReportPopUp());
        notificationCenter.subscribe("email-ok", (title, args) -> showEmailSentPopUp());
        notificationCenter.subscribe("email-error", (title, args) -> showEmailErrorPopUp());
    }

    private void showCrashReportPopUp()
    {
        ButtonType buttonTypeOk = new ButtonType(resources.getString("CrashReportView.Button.Report"), ButtonBar.ButtonData.OK_DONE);

        Alert alert = new AlertBuilder()
                .withButtonTypes(buttonTypeOk, ButtonType.CLOSE)
                .withContent(panelCrash)
                .withScene(fxUtils.getMainScene())
                .withWidth(640)
                .build();

        // The same FXML panel is reused as content each time. Only the Report button triggers
        // sendReport; Close or an empty result does not.
        Optional<ButtonType> result = alert.showAndWait();
        if(result.isPresent() && result.get() == buttonTypeOk) {
            viewModel.sendReport();
        }
    }

    private void showEmailSentPopUp()
    {
        // Both result alerts block with showAndWait until dismissed and ignore which button was
        // chosen.
        new AlertBuilder()
                .withScene(fxUtils.getMainScene())
                .withText(resources.getString("CrashReportViewModel.EmailOk"))
                .withType(Alert.AlertType.INFORMATION)
                .build()
                .showAndWait();
    }

    private void showEmailErrorPopUp()
    {
        new AlertBuilder()
                .withScene(fxUtils.getMainScene())
                .withText(resources.getString("CrashReportViewModel.EmailError"))
                .withType(Alert.AlertType.ERROR)
                .build()
                .showAndWait();
    }
}
