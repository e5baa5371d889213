/*
 * Shows a popup for editing machine settings, locally stored values and per-axis travel
 * compensation. initialize fills the combo boxes, binds enablement and attaches clamping listeners
 * to the numeric fields. showPopup loads current values from the view model into the fields in
 * inches, then displays the shared popup node through PopupManager. saveSettings converts lengths
 * back to millimetres, writes them into the machine settings along with the send-to-front position
 * and chatter amount, and closes the popup. Every path that closes the popup shares the handle in
 * currentPopup, and that includes a change of connection state.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineSettingsViewModel;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.internal.viewloader.View;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;

import javax.inject.Inject;

public class MachineSettingsView implements View<MachineSettingsViewModel> {

    /**
     * Clamping bounds for the fields, in inches or inches per minute as the fields display them.
     * The send-to-front Y and Z ranges lie wholly below zero, so those offsets come out negative
     * after clamping.
     */
    private static final double MAX_RAPID_XY_ALLOWED_RANGE_START = 10.0; // in/min

    private static final double MAX_RAPID_XY_ALLOWED_RANGE_END = 100.0; // in/min

    private static final double MAX_RAPID_Z_ALLOWED_RANGE_START = 10.0; // in/min

    private static final double MAX_RAPID_Z_ALLOWED_RANGE_END = 40.0; // in/min

    private static final double SEND_TO_FRONT_X_ALLOWED_RANGE_START = 0.1; // in

    private static final double SEND_TO_FRONT_X_ALLOWED_RANGE_END = 24.0; // in

    private static final double SEND_TO_FRONT_Y_ALLOWED_RANGE_START = -24.0; // in

    private static final double SEND_TO_FRONT_Y_ALLOWED_RANGE_END = -0.1; // in

    private static final double SEND_TO_FRONT_Z_ALLOWED_RANGE_START = -6.0; // in

    private static final double SEND_TO_FRONT_Z_ALLOWED_RANGE_END = -0.1; // in

    /**
     * The chatter amount is kept between 1 and 10; clampDecreaseChatterValue also drops any
     * fraction.
     */
    private static final int DECREASE_CHATTER_AMOUNT_RANGE_START = 1;

    private static final int DECREASE_CHATTER_AMOUNT_RANGE_END = 10;

    /**
     * Shared by the reported and measured travel fields. The 0.1 floor keeps a clamped measured
     * travel from being a zero divisor in the compensation ratio.
     */
    private static final double TRAVEL_RANGE_START = 0.1;

    private static final double TRAVEL_RANGE_END = 25;

    @InjectViewModel
    MachineSettingsViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonMachineSettings;

    @FXML
    Parent popup;

    @FXML
    Parent moduleLimitSwitches;

    @FXML
    Toggle toggleLimitSwitches;

    @FXML
    ComboBox<String> cbSoftLimits;

    @FXML
    DecimalTextField tfSoftLimitsX;

    @FXML
    DecimalTextField tfSoftLimitsY;

    @FXML
    DecimalTextField tfSoftLimitsZ;

    @FXML
    DecimalTextField tfSendToFrontX;

    @FXML
    DecimalTextField tfSendToFrontY;

    @FXML
    DecimalTextField tfSendToFrontZ;

    @FXML
    DecimalTextField tfMaxRapidXY;

    @FXML
    DecimalTextField tfMaxRapidZ;

    @FXML
    DecimalTextField tfDecreaseChatterAmount;

    @FXML
    ComboBox<Axis> cbAxis;

    @FXML
    DecimalTextField tfReportedTravel;

    @FXML
    DecimalTextField tfMeasuredTravel;

    @FXML
    Button buttonSetTravelCompensation;

    private final PopupManager popupManager;

    private final VirtualInputManager virtualInputManager;

    /**
     * Handle returned by PopupManager for the latest showPopup. It is null until the popup is
     * first shown, and closePopup does nothing while it is null.
     */
    private Popup currentPopup;

    @Inject
    public MachineSettingsView(PopupManager popupManager, VirtualInputManager virtualInputManager) {
        this.popupManager = popupManager;
        this.virtualInputManager = virtualInputManager;
    }

    @FXML
    public void initialize() {
        initComponents();
        initBindings();
        initListeners();
    }

    private void initComponents() {
        // Order matters: index 0 means disabled and 1 enabled. updatePopupContent selects by that
        // index, and saveSettings writes the index as the setting value.
        cbSoftLimits.getItems().addAll("Disabled", "Enabled");
        cbAxis.getItems().addAll(Axis.X, Axis.Y, Axis.Z);
    }

    private void initBindings() {
        // disable the button when the settings are restricted
        buttonMachineSettings.disableProperty().bind(viewModel.settingsRestrictedProperty());

        // module limit switches should be disabled if disabled on the toggle switch
        moduleLimitSwitches.disableProperty().bind(toggleLimitSwitches.selectedProperty().not());

        // travel compensation is disabled while either measured or reported travel is 0
        buttonSetTravelCompensation.disableProperty()
            .bind(tfMeasuredTravel.valueProperty().isEqualTo(0).or(tfReportedTravel.valueProperty().isEqualTo(0)));
    }

    private void initListeners() {
        // close the settings popup whenever the machine connection state changes
        EasyBind.subscribe(viewModel.machineConnectedProperty(), connected -> closePopup());

        // make sure the virtual keyboard appears in the correct scene
        popup.sceneProperty().addListener((obs, oldScene, newScene) -> {
            // Runs whenever the popup node moves to another scene; the new scene is null when the
            // node is detached.
            virtualInputManager.includeScene(newScene);
        });

        tfSoftLimitsX.setValueListener(val -> tfSoftLimitsX.setValue(clampLimitsValue(val)));
        tfSoftLimitsY.setValueListener(val -> tfSoftLimitsY.setValue(clampLimitsValue(val)));
        tfSoftLimitsZ.setValueListener(val -> tfSoftLimitsZ.setValue(clampLimitsValue(val)));
        // Each field sets its own value back through a clamp whenever it changes. Example: typing
        // 150 into max rapid XY becomes 100, and 5 becomes 10.
        tfMaxRapidXY.setValueListener(val -> tfMaxRapidXY.setValue(clampMaxRapidXYValue(val)));
        tfMaxRapidZ.setValueListener(val -> tfMaxRapidZ.setValue(clampMaxRapidZValue(val)));
        tfSendToFrontX.setValueListener(val -> tfSendToFrontX.setValue(clampSendToFrontX(val)));
        tfSendToFrontY.setValueListener(val -> tfSendToFrontY.setValue(clampSendToFrontY(val)));
        tfSendToFrontZ.setValueListener(val -> tfSendToFrontZ.setValue(clampSendToFrontZ(val)));
        // Zero or a negative amount becomes 1.
        tfDecreaseChatterAmount
            .setValueListener(val -> tfDecreaseChatterAmount.setValue(clampDecreaseChatterValue(val)));

        // Both travel fields share the 0.1 to 25 range.
        tfReportedTravel.setValueListener(val -> tfReportedTravel.setValue(clampTravelAmount(val)));
        tfMeasuredTravel.setValueListener(val -> tfMeasuredTravel.setValue(clampTravelAmount(val)));
    }

    @FXML
    public void showPopup() {
        // The fields are reloaded from the view model before every show, so edits closed without
        // saving do not survive to the next open.
        updatePopupContent();

        CustomPopup customPopup = new CustomPopup(popup, true);
        customPopup.setAllowPopupsOnTop(true);

        // Kept so closePopup can close this instance later.
        currentPopup = popupManager.showPopup(customPopup);
    }

    @FXML
    public void closePopup() {
        // Also reached from the connection-state subscription, which EasyBind invokes at once with
        // the current value, before any popup exists.
        if (currentPopup != null) {
            currentPopup.close();
        }
    }

    @FXML
    public void saveSettings() {
        // Starts from a builder of the current machine settings. Keys 21 and 22 both take the
        // limit-switch toggle as 1.0 or 0.0, and 20 takes the soft-limit index. Keys 130 to 132
        // take the soft-limit fields, 110 and 111 the XY rapid field, and 112 the Z rapid field,
        // each converted from inches to millimetres.
        GrblSettings newSettings = viewModel.getMachineSettings().toBuilder()
            .property(21, toggleLimitSwitches.isSelected() ? 1.0 : 0.0)
            .property(20, (double) cbSoftLimits.getSelectionModel().getSelectedIndex())
            .property(22, toggleLimitSwitches.isSelected() ? 1.0 : 0.0)
            .property(130, UnitUtils.convertToMillimeters(tfSoftLimitsX.commitAndGet()))
            .property(131, UnitUtils.convertToMillimeters(tfSoftLimitsY.commitAndGet()))
            .property(132, UnitUtils.convertToMillimeters(tfSoftLimitsZ.commitAndGet()))
            .property(110, UnitUtils.convertToMillimeters(tfMaxRapidXY.commitAndGet()))
            .property(111, UnitUtils.convertToMillimeters(tfMaxRapidXY.commitAndGet()))
            .property(112, UnitUtils.convertToMillimeters(tfMaxRapidZ.commitAndGet())).build();

        viewModel.setMachineSettings(newSettings);
        // Unlike the machine settings above, the send-to-front position is stored in inches
        // exactly as typed.
        viewModel.setSendToFrontLocation(new UnitPosition(tfSendToFrontX.commitAndGet(), tfSendToFrontY.commitAndGet(),
            tfSendToFrontZ.commitAndGet(), Unit.INCH));
        viewModel.setDecreaseChatterAmount((int) tfDecreaseChatterAmount.commitAndGet());

        closePopup();
    }

    @FXML
    public void resetSettings() {
        // Resets both the machine settings and the local settings; the fields pick up the new
        // values the next time the popup opens.
        viewModel.resetMachineSettings();
        viewModel.resetLocalSettings();

        closePopup();
    }

    @FXML
    public void setTravelCompensation() {
        // warn the operator before applying a correction of more than 0.5%
        double coefficient = tfReportedTravel.commitAndGet() / tfMeasuredTravel.commitAndGet();
        // coefficient = reported / measured. Example: reported 10 and measured 9.9 give about
        // 1.0101, above 1.005, so the warning shows. Measured 9.98 gives about 1.002, which is
        // applied at once.
        if (coefficient > 1.005 || coefficient < 0.995) {
            showTravelCompensationTooLargePopup();
        } else {
            setTravelCompensationImpl();
        }
    }

    private void setTravelCompensationImpl() {
        // The ratio is recomputed from the fields here because the warning's proceed button calls
        // this method directly. The callback passed to the view model zeroes both fields, which
        // disables the apply button again, and then shows the confirmation naming the axis.
        viewModel.setTravelCompensation(cbAxis.getValue(),
            tfReportedTravel.commitAndGet() / tfMeasuredTravel.commitAndGet(), () -> {
                tfReportedTravel.setValue(0.0);
                tfMeasuredTravel.setValue(0.0);
                showStepperMotorTuningUpdatedPopup();
            });
    }

    private void updatePopupContent() {
        toggleLimitSwitches.setSelected(viewModel.isHardLimitsEnabled());
        // Index 1 is Enabled, matching the item order set in initComponents.
        cbSoftLimits.getSelectionModel().select(viewModel.isSoftLimitsEnabled() ? 1 : 0);

        // Soft limits and the send-to-front position are shown in inches, and the max rapid rates
        // go through convertToInches too.
        UnitPosition limits = viewModel.getSoftLimits().toInches();
        tfSoftLimitsX.setValue(limits.getX());
        tfSoftLimitsY.setValue(limits.getY());
        tfSoftLimitsZ.setValue(limits.getZ());

        UnitPosition sendToFrontLocation = viewModel.getSendToFrontLocation().toInches();
        tfSendToFrontX.setValue(sendToFrontLocation.getX());
        tfSendToFrontY.setValue(sendToFrontLocation.getY());
        tfSendToFrontZ.setValue(sendToFrontLocation.getZ());

        tfMaxRapidXY.setValue(UnitUtils.convertToInches(viewModel.getMaxRapidXY()));
        tfMaxRapidZ.setValue(UnitUtils.convertToInches(viewModel.getMaxRapidZ()));
        tfDecreaseChatterAmount.setValue(viewModel.getDecreaseChatterAmount());

        // The axis selection starts at X, the first item, on every open.
        cbAxis.getSelectionModel().select(0);
    }

    private void showTravelCompensationTooLargePopup() {
        // Cancel is the default button, and any key press closes the dialog. Only Proceed anyway
        // applies the compensation, through setTravelCompensationImpl.
        MarkdownDialogBuilder popup = new MarkdownDialogBuilder().withDialogType(DialogType.WARNING)
            .withTitle(resources.getString("Popup.TravelCompensationTooLarge.Title"))
            .withContent(this.getClass().getResource("/markdown/settings/travel_compensation_too_large.md"))
            .withDefaultButton(resources.getString("Popup.Button.Cancel"))
            .withButton(resources.getString("Popup.TravelCompensationTooLarge.Button.ProceedAnyway"),
                this::setTravelCompensationImpl)
            .withCloseOnAnyKeyPress(true).withWidth(500);

        popupManager.showPopup(popup.build());
    }

    private void showStepperMotorTuningUpdatedPopup() {
        // Reads the axis from cbAxis when the dialog is built, after the compensation callback has
        // run.
        MarkdownDialogBuilder popup = new MarkdownDialogBuilder().withDialogType(DialogType.INFORMATION)
            .withTitle(resources.getString("Popup.StepperMotorTuningUpdated.Title"))
            .withContent(this.getClass().getResource("/markdown/settings/stepper_motor_tuning_updated.md"))
            .withParameter("axis", cbAxis.getValue()).withDefaultButton(resources.getString("Popup.Button.Close"))
            .withCloseOnAnyKeyPress(true).withWidth(500);

        popupManager.showPopup(popup.build());
    }

    private double clampLimitsValue(double value) {
        // TODO: figure out reasonable limitations for limits settings
        return value;
    }

    private double clampMaxRapidXYValue(double input) {
        // JOML's clamp takes the lower bound, then the upper bound, then the value; 150 in/min
        // becomes 100.
        return org.joml.Math.clamp(MAX_RAPID_XY_ALLOWED_RANGE_START, MAX_RAPID_XY_ALLOWED_RANGE_END, input);
    }

    private double clampMaxRapidZValue(double input) {
        return org.joml.Math.clamp(MAX_RAPID_Z_ALLOWED_RANGE_START, MAX_RAPID_Z_ALLOWED_RANGE_END, input);
    }

    private double clampSendToFrontX(double input) {
        return org.joml.Math.clamp(SEND_TO_FRONT_X_ALLOWED_RANGE_START, SEND_TO_FRONT_X_ALLOWED_RANGE_END, input);
    }

    private double clampSendToFrontY(double input) {
        return org.joml.Math.clamp(SEND_TO_FRONT_Y_ALLOWED_RANGE_START, SEND_TO_FRONT_Y_ALLOWED_RANGE_END, input);
    }

    private double clampSendToFrontZ(double input) {
        return org.joml.Math.clamp(SEND_TO_FRONT_Z_ALLOWED_RANGE_START, SEND_TO_FRONT_Z_ALLOWED_RANGE_END, input);
    }

    private int clampDecreaseChatterValue(double input) {
        // The clamped result is cast to int, so 7.9 becomes 7.
        return (int) org.joml.Math.clamp(DECREASE_CHATTER_AMOUNT_RANGE_START, DECREASE_CHATTER_AMOUNT_RANGE_END, input);
    }

    private double clampTravelAmount(double input) {
        return org.joml.Math.clamp(TRAVEL_RANGE_START, TRAVEL_RANGE_END, input);
    }

}
