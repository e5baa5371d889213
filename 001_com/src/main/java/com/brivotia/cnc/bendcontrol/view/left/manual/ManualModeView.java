/*
 * Runs the manual-mode panel: it binds the FXML controls to the view model, sends edits from the
 * measurement fields back to the view model and saves them, and opens or leaves manual mode in
 * response to notifications. initialize sets up the bindings first, then the notification
 * subscriptions, then the field listeners. All dialogs share the single currentPopup field. Most
 * show methods do nothing while it is non-null, and each dialog button closes the popup and clears
 * the field. Confirming or cancelling the confirmation popup switches manual mode in the view
 * model on a later FX pulse and publishes a notification for other views.
 */
package com.brivotia.cnc.bendcontrol.view.left.manual;

import com.brivotia.cnc.bendcontrol.controls.MeasurementTextField;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetUnitValueListener;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeViewModel;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class ManualModeView implements FxmlView<ManualModeViewModel> {

    public static final String SHOW_MANUAL_MODE_VIEW_NOTIFICATION = "SHOW_MANUAL_MODE_VIEW";

    /**
     * ENABLE_MANUAL_MODE and DISABLE_MANUAL_MODE are received in initEvents, and
     * MANUAL_MODE_ENABLED is published by proceedManualMode.
     */
    public static final String ENABLE_MANUAL_MODE = "ENABLE_MANUAL_MODE";
    public static final String MANUAL_MODE_ENABLED = "MANUAL_MODE_ENABLED";
    public static final String DISABLE_MANUAL_MODE = "DISABLE_MANUAL_MODE";

    @InjectViewModel
    private ManualModeViewModel viewModel;

    @InjectResourceBundle
    private ResourceBundle resources;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;

    @FXML
    private Parent root;

    @FXML
    private Pane paneManualModeConfirmationPopup;

    @FXML
    private Button buttonConfirm;

    @FXML
    private MeasurementTextField tfSafetyPlaneClearance;

    @FXML
    private MeasurementTextField tfStartRamPosition;

    @FXML
    private MeasurementTextField tfEndRamPosition;

    @FXML
    private MeasurementTextField tfStrokeDistance;


    @FXML
    private Toggle toggleRepeatStroke;

    @FXML
    private VBox panelToggle;

    @FXML
    private Button buttonRunManualStroke;

    @FXML
    private MeasurementTextField tfMaxTonnagePerRam;

    @FXML
    private Button buttonManualContinuousJog;

    /**
     * Holds the popup this view has open, or null if there is none; the guards in the show methods
     * use it so that only one of this view's dialogs is open at a time.
     */
    private Popup currentPopup;


    @Inject
    public ManualModeView(NotificationCenter notificationCenter,
                          PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        // The @FXML-injected controls are already set when initialize runs, so the bindings and
        // listeners can use them directly.
        initBindings();
        initEvents();
        initListeners();
    }

    private void initListeners() {
        // The input is clamped to the view model's limits in the current unit and then stored. Ram
        // positions are recomputed from the new clearance before saving, so the saved settings
        // hold the derived positions as well.
        tfSafetyPlaneClearance.setValueListener(new ClampAndSetUnitValueListener(
                viewModel.safetyPlaneClearanceLimits(),
                viewModel::getCurrentUnit,
                val -> {
                    viewModel.setSafetyPlaneClearance(val);
                    viewModel.populateRamPositions();
                    viewModel.saveManualModeSettings();
                }
        ));


        // The value is stored even when it leaves start and end inconsistent. In that case nothing
        // is saved until the user presses auto-adjust, which rewrites the end position and then
        // saves. If another popup is already open, the guard in showRamPositionsInvalid skips the
        // dialog and no save happens.
        tfStartRamPosition.setValueListener(new ClampAndSetUnitValueListener(
                viewModel.startRamPositionLimitsProperty(),
                viewModel::getCurrentUnit,
                val -> {
                    viewModel.setStartRamPosition(val);
                    if (viewModel.isRamPositionsInvalid()) {
                        showRamPositionsInvalid(viewModel.getEndRamPosition(), viewModel.getStartRamPosition(),
                                () -> {
                                    viewModel.autoPopulateEndRamPosition();
                                    viewModel.saveManualModeSettings();
                                });
                    } else {
                        viewModel.saveManualModeSettings();
                    }
                }));

        // Unlike the other fields, the value is not clamped. The raw number is wrapped as a
        // ConvertingUnitValue in the current unit, and the validity check follows the same path as
        // for the start position.
        tfEndRamPosition.setValueListener(value -> {
            viewModel.setEndRamPosition(new ConvertingUnitValue(value, viewModel.getCurrentUnit()));
            if (viewModel.isRamPositionsInvalid()) {
                showRamPositionsInvalid(viewModel.getEndRamPosition(), viewModel.getStartRamPosition(),
                        () -> {
                            viewModel.autoPopulateEndRamPosition();
                            viewModel.saveManualModeSettings();
                        });
            } else {
                viewModel.saveManualModeSettings();
            }
        });

        // Tonnage is a plain number with no unit, so it is clamped with ClampAndSetValueListener
        // and no unit supplier.
        tfMaxTonnagePerRam.setValueListener(new ClampAndSetValueListener(
                viewModel.maxTonnagePerRamLimits(),
                val -> {
                    viewModel.setMaxTonnagePerRam(val);
                    viewModel.saveManualModeSettings();
                }
        ));

        // The link is one-way: toggle changes reach the view model's repeat flag, but changes to
        // that flag do not move the toggle.
        EasyBind.subscribe(toggleRepeatStroke.selectedProperty(), viewModel.repeatManualStrokeProperty()::set);

    }

    private void initEvents() {
        // Enabling goes through the confirmation popup, while disabling goes straight to the view
        // model with no dialog.
        notificationCenter.subscribe(ENABLE_MANUAL_MODE, (k, p) -> showConfirmationPopup());
        notificationCenter.subscribe(DISABLE_MANUAL_MODE, (k, p) -> viewModel.disableManualMode());
    }

    private void showManualStrokeFinishedPopup() {
        if (currentPopup != null) {
            return;
        }

        // showPopup returns the popup it shows, and that value is stored so the OK button can
        // close it and reset the guard.
        currentPopup = popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.MachinePopupsView.OperationSuccessful.Title"))
                .withContent(getClass().getResource("/markdown/manualmode/manual_stroke_completed.md"))
                .withDefaultButton(resources.getString("Popup.Button.Ok"), () -> {
                    currentPopup.close();
                    currentPopup = null;
                })
                .withWidth(450)
                .build());
    }

    private void showRamPositionsInvalid(UnitValue endRamPosition, UnitValue startRamPosition, Runnable autoPopulate) {
        if (currentPopup != null) {
            return;
        }

        // Both positions are converted to the current unit and formatted to four decimals, so 12.5
        // becomes "12.5000" and a missing value becomes "NaN" through toCurrentUnit.
        currentPopup = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.ManualModeView.RamPositionsInvalid.Title"))
                .withContent(getClass().getResource("/markdown/popup/manual_ram_positions_invalid.md"))
                .withWidth(500)
                .withParameter("end_ram", String.format("%.4f", toCurrentUnit(endRamPosition).doubleValue()))
                .withParameter("start_ram", String.format("%.4f", toCurrentUnit(startRamPosition).doubleValue()))
                .withParameter("unit", viewModel.getCurrentUnit().toString())
                .withDefaultButton(resources.getString("Popup.Button.AutoAdjust"), () -> {
                    // The adjustment runs before the popup closes, so the corrected end position
                    // is saved while the dialog is still tracked.
                    autoPopulate.run();
                    currentPopup.close();
                    currentPopup = null;
                })
                .build();

        popupManager.showPopup(currentPopup);
    }

    private void showConfirmationPopup() {
        // Unlike the other show methods, this one closes whatever popup is open instead of
        // returning, so an enable request always brings up the confirmation.
        if (currentPopup != null) {
            currentPopup.close();
        }

        // The pane declared in FXML is wrapped again on each request and used as the popup
        // content.
        currentPopup = new CustomPopup(paneManualModeConfirmationPopup);
        popupManager.showPopup(currentPopup);
    }

    private void initBindings() {
        // The confirm button stays disabled until the view model allows manual mode.
        buttonConfirm.disableProperty().bind(viewModel.manualModeAllowedProperty().not());

        // One flag, runManualStrokeAllowed, gates the stroke button, the repeat toggle panel and
        // all four editable fields.
        buttonRunManualStroke.disableProperty().bind(viewModel.runManualStrokeAllowed().not());
        panelToggle.disableProperty().bind(viewModel.runManualStrokeAllowed().not());
        buttonManualContinuousJog.disableProperty().bind(viewModel.manualContinuousJogAllowedProperty().not());

        tfMaxTonnagePerRam.disableProperty().bind(viewModel.runManualStrokeAllowed().not());
        tfEndRamPosition.disableProperty().bind(viewModel.runManualStrokeAllowed().not());
        tfStartRamPosition.disableProperty().bind(viewModel.runManualStrokeAllowed().not());
        tfSafetyPlaneClearance.disableProperty().bind(viewModel.runManualStrokeAllowed().not());

        // Values are shown in the current unit, and a null view-model value is shown as NaN
        // through orElse.
        tfSafetyPlaneClearance.valueProperty().bind(EasyBind.wrapNullable(viewModel.safetyPlaneClearanceProperty())
                .map(this::toCurrentUnit)
                .orElse(Double.NaN));

        tfStartRamPosition.valueProperty().bind(EasyBind.wrapNullable(viewModel.startRamPositionProperty())
                .map(this::toCurrentUnit)
                .orElse(Double.NaN));

        tfEndRamPosition.valueProperty().bind(EasyBind.wrapNullable(viewModel.endRamPositionProperty())
                .map(this::toCurrentUnit)
                .orElse(Double.NaN));

        // Tonnage has no unit, so it only needs conversion to double.
        tfMaxTonnagePerRam.valueProperty().bind(EasyBind.wrapNullable(viewModel.maxTonnagePerRamProperty())
                .map(Number::doubleValue)
                .orElse(Double.NaN));

        // Stroke distance is bound directly, with no unit conversion or null handling, and no
        // listener is attached to this field.
        tfStrokeDistance.valueProperty().bind(viewModel.strokeDistanceProperty());
    }

    /**
     * Enabling and the tonnage update are deferred with runLater. The popup close, the toggle
     * reset and the MANUAL_MODE_ENABLED publish all happen first, within the current event.
     */
    public void proceedManualMode(ActionEvent actionEvent) {
        Platform.runLater(() -> {
            viewModel.enableManualMode();
            viewModel.updateMachineMaxTonnagePerRam();
        });

        currentPopup.close();
        currentPopup = null;

        // Clearing the toggle also clears the view model's repeat flag through the subscription in
        // initListeners, so each manual-mode session starts with repeat off.
        toggleRepeatStroke.setSelected(false);

        notificationCenter.publish(MANUAL_MODE_ENABLED);
    }

    public void cancelManualMode(ActionEvent actionEvent) {
        // Disabling is deferred in the same way as enabling. The popup is closed and SHOW_PREV_TAB
        // is published before the view model changes.
        Platform.runLater(() -> viewModel.disableManualMode());

        currentPopup.close();
        currentPopup = null;

        notificationCenter.publish("SHOW_PREV_TAB");
    }

    private Number toCurrentUnit(UnitValue unitValue) {
        // A null value gives NaN, which the field bindings and the popup formatting both pass
        // through.
        return unitValue == null ? Double.NaN : unitValue.toUnit(viewModel.getCurrentUnit());
    }

    public void runManualStroke(ActionEvent actionEvent) {

        // A false flag means the stroke ran to completion and gets the success popup; true gets
        // the cancelled popup.
        Consumer<Boolean> onFinished = aborted -> {
            if (!aborted) {
                showManualStrokeFinishedPopup();
            } else {
                showManualBendStrokeCancelledPopup();
            }
        };

        viewModel.runManualStroke(FxUtil.fxc(onFinished));

    }

    private void showManualBendStrokeCancelledPopup() {
        showManualTaskCancelled(resources.getString("Popup.ManualModeView.Task.ManualStroke.Title"));
    }

    private void showContinuousJogCancelledPopup() {
        showManualTaskCancelled(resources.getString("Popup.ManualModeView.Task.ContinuousJog.Title"));
    }

    private void showManualTaskCancelled(String taskName) {
        if (currentPopup != null) {
            return;
        }

        // The view model can suppress the standard aborted popup; when it does, nothing is shown
        // here.
        if (viewModel.avoidShowingManualOperationAbortedStandardPopup()) {
            return;
        }

        // The reason text comes from the key "BailOut.Reason." plus the cancellation reason's
        // toString; ResourceBundle.getString throws MissingResourceException if that key is
        // absent.
        currentPopup = popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachinePopupsView.OperationAborted.Title"))
                .withContent(getClass().getResource("/markdown/manualmode/manual_task_cancelled.md"))
                .withParameter("task", taskName)
                .withParameter("reason", resources.getString("BailOut.Reason." + viewModel.getCancellationReason().toString()))
                .withDefaultButton(resources.getString("Popup.Button.Ok"), () -> {
                    currentPopup.close();
                    currentPopup = null;
                })
                .withWidth(450)
                .build());
    }

    public void manualContinuousJog(ActionEvent actionEvent) {
        Consumer<Boolean> onFinished = aborted -> {
            // Only an aborted jog produces a popup; a jog that finishes normally shows nothing.
            if (aborted) {
                showContinuousJogCancelledPopup();
            }
        };

        viewModel.runManualContinuousJog(onFinished);
    }

    public void toggleRepeatStroke(MouseEvent mouseEvent) {
        // Flipping the toggle here reaches the view model through the selectedProperty
        // subscription.
        toggleRepeatStroke.setSelected(!toggleRepeatStroke.isSelected());
    }
}
