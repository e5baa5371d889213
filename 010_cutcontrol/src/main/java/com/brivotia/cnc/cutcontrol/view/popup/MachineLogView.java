/*
 * Shows the serial message log in a popup opened by the "show-machine-log" notification.
 * initialize binds the status report toggle both ways to the view model and uses the view model's
 * message list directly as the list items. It renders each message as "[time] [source]: content".
 * The popup field tracks the open popup, so repeated notifications do not stack popups. closePopup
 * closes it and clears the field, so the next notification opens a new one.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.time.format.DateTimeFormatter;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;

import javax.inject.Inject;

public class MachineLogView implements FxmlView<MachineLogViewModel> {

    /**
     * 24-hour clock with milliseconds, e.g. "14:05:09.042", filled into the first slot of the
     * template.
     */
    private static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
    private static final String template = "[%s] [%s]: %s";

    public static final String NOTIFICATION = "show-machine-log";

    @InjectViewModel MachineLogViewModel viewModel;

    @FXML Parent root;
    @FXML Toggle toggleLogStatusReports;
    @FXML ListView<SerialMessage> lvMessages;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;

    private Popup popup;

    @Inject
    public MachineLogView(final NotificationCenter notificationCenter,
                          final PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        toggleLogStatusReports.selectedProperty().bindBidirectional(viewModel.statusReportLoggingEnabledProperty());
        lvMessages.setItems(viewModel.getMachineLogMessages());
        lvMessages.setCellFactory(listView -> new ListCell<>() {
            @Override
            protected void updateItem(final SerialMessage item, final boolean empty) {
                super.updateItem(item, empty);
                // Cells are reused while scrolling, so an empty cell must clear its text and
                // graphic or it would keep showing an old message.
                if (empty || item == null) {
                    setText(null);
                    setGraphic(null);
                } else {
                    setText(template.formatted(timeFormatter.format(item.time()), item.source(), item.content()));
                }
            }
        });
        // Payload and key are ignored; any publish of this key just requests the popup.
        notificationCenter.subscribe(NOTIFICATION, (key, payload) -> showPopup());
    }

    private void showPopup() {
        // Opens only when no popup is tracked, so a second notification while it is open does
        // nothing.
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
