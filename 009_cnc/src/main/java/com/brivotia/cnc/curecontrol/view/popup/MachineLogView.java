/*
 * Lists serial messages from the view model in a log popup and opens that popup when a
 * notification arrives. initialize binds the status-report toggle to the view model and renders
 * each message as one timestamped line. It also attaches or detaches an auto-scroll listener as
 * that toggle changes, and subscribes to the open notification. The popup field tracks the single
 * popup opened through showPopup until closePopup.
 */
package com.brivotia.cnc.curecontrol.view.popup;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.time.format.DateTimeFormatter;

import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;

import javax.inject.Inject;

public class MachineLogView implements FxmlView<MachineLogViewModel> {
  public static final String NOTIFICATION = "show-machine-log";

  /**
   * Gives millisecond precision, so a message at 14:03:07.25 shows as 14:03:07.250.
   */
  private static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
  private static final String template = "[%s] [%s]: %s";

  @InjectViewModel
  MachineLogViewModel viewModel;

  @FXML
  public Parent root;
  @FXML
  public Toggle toggleLogStatusReports;
  @FXML
  public Toggle toggleLogAutoScroll;
  @FXML
  public ListView<SerialMessage> lvMessages;

  private final NotificationCenter notificationCenter;
  private final PopupManager popupManager;
  private Popup popup;
  /**
   * A change may carry several added ranges. Each scrollTo targets the first new index of its
   * range, so the last range processed decides the final position.
   */
  private final ListChangeListener<SerialMessage> autoScrollListener = change -> {
    while (change.next()) {
      if (change.wasAdded()) {
        lvMessages.scrollTo(change.getFrom());
      }
    }
  };

  @Inject
  public MachineLogView(NotificationCenter notificationCenter, PopupManager popupManager) {
    this.notificationCenter = notificationCenter;
    this.popupManager = popupManager;
  }

  @FXML
  public void initialize() {
    toggleLogStatusReports.selectedProperty().bindBidirectional(viewModel.statusReportLoggingEnabledProperty());

    // The view model's list is used directly, so new messages appear without copying.
    lvMessages.setItems(viewModel.getMachineLogMessages());
    lvMessages.setCellFactory(param -> new ListCell<>() {
      @Override
      protected void updateItem(SerialMessage item, boolean empty) {
        super.updateItem(item, empty);

        // Cells are reused, so empty cells must clear their text and graphic or they keep showing
        // an earlier message.
        if (empty || (item == null)) {
          setText(null);
          setGraphic(null);
        } else {
          setText(template.formatted(timeFormatter.format(item.time()), item.source(), item.content()));
        }
      }
    });

    // EasyBind also runs this once with the current value, so auto-scroll is active from the start
    // if the toggle begins selected.
    EasyBind.subscribe(toggleLogAutoScroll.selectedProperty(), autoScroll -> {
      if (autoScroll) {
        viewModel.getMachineLogMessages().addListener(autoScrollListener);
      } else {
        viewModel.getMachineLogMessages().removeListener(autoScrollListener);
      }
    });

    notificationCenter.subscribe(NOTIFICATION, (key, payload) -> showPopup());
  }

  private void showPopup() {
    // Repeated notifications are ignored while a popup is tracked, so showPopup opens at most one
    // popup until closePopup resets the field.
    if (popup == null) {
      popup = popupManager.showPopup(new CustomPopup(root));
    }
  }

  public void closePopup() {
    if (popup != null) {
      popup.close();
      popup = null;
    }
  }
}
