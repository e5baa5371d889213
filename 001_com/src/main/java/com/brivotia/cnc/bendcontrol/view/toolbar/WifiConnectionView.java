/*
 * Toolbar button whose popup lists wifi networks and lets the user connect to or disconnect from
 * them. initialize binds the list to the view model's networks and shows the disconnect button
 * only while a network is connected. It also keeps the label and the root button's ACTIVE pseudo
 * class in step with the connected network. openPopup and closePopup pair up through the popup
 * field, and the view model gets frequent updates only while the popup is open. Each row shows
 * SSID, security and signal strength, and the selected row offers a Connect button.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.core.WifiNetwork;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmode.toolbar.WifiConnectionViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import javax.inject.Inject;

/**
 * The view for displaying status for available wifi networks and allow
 * the user to connect to them.
 */
public class WifiConnectionView implements FxmlView<WifiConnectionViewModel> {

    @InjectViewModel WifiConnectionViewModel viewModel;
    @InjectResourceBundle ResourceBundle resources;

    @FXML Button root;
    @FXML Parent popupRoot;

    @FXML Label labelConnectedNetwork;
    @FXML Button buttonDisconnect;
    @FXML ListView<WifiNetwork> lvWifiNetworks;

    private final PopupManager popupManager;
    /**
     * Non-null exactly between openPopup and closePopup; both methods use it as their guard.
     */
    private Popup popup;

    @Inject
    public WifiConnectionView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }


    @FXML
    void initialize() {
        lvWifiNetworks.setCellFactory(list -> new WifiCell());
        // The items property is bound, so when the view model swaps in a new network list the rows
        // are replaced.
        lvWifiNetworks.itemsProperty().bind(viewModel.networksProperty());
        buttonDisconnect.visibleProperty()
            .bind(viewModel.connectedNetworkProperty().isNotNull());

        // EasyBind.subscribe runs the handler once with the current value and again on every
        // change, so the label and pseudo class are correct from the start.
        EasyBind.subscribe(viewModel.connectedNetworkProperty(),
            network -> {
                if (network == null) {
                    labelConnectedNetwork.setText(resources.getString("Popup.WifiConnection.Label.Disconnected"));
                    root.pseudoClassStateChanged(BendControlPseudoClasses.ACTIVE, false);
                } else {
                    // The SSID is joined directly to the bundle suffix with no separator added, so
                    // any spacing must come from the bundle entry.
                    labelConnectedNetwork.setText(network.ssid() + resources.getString("Popup.WifiConnection.Label.Connected"));
                    root.pseudoClassStateChanged(BendControlPseudoClasses.ACTIVE, true);
                }
            });
    }


    public void connect(WifiNetwork wifiNetwork) {
        viewModel.connect(wifiNetwork);
    }


    @FXML
    public void disconnect() {
        viewModel.disconnect();
    }


    @FXML
    public void openPopup() {
        // A second openPopup while one is open does nothing, so frequent updates are not switched
        // on twice.
        if (popup == null) {
            // This local shadows the field; the field receives only what showPopup returns.
            CustomPopup popup = new CustomPopup(popupRoot);
            popup.setAllowPopupsOnTop(true);
            this.popup = popupManager.showPopup(popup);
            viewModel.setFrequentUpdates(true);
        }
    }


    @FXML
    public void closePopup() {
        if (popup != null) {
            popup.close();
            // Clearing the field lets a later openPopup create a new popup.
            popup = null;
            viewModel.setFrequentUpdates(false);
        }
    }


    private class WifiCell extends ListCell<WifiNetwork> {

        private final HBox root = new HBox();
        private final Label labelName = new Label();
        private final Label labelSecurity = new Label();
        private final Label labelSignal = new Label();

        public WifiCell() {
            // GRAPHIC_ONLY means only the HBox graphic is shown and the cell's text is never
            // drawn.
            setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

            Pane spacer = new Pane();
            HBox.setHgrow(spacer, Priority.ALWAYS);

            Button buttonConnect = new Button();
            buttonConnect.setText("Connect");
            // Connect is visible only on the selected row. getItem is read at click time, so a
            // reused cell connects to the network it shows at that moment.
            buttonConnect.visibleProperty().bind(selectedProperty());
            buttonConnect.setOnAction(e -> connect(getItem()));

            labelSecurity.getStyleClass().add("label-secondary");
            labelSignal.getStyleClass().add("label-secondary");
            root.getStyleClass().add("row");
            root.getChildren().addAll(labelName, labelSecurity, labelSignal, spacer, buttonConnect);
        }

        @Override
        protected void updateItem(WifiNetwork item, boolean empty) {
            super.updateItem(item, empty);

            // Empty or recycled cells drop the graphic, so an old row's labels never show on an
            // empty line.
            if (empty || item == null) {
                setGraphic(null);
            } else {
                setGraphic(root);
                labelName.setText(item.ssid());
                labelSecurity.setText(item.security());
                // Signal is printed as an integer followed by a literal percent sign, so 72
                // becomes "72%".
                labelSignal.setText("%d%%".formatted(item.signal()));
            }
        }
    }

}
