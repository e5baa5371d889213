/*
 * Turns machine events from the view model into error dialogs, and for controller alarms and
 * errors also into entries in the alert bar. initialize subscribes one handler per event stream.
 * Each handler builds a Markdown dialog from a bundled template, a localized title and button
 * label, and values passed as named parameters, then hands it to the popup manager. Operation
 * events pass the resolved operation name, errors pass the command text and the resolved message,
 * and alarms choose their template by alarm code.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
import com.brivotia.cnc.cutcontrol.manager.AlertData;
import com.brivotia.cnc.cutcontrol.util.OperationNameResolver;
import com.brivotia.cnc.cutcontrol.view.middle.AlertBarView;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Parent;

import javax.inject.Inject;

public class MachinePopupsView extends Parent implements JavaView<MachinePopupsViewModel> {

    /**
     * Filled in by mvvmFX after the constructor runs, so both are usable from initialize onward
     * but not inside the constructor.
     */
    @InjectViewModel MachinePopupsViewModel viewmodel;
    @InjectResourceBundle ResourceBundle resources;

    private final PopupManager popupManager;
    private final ErrorCodeResolver errorCodeResolver;
    private final OperationNameResolver operationNameResolver;
    private final NotificationCenter notificationCenter;

    /**
     * Only the four services arrive through the constructor; the view model and resource bundle
     * are injected separately by the framework.
     */
    @Inject
    public MachinePopupsView(PopupManager popupManager, ErrorCodeResolver errorCodeResolver, OperationNameResolver operationNameResolver, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.errorCodeResolver = errorCodeResolver;
        this.operationNameResolver = operationNameResolver;
        this.notificationCenter = notificationCenter;
    }

    /**
     * Each of the six view-model streams is wired to one handler, and every emitted item opens its
     * own dialog. Nothing here merges or drops repeated events, so two alarms in a row produce two
     * dialogs.
     */
    @FXML
    public void initialize() {
        viewmodel.onGrblAlarm().subscribe(alarm -> showAlarmPopup(alarm));
        viewmodel.onGrblError().subscribe(error -> showErrorPopup(error));
        viewmodel.onOperationExecutionDenied().subscribe(operation -> showOperationExecutionDeniedPopup(operation));
        viewmodel.onOperationAborted().subscribe(operation -> showOperationAbortedPopup(operation));
        viewmodel.onMachineDisconnectedDuringOperation().subscribe(operation -> showMachineDisconnectedDuringOperationPopup(operation));
        viewmodel.onMachineResetDuringOperation().subscribe(operation -> showMachineResetDuringOperationPopup(operation));
    }

    /**
     * The four operation handlers share one layout: error type, width 500, a single Close button
     * and the operation name passed as operation_name. Only the title key and the Markdown
     * template differ; reset and disconnect even share the OperationFailed title and are told
     * apart only by their template.
     */
    private void showMachineResetDuringOperationPopup(GrblOperation operation) {
        var dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.OperationFailed.Title"))
                .withContent(getClass().getResource("/markdown/operation/machine_reset.md"))
                .withParameter("operation_name", operationNameResolver.resolve(operation))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build();
        popupManager.showPopup(dialog);
    }

    private void showMachineDisconnectedDuringOperationPopup(GrblOperation operation) {
        var dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.OperationFailed.Title"))
                .withContent(getClass().getResource("/markdown/operation/machine_disconnected.md"))
                .withParameter("operation_name", operationNameResolver.resolve(operation))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build();
        popupManager.showPopup(dialog);
    }

    private void showOperationExecutionDeniedPopup(GrblOperation operation) {
        var dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.OperationExecutionDenied.Title"))
                .withContent(getClass().getResource("/markdown/operation/execution_denied.md"))
                .withParameter("operation_name", operationNameResolver.resolve(operation))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build();
        popupManager.showPopup(dialog);
    }

    private void showOperationAbortedPopup(GrblOperation operation) {
        var dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.OperationAborted.Title"))
                .withContent(getClass().getResource("/markdown/operation/aborted.md"))
                .withParameter("operation_name", operationNameResolver.resolve(operation))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build();
        popupManager.showPopup(dialog);
    }

    private void showErrorPopup(GrblError error) {
        // The alert-bar entry is published through Platform.runLater, so it reaches subscribers on
        // the JavaFX application thread after the current work, while the dialog below is built
        // and shown right away. Its text is the error title, then ": ", then whatever
        // ErrorCodeResolver returns for error.code().
        Platform.runLater(() -> notificationCenter.publish(AlertBarView.ADD_TO_ALERT_QUEUE, new AlertData(resources.getString("Popup.GrblError.Title") + ": " + errorCodeResolver.resolve(error.code()), AlertData.AlertLevel.ERROR)));
        // The raw command goes in as command_text and the resolved message as error_text, so the
        // template can show both.
        var dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.GrblError.Title"))
                .withContent(getClass().getResource("/markdown/operation/grbl_error.md"))
                .withParameter("command_text", error.command())
                .withParameter("error_text", errorCodeResolver.resolve(error.code()))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build();
        popupManager.showPopup(dialog);
    }

    private void showAlarmPopup(GrblAlarm alarm) {
        // Unlike the error entry, the alarm entry joins title and numeric code with a single
        // space, so alarm code 3 gives the alarm title followed by " 3".
        Platform.runLater(() -> notificationCenter.publish(AlertBarView.ADD_TO_ALERT_QUEUE, new AlertData(resources.getString("Popup.MachineAlarm.Title") + " " + alarm.code(), AlertData.AlertLevel.ERROR)));
        // The template is chosen per code by getAlarmMessage, the code is also passed as
        // alarm_code, and the only button uses the Clear label rather than Close.
        var dialog = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachineAlarm.Title"))
                .withContent(getAlarmMessage(alarm.code()))
                .withParameter("alarm_code", alarm.code())
                .withButton(resources.getString("Popup.MachineAlarm.Button.Clear"))
                .withWidth(500)
                .build();
        popupManager.showPopup(dialog);
    }

    /**
     * Maps alarm codes 1 through 10 to their own Markdown file; any other int, including 0,
     * negatives and 11 or above, falls through to the unknown-alarm file. Returns whatever
     * getResource gives, which is null if the named file is absent from the classpath.
     */
    private URL getAlarmMessage(int code) {
        return switch (code) {
            case 1 -> getClass().getResource("/markdown/alarms/alarm_1.md");
            case 2 -> getClass().getResource("/markdown/alarms/alarm_2.md");
            case 3 -> getClass().getResource("/markdown/alarms/alarm_3.md");
            case 4 -> getClass().getResource("/markdown/alarms/alarm_4.md");
            case 5 -> getClass().getResource("/markdown/alarms/alarm_5.md");
            case 6 -> getClass().getResource("/markdown/alarms/alarm_6.md");
            case 7 -> getClass().getResource("/markdown/alarms/alarm_7.md");
            case 8 -> getClass().getResource("/markdown/alarms/alarm_8.md");
            case 9 -> getClass().getResource("/markdown/alarms/alarm_9.md");
            case 10 -> getClass().getResource("/markdown/alarms/alarm_10.md");
            default -> getClass().getResource("/markdown/alarms/alarm_unknown.md");
        };
    }
}
