/*
 * Drives a tool-setter panel by binding FXML controls to ToolSetterViewModel state, and turns
 * button presses into checked routine starts and result popups. initialize runs component setup,
 * then bindings, then listeners, so the FXML controls and the view model must be injected before
 * it runs. Calibrate and auto tool set both pass through routineStart, which checks hard limits,
 * then homing, then shows a distance and direction confirmation whose Continue button runs the
 * routine. The view model reports the result back through the complete or failed popup callbacks.
 * The offset field is editable only while Manual Set is selected, and committing a value clamps it
 * and deselects that button.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.core.grbl.ErrorCodeResolver;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToolSetterViewModel;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class ToolSetterView implements FxmlView<ToolSetterViewModel> {

	/**
	 * Allowed offset range is plus or minus 10 inches. It is converted to the current unit at each
	 * commit, so the field clamps the same physical range whichever unit is shown.
	 */
	private static final ConvertingUnitValue TOOL_OFFSET_RANGE_END = new ConvertingUnitValue(10, Unit.INCH);
	private static final ConvertingUnitValue TOOL_OFFSET_RANGE_START = new ConvertingUnitValue(-10, Unit.INCH);

	/**
	 * Put on the settings button while the tool setter is not configured.
	 */
	private static final PseudoClass pcHighlight = PseudoClass.getPseudoClass("highlight");

	@InjectViewModel
	ToolSetterViewModel viewModel;

	@InjectResourceBundle
	ResourceBundle resources;

	// Title Bar
	@FXML Toggle toggleExpanded;
	@FXML Button buttonSettings;

	// Body
	@FXML Button buttonTest;
	@FXML Label labelCoordinateSystem;

	@FXML VBox body;

	// Panel (not configured)
	@FXML Parent panelLocationNeeded;

	// Panel (configured)
	@FXML Parent panelMain;
	@FXML DecimalTextField tfOffset;
	@FXML ToggleButton buttonManualSet;
	@FXML ToggleGroup toggleGroupCalibrateMode;
	@FXML ToggleButton buttonCalibrateUsingProbe;

	private final NotificationCenter notificationCenter;
	private final PopupManager popupManager;
	private final ErrorCodeResolver errorCodeResolver;

	@Inject
	public ToolSetterView(NotificationCenter notificationCenter, PopupManager popupManager, ErrorCodeResolver errorCodeResolver) {
		this.notificationCenter = notificationCenter;
		this.popupManager = popupManager;
		this.errorCodeResolver = errorCodeResolver;
	}

	/**
	 * Bindings read viewModel and resources, so both must already be injected when FXML loading
	 * calls this.
	 */
	@FXML
	private void initialize() {
		initComponents();
		initBindings();
		initListeners();
	}

	private void initComponents() {
		// Keeps one calibrate mode selected at all times, so calibrateImpl always reads a defined
		// probe choice.
		restrictDeselecting(toggleGroupCalibrateMode);
	}

	private void initBindings() {
		// Title Bar
		labelCoordinateSystem.textProperty().bind(viewModel.coordinateSystemProperty().asString());
		// Settings and test buttons are visible only while the panel is expanded.
		buttonSettings.visibleProperty().bind(toggleExpanded.selectedProperty());

		// Body
		buttonTest.visibleProperty().bind(toggleExpanded.selectedProperty());

		// The test button carries the ACTIVE pseudo-class for as long as test mode is on.
		EasyBind.subscribe(viewModel.testModeActiveProperty(), active -> buttonTest.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, active));

		// Body
		EasyBind.subscribe(viewModel.configuredProperty(), configured -> buttonSettings.pseudoClassStateChanged(pcHighlight, !configured));

		// Binding managed to visible makes a hidden node give up its layout space, so the panel
		// collapses. The two panels below use the same pairing.
		body.managedProperty().bind(body.visibleProperty());
		body.visibleProperty().bind(toggleExpanded.selectedProperty());

		// Location Needed Panel
		panelLocationNeeded.managedProperty().bind(panelLocationNeeded.visibleProperty());
		// The two panels are bound to opposite values of configured, so only one of them shows at
		// a time.
		panelLocationNeeded.visibleProperty().bind(viewModel.configuredProperty().not());

		// Main Panel
		panelMain.managedProperty().bind(panelMain.visibleProperty());
		panelMain.visibleProperty().bind(viewModel.configuredProperty());

		// Override text replaces the number while no offset exists.
		tfOffset.showOverrideTextProperty().bind(viewModel.toolOffsetPresentProperty().not());
		// A null offset displays as zero. The value is converted into the current unit and
		// recomputed whenever either the offset or the unit changes.
		tfOffset.valueProperty().bind(EasyBind.combine(
				EasyBind.wrapNullable(viewModel.toolOffsetProperty()).orElse(UnitValue.ZERO),
				viewModel.currentUnitProperty(),
				UnitValue::toUnit));
		tfOffset.disableProperty().bind(buttonManualSet.selectedProperty().not()); // enable on selected, set() will disable

		// One button both starts editing (Manual Set) and commits the edit (Set), and its label
		// follows the selection.
		buttonManualSet.textProperty().bind(Bindings.when(buttonManualSet.selectedProperty())
				.then(resources.getString("ToolSetterView.Button.Set"))
				.otherwise(resources.getString("ToolSetterView.Button.ManualSet")));
	}

	/**
	 * The value listener receives each committed number in the current unit.
	 */
	private void initListeners() {
		// Body
		tfOffset.setValueListener(value -> {
			value = Math.max(value, TOOL_OFFSET_RANGE_START.toUnit(viewModel.getCurrentUnit())); // Reset to min, if out of range
			value = Math.min(value, TOOL_OFFSET_RANGE_END.toUnit(viewModel.getCurrentUnit())); // Reset to max, if out of range

			// With inches shown, a typed 12 has become 10 by this point and a typed -15 has become
			// -10. Deselecting Manual Set then disables the field again through its binding.
			viewModel.setToolOffset(new ConvertingUnitValue(value, viewModel.getCurrentUnit()));
			buttonManualSet.setSelected(false);
		});

		// While the field still has focus, firing an ActionEvent on it makes the field commit its
		// typed text, which reaches the value listener above.
		buttonManualSet.setOnAction(e -> { if (tfOffset.isFocused()) tfOffset.fireEvent(new ActionEvent()); });
	}

	// FXML Handlers ***************************************************************************************************

	@FXML
	public void test() {
		viewModel.toggleTestMode();
	}

	@FXML
	public void showSettingsPopup() {
		// Publishes a message instead of opening the popup; whichever subscriber handles this name
		// shows it.
		notificationCenter.publish("SHOW_TOOL_SETTER_SETTINGS");
	}

	@FXML
	public void calibrate() {
		// Unlike auto tool set, calibration does not require an existing offset.
		routineStart(this::calibrateImpl);
	}

	@FXML
	public void autoToolSet() {
		// A null offset means none has been set yet, so auto tool set is refused before any safety
		// checks.
		if (viewModel.toolOffsetProperty().get() == null) {
			showOffsetNeededPopup();
		} else {
			routineStart(this::autoToolsetImpl);
		}
	}

	// Utility *********************************************************************************************************

	private void autoToolsetImpl() {
		viewModel.autoToolSet(this::showAutoToolsetCompletePopup, this::showAutoToolsetFailedPopup);
	}

	private void calibrateImpl() {
		// The probe choice is read when Continue is pressed, not when Calibrate was clicked.
		viewModel.calibrate(
				buttonCalibrateUsingProbe.isSelected(),
				this::showCalibrateCompletePopup,
				this::showCalibrateFailedPopup
		);
	}

	/**
	 * Checks run in order: hard limits, then homing. At most one error popup shows, and the action
	 * runs only if the user continues from the start popup.
	 */
	private void routineStart(Runnable action) {
		if (!viewModel.isHardLimitsEnabled()) {
			showHardLimitsDisabledPopup();
		} else if (!viewModel.isMachineHomed()) {
			showMachineNotHomedPopup();
		} else {
			showRoutineStartPopup(action);
		}
	}

	// Popups **********************************************************************************************************

	private void showRoutineStartPopup(Runnable onContinue) {
		// Don't care about machine's coordinate system when comparing distances, things are always in machine coordinates

		UnitPosition machinePosition = viewModel.getMachinePosition().toInches();
		// Both positions are taken in inches, so the distances and their four-decimal text are
		// always in inches, whatever the display unit.
		UnitPosition toolSetterLocation = viewModel.getLocation().toInches();

		// Get machine-wise distance
		double distanceX = toolSetterLocation.getX() - machinePosition.getX();
		// Distance is setter minus machine. For example, setter X 5 and machine X 2 give 3.0000
		// Right. A distance of zero reads Left or Forward, because only a value greater than 0
		// selects Right or Backward.
		double distanceY = toolSetterLocation.getY() - machinePosition.getY();

		// Extract formatted distance and direction
		String distanceXFormatted = String.format("%.4f", Math.abs(distanceX));
		String directionX = resources.getString(distanceX > 0
				? "Popup.ToolSetterRoutineStart.Direction.Right"
				: "Popup.ToolSetterRoutineStart.Direction.Left");

		String distanceYFormatted = String.format("%.4f", Math.abs(distanceY));
		String directionY = resources.getString(distanceY > 0
				? "Popup.ToolSetterRoutineStart.Direction.Backward"
				: "Popup.ToolSetterRoutineStart.Direction.Forward");

		// Continue is the default button and runs onContinue; Cancel only closes the popup.
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withDialogType(DialogType.WARNING)
				.withContent(getClass().getResource("/markdown/tool_setter/routine_start.md"))
				.withTitle(resources.getString("Popup.ToolSetterRoutineStart.Title"))
				.withParameter("x_distance", distanceXFormatted)
				.withParameter("x_direction", directionX)
				.withParameter("y_distance", distanceYFormatted)
				.withParameter("y_direction", directionY)
				.withCloseOnAnyKeyPress(true)
				.withButton(resources.getString("Popup.Button.Cancel"))
				.withDefaultButton(resources.getString("Popup.Button.Continue"), onContinue)
				.withWidth(500)
				.build());
	}

	/**
	 * Home Machine only starts homing; the routine is not retried afterwards.
	 */
	private void showMachineNotHomedPopup() {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withDialogType(DialogType.ERROR)
				.withTitle(resources.getString("Popup.MachineNotHomed.Title"))
				.withContent(getClass().getResource("/markdown/tool_setter/machine_not_homed.md"))
				.withCloseOnAnyKeyPress(true)
				.withDefaultButton(resources.getString("Popup.Button.Close"))
				.withButton(resources.getString("Popup.MachineNotHomed.Button.HomeMachine"),
						viewModel::homeMachine)
				.withWidth(500)
				.build());
	}

	/**
	 * Only explains the problem; this popup offers no way to enable the limits.
	 */
	private void showHardLimitsDisabledPopup() {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withDialogType(DialogType.ERROR)
				.withTitle(resources.getString("Popup.LimitsDisabled.Title"))
				.withContent(getClass().getResource("/markdown/tool_setter/limits_disabled.md"))
				.withCloseOnAnyKeyPress(true)
				.withDefaultButton(resources.getString("Popup.Button.Close"))
				.withWidth(500)
				.build());
	}

	private void showOffsetNeededPopup() {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withDialogType(DialogType.ERROR)
				.withContent(getClass().getResource("/markdown/tool_setter/offset_needed.md"))
				.withTitle(resources.getString("Popup.ToolSetterOffsetMissing.Title"))
				.withCloseOnAnyKeyPress(true)
				.withDefaultButton(resources.getString("Popup.Button.Close"))
				.withWidth(500)
				.build());
	}

	private void showAutoToolsetCompletePopup() {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withDialogType(DialogType.INFORMATION)
				.withContent(getClass().getResource("/markdown/tool_setter/auto_toolset_completed.md"))
				.withTitle(resources.getString("Popup.AutoToolSetComplete.Title"))
				.withCloseOnAnyKeyPress(true)
				.withDefaultButton(resources.getString("Popup.Button.Ok"))
				.withWidth(500)
				.build());
	}

	/**
	 * The GRBL error code is resolved to readable text. Unlike the success popups, this one does
	 * not close on any key press.
	 */
	private void showAutoToolsetFailedPopup(GrblError error) {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withDialogType(DialogType.ERROR)
				.withTitle(resources.getString("Popup.AutoToolSetFailed.Title"))
				.withContent(getClass().getResource("/markdown/tool_setter/auto_toolset_failed.md"))
				.withParameter("error_message", errorCodeResolver.resolve(error.code()))
				.withDefaultButton(resources.getString("Popup.Button.Close"))
				.withWidth(500)
				.build());
	}

	private void showCalibrateCompletePopup() {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withDialogType(DialogType.INFORMATION)
				.withContent(getClass().getResource("/markdown/tool_setter/calibrate_completed.md"))
				.withTitle(resources.getString("Popup.ToolSetterCalibrationComplete.Title"))
				.withCloseOnAnyKeyPress(true)
				.withDefaultButton(resources.getString("Popup.Button.Ok"))
				.withWidth(500)
				.build());
	}

	/**
	 * Same shape as the auto tool set failure popup, with calibration texts.
	 */
	private void showCalibrateFailedPopup(GrblError error) {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withDialogType(DialogType.ERROR)
				.withTitle(resources.getString("Popup.ToolSetterCalibrationFailed.Title"))
				.withContent(getClass().getResource("/markdown/tool_setter/calibrate_failed.md"))
				.withParameter("error_message", errorCodeResolver.resolve(error.code()))
				.withDefaultButton(resources.getString("Popup.Button.Close"))
				.withWidth(500)
				.build());
	}

	// Convenience/Temp ************************************************************************************************

	private void restrictDeselecting(ToggleGroup toggleGroup) {
		// A click that deselects the current toggle is undone by reselecting the old one. runLater
		// defers this so the selection is not changed while its change event is still being
		// delivered.
		toggleGroup.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue == null) {
				Platform.runLater(() -> toggleGroup.selectToggle(oldValue));
			}
		});
	}
}
