/*
 * Shows a toolbar button that reflects the current Wi-Fi connection and opens a popup listing the
 * available networks, passing connect and disconnect requests to WifiConnectionViewModel. When
 * initialize() runs and OSUtility.isPI() is false, the button is hidden and removed from layout
 * and no bindings are made; otherwise the list, the disconnect button and the status label follow
 * the view model's properties. openPopup and closePopup keep at most one popup open through the
 * popup field, and they turn the view model's frequent updates on and off at the same time. Each
 * list row is a WifiCell whose Connect button calls connect with that row's network.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.core.WifiNetwork;
import com.brivotia.cnc.curecontrol.util.OSUtility;
import com.brivotia.cnc.curecontrol.util.ui.CureControlPseudoClasses;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.WifiConnectionViewModel;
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

public class WifiConnectionView implements FxmlView<WifiConnectionViewModel> {

	@InjectViewModel
	WifiConnectionViewModel viewModel;

	@InjectResourceBundle
	ResourceBundle resources;

	@FXML
	Button root;

	@FXML
	Parent popupRoot;

	@FXML
	Label labelConnectedNetwork;

	@FXML
	Button buttonDisconnect;

	@FXML
	ListView<WifiNetwork> lvWifiNetworks;

	private final PopupManager popupManager;

	private Popup popup;

	@Inject
	public WifiConnectionView(PopupManager popupManager) {
		this.popupManager = popupManager;
	}

	@FXML
	void initialize() {
		if (OSUtility.isPI()) {
			lvWifiNetworks.setCellFactory(list -> new WifiCell());
			lvWifiNetworks.itemsProperty().bind(viewModel.networksProperty());
			// Disconnect is shown only while the view model reports a non-null connected network.
			buttonDisconnect.visibleProperty().bind(viewModel.connectedNetworkProperty().isNotNull());

			// EasyBind.subscribe also runs the handler with the current value, so the label and
			// the ACTIVE pseudo-class are correct from the start and not just after the first
			// change.
			EasyBind.subscribe(viewModel.connectedNetworkProperty(), network -> {
				if (network == null) {
					labelConnectedNetwork.setText(resources.getString("Popup.WifiConnection.Label.Disconnected"));
					root.pseudoClassStateChanged(CureControlPseudoClasses.ACTIVE, false);
				} else {
					// The label text is the SSID followed by the Connected resource text, so an
					// SSID of Shop is shown as Shop plus that suffix.
					labelConnectedNetwork.setText(network.ssid() + resources.getString("Popup.WifiConnection.Label.Connected"));
					root.pseudoClassStateChanged(CureControlPseudoClasses.ACTIVE, true);
				}
			});
		} else {
			// Calling setManaged(false) as well as hiding the button stops it from taking up space
			// in its parent layout.
			root.setVisible(false);
			root.setManaged(false);
		}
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
		// The null check makes repeated clicks do nothing while the popup is open, so there is
		// only one popup and one frequent-updates request at a time.
		if(popup == null) {
			CustomPopup popup = new CustomPopup(popupRoot);
			popup.setAllowPopupsOnTop(true);
			// This keeps the handle returned by the manager, not the local CustomPopup, because
			// closePopup closes the popup through that handle.
			this.popup = popupManager.showPopup(popup);

			viewModel.setFrequentUpdates(true);
		}
	}

	@FXML
	public void closePopup() {
		if(popup != null) {
			this.popup.close();
			// Clearing the field lets the next openPopup call create a fresh popup.
			this.popup = null;

			viewModel.setFrequentUpdates(false);
		}
	}

	/**
	 * Each cell builds its row node once and reuses it, and updateItem only refills the labels.
	 */
	private class WifiCell extends ListCell<WifiNetwork> {

		private final HBox root = new HBox();

		private final Label labelName = new Label();
		private final Label labelSecurity = new Label();
		private final Label labelSignal = new Label();

		public WifiCell() {
			// GRAPHIC_ONLY makes the cell show only the HBox and none of the cell's own text.
			setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

			Pane spacer = new Pane();
			HBox.setHgrow(spacer, Priority.ALWAYS);

			Button buttonConnect = new Button();
			buttonConnect.setText("Connect");
			// The Connect button is visible only on the selected row.
			buttonConnect.visibleProperty().bind(selectedProperty());
			// getItem() is read when the button is clicked, so a reused cell connects to the
			// network it shows at that moment.
			buttonConnect.setOnAction(e -> connect(getItem()));

			labelSecurity.getStyleClass().add("label-secondary");
			labelSignal.getStyleClass().add("label-secondary");

			root.getStyleClass().add("row");
			root.getChildren().addAll(labelName, labelSecurity, labelSignal, spacer, buttonConnect);
		}

		@Override
		protected void updateItem(WifiNetwork item, boolean empty) {
			super.updateItem(item, empty);
			// Empty or null rows drop the graphic, so a recycled cell never shows labels left over
			// from an earlier item.
			if (empty || item == null) {
				setGraphic(null);
			} else {
				setGraphic(root);
				labelName.setText(item.ssid());
				labelSecurity.setText(item.security());
				// The signal is shown as a percentage, so a value of 73 becomes "73%"; the %% in
				// the pattern produces the literal percent sign.
				labelSignal.setText("%d%%".formatted(item.signal()));
			}
		}
	}
}
