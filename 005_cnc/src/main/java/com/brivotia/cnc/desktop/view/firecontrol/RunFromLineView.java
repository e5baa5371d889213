package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.firecontrol.RunFromLineViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * Handles control over the Run from Line popup dialog and its contents.
 */
public class RunFromLineView implements FxmlView<RunFromLineViewModel> {

  @InjectViewModel
  private RunFromLineViewModel viewModel;

  @Inject
  private FxUtils fxUtils;

  @Inject
  private NotificationCenter notificationCenter;

  @FXML
  private MigPane panelLoadProgram, panelRunFromLine;

  @FXML
  private Label labelLoopStart;

  @FXML
  private void initialize() {
    // Handle run from here notifications
    configureObserver();

    // Bind the loop start line UI controls to the ViewModel
    labelLoopStart.textProperty().bind(viewModel.loopStartProperty());
  }

  @FXML
  private void close() {
    // Both panels belong to the same popup, so hiding panelLoadProgram's window closes the dialog.
    panelLoadProgram.getScene().getWindow().hide();
  }

  @FXML
  private void loadProgram() {
    viewModel.loadProgram();
    // The window is hidden after loadProgram returns. If loadProgram throws, the dialog stays
    // open.
    panelLoadProgram.getScene().getWindow().hide();
  }

  private void configureObserver() {
    NotificationObserver observer = (key, payload) -> {

      // Payloads are ignored; the key alone triggers the calculation and dialog.
      if ("run-from-here".equals(key)) {
        runFromHere();
      }
    };

    notificationCenter.subscribe("run-from-here", observer);
  }

  private void runFromHere() {

    // If the loop start line cannot be calculated, show an error popup to the user
    // rather than the "Run from Line" dialog.
    try {
      // Must run before the dialog is built. An IllegalArgumentException here skips the dialog
      // entirely.
      viewModel.calculateLoopStartLineNumber();
      new AlertBuilder()
          .withContent(panelRunFromLine)
          .withScene(fxUtils.getMainScene())
          .withWidth(450)
          .build()
          .showAndWait();

    } catch (IllegalArgumentException exception) {
      // The exception message is shown as the error text, so it should be readable by the user.
      new AlertBuilder()
          .withScene(fxUtils.getMainScene())
          .withText(exception.getMessage())
          .withType(Alert.AlertType.ERROR)
          .build()
          .showAndWait();
    }
  }

}
