/*
 * Lets the operator choose a jog step length, either by typing it or by pressing one of four
 * preset buttons, and then fire a positive or negative jog step. Typed values are clamped to the
 * view model's minimum and maximum and stored as a unit value. The field, the unit label and the
 * preset captions are bound to the view model's current step and display unit, so they reconvert
 * whenever the unit changes. The highlighted preset is derived by comparing the current step with
 * each preset, and a Tab key release cycles through the presets. Every control is disabled while
 * the view model says jog steps are not allowed.
 */
package com.brivotia.cnc.bendcontrol.view.left.manual;

import com.brivotia.cnc.bendcontrol.controls.DecimalTextField;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualJogStepViewModel;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class ManualJogStepView implements FxmlView<ManualJogStepViewModel> {

  @InjectViewModel
  public ManualJogStepViewModel viewModel;

  @InjectResourceBundle
  private ResourceBundle resources;

  @FXML
  private VBox root;

  @FXML
  private DecimalTextField tfValue;
  @FXML
  private Label labelUnit;
  @FXML
  private Button buttonPreset1;
  @FXML
  private Button buttonPreset2;
  @FXML
  private Button buttonPreset3;
  @FXML
  private Button buttonPreset4;
  @FXML
  private Button buttonPositiveY;
  @FXML
  private Button buttonNegativeY;

  @FXML private Toggle toggleRepeatJog;
  @FXML
  private VBox panelToggle;

  /**
   * Index of the preset that matches the current jog step, or -1 when none matches. It is bound in
   * initBindings and only drives the highlighted button style.
   */
  private final IntegerProperty selectedPreset = new SimpleIntegerProperty(-1);

  private final PopupManager popupManager;
  private final NotificationCenter notificationCenter;

  @Inject
  public ManualJogStepView(PopupManager popupManager, NotificationCenter notificationCenter) {
    this.popupManager = popupManager;
    this.notificationCenter = notificationCenter;
  }

  public void initialize() {
    initEvents();
    initBindings();
    initShortcuts();
    initListeners();
  }

  private void initListeners() {

    // Only pushes toggle changes into the view model's repeat flag, not the other way round. A
    // change to the flag made elsewhere therefore does not move the toggle.
    EasyBind.subscribe(toggleRepeatJog.selectedProperty(), viewModel.repeatEnabledProperty()::set);

  }

  private void initEvents() {
    // Clamps the typed number in the current display unit, then stores it tagged with that unit.
    // For example, with limits of 0.1 and 50, an input of 80 becomes 50 and an input of 0 becomes
    // 0.1.
    tfValue.setValueListener(value -> {
      final double min = viewModel.getMinJogStep().toUnit(viewModel.getCurrentUnit());
      final double max = viewModel.getMaxJogStep().toUnit(viewModel.getCurrentUnit());
      value = Math.min(value.doubleValue(), max); // clamp to upper limit
      value = Math.max(value.doubleValue(), min); // clamp to lower limit
      setJogStep(new ConvertingUnitValue(value, viewModel.getCurrentUnit()));
    });

    // Each button sets the step to the preset at its fixed index, so these handlers assume the
    // preset list holds at least four entries.
    buttonPreset1.setOnAction(e -> setJogStep(viewModel.getJogStepPreset().get(0)));
    buttonPreset2.setOnAction(e -> setJogStep(viewModel.getJogStepPreset().get(1)));
    buttonPreset3.setOnAction(e -> setJogStep(viewModel.getJogStepPreset().get(2)));
    buttonPreset4.setOnAction(e -> setJogStep(viewModel.getJogStepPreset().get(3)));

    // Whenever the view model reports an out-of-range jog step, an error popup opens.
    viewModel.jogStepOutOfRangeEvent().subscribe(this::showJogStepOutOfRangePopup);

    // When manual mode is enabled, repeat jogging is switched off. Through the subscription in
    // initListeners, this also clears the view model's repeat flag.
    notificationCenter.subscribe("MANUAL_MODE_ENABLED", (key,payload) -> toggleRepeatJog.setSelected(false));
  }

  private void initBindings() {

    // Bind displayed values
    tfValue.valueProperty().bind(
        EasyBind.combine(viewModel.currentJogStepProperty(), viewModel.currentUnitProperty(), UnitValue::toUnit));
    labelUnit.textProperty().bind(EasyBind.map(viewModel.currentUnitProperty(), Unit::shorthand));

    // Formats the preset captions with at most four decimal places and no grouping separator. For
    // example, 1234.56789 is shown as 1234.5679.
    DecimalFormat decimalFormat = new DecimalFormat();
    decimalFormat.setMaximumFractionDigits(4);
    decimalFormat.setGroupingUsed(false);

    buttonPreset1.textProperty().bind(
        EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentUnitProperty(), (preset,unit) -> decimalFormat.format(preset.get(0).toUnit(unit))));
    buttonPreset2.textProperty().bind(
        EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentUnitProperty(), (preset,unit) -> decimalFormat.format(preset.get(1).toUnit(unit))));
    buttonPreset3.textProperty().bind(
        EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentUnitProperty(), (preset,unit) -> decimalFormat.format(preset.get(2).toUnit(unit))));
    buttonPreset4.textProperty().bind(
        EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentUnitProperty(), (preset,unit) -> decimalFormat.format(preset.get(3).toUnit(unit))));

    // Bind preset selection / pressed state to jogStep UnitValue
    selectedPreset.bind(
        EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentJogStepProperty(), viewModel.currentUnitProperty(), this::calculateSelectedButtonIndex));

    Button[] quickButtons = {buttonPreset1, buttonPreset2, buttonPreset3, buttonPreset4};

    // Sets the SELECTED pseudo-class on the one button whose index equals selectedPreset and
    // clears it on the rest. A value of -1 leaves all four buttons unmarked.
    EasyBind.subscribe(selectedPreset, preset -> {
      for (int i = 0; i < quickButtons.length; i++)
        quickButtons[i].pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, i == preset.intValue());
    });

    // Disable controls if MANUAL_JOG_STEP is not allowed
    for (Button quickButton : quickButtons) {
      quickButton.disableProperty().bind(viewModel.manualJogStepAllowed().not());
    }

    buttonPositiveY.disableProperty().bind(viewModel.manualJogStepAllowed().not());
    buttonNegativeY.disableProperty().bind(viewModel.manualJogStepAllowed().not());
    panelToggle.disableProperty().bind(viewModel.manualJogStepAllowed().not());
    tfValue.disableProperty().bind(viewModel.manualJogStepAllowed().not());

  }

  private void initShortcuts() {
    // The key handler is attached to the scene once the root receives one, because root.getScene()
    // is still null while initialize runs.
    root.sceneProperty().addListener(
        (observable, oldScene, newScene) -> {
          if (newScene == null) {
            return;
          }
          newScene.addEventHandler(
            KeyEvent.KEY_RELEASED, event -> {
            // Releasing Tab advances the preset and then hands focus to the scene root.
            if (event.getCode().equals(KeyCode.TAB)) {
              toggleJogMode();
              root.getScene().getRoot().requestFocus();
            }
          });
        });
  }

  /**
   * Advances through the presets in the order 1, 2, 3, 4, 1 by firing the next button, which runs
   * that button's normal action handler. Matching uses UnitValue.equals, and if the current step
   * equals none of the four presets, nothing happens.
   */
  private void toggleJogMode() {
    UnitValue unitValue = viewModel.currentJogStepProperty().get();

    final boolean preset1 = viewModel.getJogStepPreset().get(0).equals(unitValue);
    final boolean preset2 = viewModel.getJogStepPreset().get(1).equals(unitValue);
    final boolean preset3 = viewModel.getJogStepPreset().get(2).equals(unitValue);
    final boolean preset4 = viewModel.getJogStepPreset().get(3).equals(unitValue);

    if (preset1) {
      buttonPreset2.fire();
    } else if (preset2) {
      buttonPreset3.fire();
    } else if (preset3) {
      buttonPreset4.fire();
    } else if (preset4) {
      buttonPreset1.fire();
    }
  }

  private void setJogStep(UnitValue step) {
    viewModel.setCurrentJogStep(step);
  }

  /**
   * Returns the first index whose preset, converted to currentUnit, is exactly equal (==) to the
   * current step converted the same way, and -1 otherwise. For example, presets of 0.1, 1, 5 and
   * 10 mm with a step of 5 mm give 2. A step that differs from a preset only by rounding matches
   * nothing.
   */
  private int calculateSelectedButtonIndex(ValuePreset preset, UnitValue value, Unit currentUnit) {

    final double currentVal = value.toUnit(currentUnit);

    for (int i = 0; i < preset.size(); i++) {
      double presetVal = preset.get(i).toUnit(currentUnit);
      if (presetVal == currentVal) return i;
    }
    return -1;

  }

  /**
   * Handlers for the jog buttons wired from FXML. The event argument is not used.
   */
  public void jogPositive(ActionEvent actionEvent) {
    viewModel.jogStepPositive();
  }

  public void jogNegative(ActionEvent actionEvent) {
    viewModel.jogStepNegative();
  }

  /**
   * The parameter is Void because the event carries no payload. The title and button text come
   * from the resource bundle, and the body is loaded from a markdown resource on the classpath.
   */
  private void showJogStepOutOfRangePopup(Void unused) {
    popupManager.showPopup(
      new MarkdownDialogBuilder()
        .withDialogType(DialogType.ERROR)
        .withTitle(resources.getString("Popup.MachinePopupsView.OperationExecutionDenied.Title"))
        .withContent(getClass().getResource("/markdown/manualmode/manual_jog_step_out_of_range.md"))
        .withDefaultButton(resources.getString("Popup.Button.Ok"))
        .withWidth(450.0)
        .build()
    );
  }
}
