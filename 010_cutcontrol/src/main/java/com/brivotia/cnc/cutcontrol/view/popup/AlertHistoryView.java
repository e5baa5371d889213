/*
 * Keeps a popup list of alerts that is driven entirely by NotificationCenter messages. A new alert
 * becomes two rows: one at the top of the full history list, and one at the top of the active
 * list. The `active` list mirrors the active rows so that they can be removed later. Removal
 * messages and ClearAllAlerts take rows off the active list only, so the history keeps every row.
 * The subscriptions are made in initialize, so messages sent before the FXML is loaded are not
 * handled here.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

import com.brivotia.cnc.cutcontrol.manager.AlertData;
import com.brivotia.cnc.cutcontrol.view.middle.ManualDataInput;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.AlertHistoryViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

public class AlertHistoryView implements FxmlView<AlertHistoryViewModel> {
    /**
     * Notification keys this view subscribes to; ADD_TO_ALERTS expects an AlertData as the first
     * payload element.
     */
    public static final String SHOW_ALERTS = "show-alerts";
    public static final String ADD_TO_ALERTS = "add-to-alerts";
    public static final String REMOVE_MOST_RECENT = "remove-most-recent";

    @InjectViewModel
    AlertHistoryViewModel viewModel;
    @FXML
    Parent alertHistory;
    @FXML
    public ListView<AlertHistoryLine> alertHistoryLines = new ListView<>();
    @FXML
    public ListView<AlertHistoryLine> alertActiveLines = new ListView<>();

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    /**
     * Holds the same row objects as alertActiveLines, newest at index 0, so ClearAllAlerts can
     * remove exactly those rows from the list view.
     */
    private List<AlertHistoryLine> active = new ArrayList<>();

    /**
     * Null whenever no popup is shown; showPopup and closePopup use this to allow only one open
     * popup.
     */
    private Popup popup;

    /**
     * One alert row laid out left to right: level icon, separator, text, separator, time stamp.
     */
    public static class AlertHistoryLine extends HBox {
        Label timeStamp;
        FontIcon alertLevel;
        Label alertText;
        Separator separator;
        Separator separator2;

        /**
         * Builds a row with no children.
         */
        public AlertHistoryLine(){}


        public AlertHistoryLine(AlertData data) {
            this.setAlignment(Pos.CENTER_LEFT);
            this.setFocusTraversable(false);

            this.getStyleClass().add("alert-history-line");

            Button alertPane = new Button();
            HBox textBox = new HBox();
            alertLevel = new FontIcon();
            alertText = new Label(data.alert);
            separator = new Separator(Orientation.VERTICAL);
            separator2 = new Separator(Orientation.VERTICAL);
            timeStamp = new Label(data.timeStamp);


            separator.setValignment(VPos.CENTER);
            separator.setHalignment(HPos.CENTER);
            separator2.setValignment(VPos.CENTER);
            separator2.setHalignment(HPos.CENTER);
            textBox.setAlignment(Pos.CENTER_LEFT);

            alertLevel.setFocusTraversable(false);
            alertText.setFocusTraversable(false);
            separator.setFocusTraversable(false);
            timeStamp.setFocusTraversable(false);
            textBox.setFocusTraversable(false);
            alertPane.setFocusTraversable(false);

            textBox.getChildren().add(alertText);
            // The text box takes all spare width, which pushes the time stamp to the right edge of
            // the row.
            HBox.setHgrow(textBox, Priority.ALWAYS);

            alertPane.setGraphic(alertLevel);
            // The button only frames the icon: disabling it blocks clicks, and opacity is reset to
            // 1 so the disabled state does not dim the icon.
            alertPane.disableProperty().set(true);
            alertPane.setOpacity(1);

            alertPane.getStyleClass().add("alert-pane");
            alertLevel.getStyleClass().add("alert-level");
            alertText.getStyleClass().add("alert-text");
            timeStamp.getStyleClass().add("alert-text");
            separator.getStyleClass().add("alert-separator");
            separator2.getStyleClass().add("alert-separator");

            alertLevel.setTextAlignment(TextAlignment.CENTER);
            alertLevel.setTextOrigin(VPos.BASELINE);

            // The level chooses both the icon and its colour; for example, ERROR gives a
            // minus-circle icon drawn in red.
            if(data.level == AlertData.AlertLevel.CAUTION){
                alertLevel.setIconLiteral("fas-exclamation-triangle");
                alertLevel.setFill(Color.web("#e06b12"));
            } else if (data.level == AlertData.AlertLevel.ERROR) {
                alertLevel.setIconLiteral("fas-minus-circle");
                alertLevel.setFill(Color.web("#cf1c0e"));
            } else if (data.level == AlertData.AlertLevel.DEFAULT){
                alertLevel.setIconLiteral("fas-exclamation-circle");
                alertLevel.setFill(Color.DEEPSKYBLUE);
            } else {
                // Unknown level: only the text and the (empty) icon pane, no separators or time stamp
                this.getChildren().addAll(textBox, alertPane);
                return;
            }

            this.getChildren().addAll(alertPane, separator, textBox, separator2, timeStamp);
        }
    }

    @Inject
    public AlertHistoryView(NotificationCenter notificationCenter, PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize(){
        initListeners();
        setupComponents();
    }

    private void setupComponents() {
        // Both lists use a fixed 35-pixel row height, so the list view does not measure each row.
        alertActiveLines.setFixedCellSize(35);
        alertHistoryLines.setFixedCellSize(35);
        alertActiveLines.setSelectionModel(new ManualDataInput.NoSelectionModel<>());
        alertHistoryLines.setSelectionModel(new ManualDataInput.NoSelectionModel<>());
    }

    private void initListeners() {
        notificationCenter.subscribe(SHOW_ALERTS, (key, payload) -> {
            showPopup();
        });

        notificationCenter.subscribe(ADD_TO_ALERTS, (key, payload) -> {
            AlertData data = (AlertData)payload[0];
            // A node can sit in only one place in the scene graph, so each list gets its own row
            // built from the same data.
            AlertHistoryLine activeLine = new AlertHistoryLine(data);
            // Inserting at index 0 keeps the newest alert at the top of both lists.
            alertHistoryLines.getItems().add(0, new AlertHistoryLine(data));
            alertActiveLines.getItems().add(0, activeLine);
            active.add(0, activeLine);
        });

        notificationCenter.subscribe(REMOVE_MOST_RECENT, (key, payload) -> {
            ClearMostRecentAlert();
                }
        );
    }

    private void showPopup() {
        // A SHOW_ALERTS message that arrives while the popup is already open does nothing.
        if (popup == null) {
            popup = popupManager.showPopup(new CustomPopup(alertHistory));
        }
    }

    @FXML
    public void closePopup () {
        if (popup != null) {
            popup.close();
            // Clearing the reference lets the next SHOW_ALERTS open the popup again.
            popup = null;
        }
    }

    public void ClearMostRecentAlert(){
        // Removes the newest active row from both the list view and the mirror list. If no alert
        // is active, remove(0) throws IndexOutOfBoundsException.
        alertActiveLines.getItems().remove(0);
        active.remove(0);
    }

    public void ClearAllAlerts(){
        // Only the active rows are removed; the history list keeps its rows. Afterwards,
        // "clear-all" is published with no payload.
        alertActiveLines.getItems().removeAll(active);
        active.clear();
        notificationCenter.publish("clear-all");
    }
}
