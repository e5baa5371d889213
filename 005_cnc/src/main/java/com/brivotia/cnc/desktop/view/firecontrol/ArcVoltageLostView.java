/*
 * Opens a warning dialog over the main scene each time the view model's canShowAlert property
 * becomes true. The dialog shows the injected panel, a run-from-here button and Close. Choosing
 * run-from-here calls the view model; Close or dismissing the dialog does nothing. A separate
 * handler opens a guide page through host services.
 */
package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.firecontrol.ArcVoltageLostViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class ArcVoltageLostView implements FxmlView<ArcVoltageLostViewModel> {

  @InjectViewModel
  private ArcVoltageLostViewModel viewModel;

  @Inject
  private HostServices hostServices;

  @Inject
  private FxUtils fxUtils;

  @FXML
  private MigPane panelArcVoltageLost;

  @FXML
  private ResourceBundle resources;

  @FXML
  private void initialize() {
    // A change listener fires only when the value changes, so the property must return to false
    // before another alert can appear.
    viewModel.canShowAlertProperty().addListener((observableValue, couldShow, canShow) -> {

      if (canShow) {
        showAlert();
      }
    });
  }

  @FXML
  private void goToArcLostDetails() {
    hostServices.showDocument("https://www.cnc-vendor.example/thc/guide#arc-voltage-lost");
  }

  private void showAlert() {
    // The button label is looked up in the resource bundle, and getString throws if the key is
    // missing.
    ButtonType buttonRunFromHere = new ButtonType(resources.getString("ButtonType.RunFromHere"),
        ButtonBar.ButtonData.OK_DONE);

    Optional<ButtonType> result = new AlertBuilder()
        .withButtonTypes(buttonRunFromHere, ButtonType.CLOSE)
        .withContent(panelArcVoltageLost)
        .withCustomButtons()
        .withScene(fxUtils.getMainScene())
        .withType(Alert.AlertType.WARNING)
        .withWidth(500)
        .build()
        .showAndWait();

    // showAndWait blocks until the dialog closes, and its result is empty if it closes without a
    // button. The identity check works because this same ButtonType instance was passed to the
    // builder.
    if (result.isPresent() && (result.get() == buttonRunFromHere)) {
      viewModel.runFromHere();
    }
  }

}
