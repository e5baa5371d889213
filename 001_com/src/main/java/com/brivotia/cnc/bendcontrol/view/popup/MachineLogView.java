/*
 * Shows the machine's serial message log in a popup. The view model's message list feeds a
 * ListView whose cells render each SerialMessage as its time, source and content, while two
 * toggles control status-report logging and auto-scrolling. initialize() wires these bindings, so
 * it depends on the FXML fields and the view model already being injected. A notification on
 * NOTIFICATION then opens the root pane as a single popup, and closePopup() dismisses it and
 * forgets it so it can be opened again.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.core.ui.controls.Toggle;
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

public class MachineLogView implements FxmlView<MachineLogViewModel>
{
    public static final String NOTIFICATION = "show-machine-log";
    private static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
    /**
     * Filled with the formatted time, the source and the content. For example, a message stamped
     * 14:03:07.250 renders as "[14:03:07.250] [<source>]: <content>", with each %s taking the
     * argument's string form.
     */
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

    @Inject
    public MachineLogView(NotificationCenter notificationCenter, PopupManager popupManager)
    {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize()
    {
        toggleLogStatusReports.selectedProperty().bindBidirectional(viewModel.statusReportLoggingEnabledProperty());

        lvMessages.setItems(viewModel.getMachineLogMessages());
        lvMessages.setCellFactory(param -> new ListCell<>()
        {
            @Override
            protected void updateItem(SerialMessage item, boolean empty) {
                super.updateItem(item, empty);

                // Cells are reused while scrolling, so empty or null items must clear both text
                // and graphic, or a recycled cell would still show an earlier message.
                if (empty || item == null) {
                    setText(null);
                    setGraphic(null);
                } else {
                    setText(template.formatted(timeFormatter.format(item.time()), item.source(), item.content()));
                }
            }
        });

        // The scroll listener stays attached only while auto-scroll is selected.
        // EasyBind.subscribe also calls back with the current value, so a toggle that is already
        // selected at startup attaches the listener at once.
        EasyBind.subscribe(toggleLogAutoScroll.selectedProperty(), autoScroll -> {
            if (autoScroll) {
                viewModel.getMachineLogMessages().addListener(autoScrollListener);
            } else {
                viewModel.getMachineLogMessages().removeListener(autoScrollListener);
            }
        });

        notificationCenter.subscribe(NOTIFICATION, (key, payload) -> showPopup());
    }

    /**
     * Held in a field so that the same instance is both added and removed. A new lambda on each
     * toggle could never be matched by removeListener.
     */
    private final ListChangeListener<SerialMessage> autoScrollListener = change -> {
        while (change.next()) {
            if (change.wasAdded()) {
                // Jumps to the start of each added range. For example, a batch added at indexes 10
                // to 12 scrolls the list to index 10.
                lvMessages.scrollTo(change.getFrom());
            }
        }
    };

    private void showPopup()
    {
        // Repeated notifications reuse the open popup instead of showing the same root node in a
        // second one.
        if (popup == null) {
            popup = popupManager.showPopup(new CustomPopup(root));
        }
    }

    public void closePopup()
    {
        if (popup != null) {
            popup.close();
            popup = null;
        }
    }
}
