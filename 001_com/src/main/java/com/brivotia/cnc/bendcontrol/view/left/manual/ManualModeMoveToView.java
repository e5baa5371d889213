/*
 * Lets the operator enter a target ram position and start a move to it. Typed values go to a
 * ClampAndSetUnitValueListener along with the view model's ram position limits and a getter for
 * the current unit. Whatever value the listener passes on is stored in the view model and then
 * saved to the manual mode settings. The field shows the stored position in the display unit, and
 * both the field and the Run button follow the view model's move-to permission.
 */
package com.brivotia.cnc.bendcontrol.view.left.manual;

import com.brivotia.cnc.bendcontrol.controls.DecimalTextField;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetUnitValueListener;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeMoveToViewModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class ManualModeMoveToView implements FxmlView<ManualModeMoveToViewModel> {

  @InjectViewModel
  public ManualModeMoveToViewModel viewModel;

  @InjectResourceBundle
  private ResourceBundle resources;

  @FXML
  private VBox root;

  @FXML private DecimalTextField tfValue;
  @FXML private Label labelUnit;

  @FXML public Button buttonRun;

  private final PopupManager popupManager;
  private final NotificationCenter notificationCenter;

  @Inject
  public ManualModeMoveToView(PopupManager popupManager, NotificationCenter notificationCenter) {
    this.popupManager = popupManager;
    this.notificationCenter = notificationCenter;
  }


  public void initialize() {
    initEvents();
    initBindings();
  }

  private void initEvents() {
    // The unit is passed as a method reference rather than a fixed value, so the listener can read
    // whichever unit is current when a value is entered.
    tfValue.setValueListener(
      new ClampAndSetUnitValueListener(
        viewModel.ramPositionLimitsProperty(),
        viewModel::getCurrentUnit,
        val -> {
          // Saving straight after setting keeps the persisted settings in step with every value
          // the listener accepts.
          viewModel.setManualModeMoveToPosition(val);
          viewModel.saveManualModeSettings();
        }
      )
    );
  }

  private void initBindings() {

    // Bind displayed values
    tfValue.valueProperty().bind(
      EasyBind.combine(viewModel.manualModeMoveToPositionProperty(), viewModel.currentUnitProperty(), UnitValue::toUnit));
    labelUnit.textProperty().bind(EasyBind.map(viewModel.currentUnitProperty(), Unit::shorthand));

    tfValue.disableProperty().bind(viewModel.manualMoveToAllowed().not());
    // The Run button is also disabled while the field has focus. A move can only be started once
    // focus has left the field.
    buttonRun.disableProperty().bind(
      viewModel.manualMoveToAllowed().not()
        .or(tfValue.focusedProperty()));
  }

  /**
   * Handler for the Run button wired from FXML. The event argument is not used.
   */
  public void run(ActionEvent actionEvent) {
    viewModel.runMoveToPosition(null);
  }
}
