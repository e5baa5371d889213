/*
 * Shows the manual mode state as text and tags the label with a CSS pseudo-class for that state,
 * so the styling follows the state. The text is bound to the state's string form, and a
 * subscription reapplies the pseudo-classes on every state change.
 */
package com.brivotia.cnc.bendcontrol.view.left.manual;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeStateViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class ManualModeStateView implements FxmlView<ManualModeStateViewModel> {

  @InjectViewModel
  ManualModeStateViewModel viewModel;

  @FXML
  Label labelState;

  @Inject
  public ManualModeStateView() {

  }

  /**
   * Called by FXMLLoader after the label and the view model are injected.
   */
  @FXML private void initialize() {
    initBindings();
    initEventListeners();
  }

  private void initBindings() {
    labelState.textProperty().bind(viewModel.stateProperty().asString());
  }

  private void initEventListeners() {

    // EasyBind.subscribe also runs once with the current state, so the styling is right from the
    // start. Each run sets all six pseudo-classes, turning on only the matching one so the
    // previous state's style is cleared. ENABLED maps to IDLE and DISABLED maps to UNKNOWN, and
    // any other state leaves all six off.
    EasyBind.subscribe(viewModel.stateProperty(), state -> {
      labelState.pseudoClassStateChanged(
          BendControlPseudoClasses.MANUAL_STROKE_RUNNING,
          state == ManualModeState.MANUAL_STROKE_RUNNING);
      labelState.pseudoClassStateChanged(
          BendControlPseudoClasses.MANUAL_JOG_STEP_RUNNING,
          state == ManualModeState.MANUAL_JOG_STEP_RUNNING);
      labelState.pseudoClassStateChanged(
          BendControlPseudoClasses.MANUAL_CONTINUOUS_JOG_RUNNING,
          state == ManualModeState.MANUAL_CONTINUOUS_JOG_RUNNING);
      labelState.pseudoClassStateChanged(
          BendControlPseudoClasses.MANUAL_MOVE_TO_POSITION_RUNNING,
          state == ManualModeState.MANUAL_MOVE_TO_POSITION_RUNNING);
      labelState.pseudoClassStateChanged(
          BendControlPseudoClasses.IDLE,
          state == ManualModeState.ENABLED);
      labelState.pseudoClassStateChanged(
          BendControlPseudoClasses.UNKNOWN,
          state == ManualModeState.DISABLED);

    });
  }
}
