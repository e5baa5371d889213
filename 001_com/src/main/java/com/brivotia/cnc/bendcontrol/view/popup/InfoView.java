/*
 * Shows a help popup for a chosen field or setting when the SHOW_INFO notification arrives with an
 * InfoDisplayEnum as its first argument. The constructor subscribes to that notification. The
 * handler asks the view model for that entry's markdown and image, puts the first markdown line in
 * the title label and renders the rest in a MarkDownFlow. It hides the image view when there is no
 * image, then replaces any open info popup with a new CustomPopup around root. closePopup closes
 * and forgets the current popup.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.viewmodel.popup.InfoViewModel;
import com.brivotia.cnc.ui.markdown.MarkDownFlow;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

import javax.inject.Inject;

public class InfoView implements FxmlView<InfoViewModel> {	
	public static String SHOW_INFO_NOTIFICATION = "SHOW_INFO";  
	
	/**
	 * Entries are grouped by a category string (pdm, create_bend, settings); toString gives the
	 * lowercase constant name, so PUNCH_HEIGHT becomes punch_height.
	 */
	public enum InfoDisplayEnum {

		PUNCH_HEIGHT("pdm"),
		DIE_HEIGHT("pdm"),
		VDIE_OPENING("pdm"),
		INSIDE_BEND_RADIUS_PERCENTAGE("pdm"),
		MATERIAL_SPRINGBACK("pdm"),
		
		DESIRED_BEND_ANGLE("create_bend"),
		ANGLE_COMPENSATION("create_bend"),
		PUNCH_TO_MATERIAL_CLEARANCE("create_bend"),
		ADDITIONAL_RETRACT_AFTER_BEND("create_bend"),
		BEND_WIDTH("create_bend"),
		PREDICTED_INSIDE_BEND_RADIUS("create_bend"),
		CALCULATED_BEND_TONNAGE("create_bend"),
		OVERRIDE_FINAL_BEND_POSITION("create_bend"),
		VERTICAL_DIAGRAM("create_bend"),
		
		MATERIAL_CLAMP_RATE("settings"),
		AUTOMATIC_CLAMP_TO_BEND_DWELL("settings"),
		BACKGAUGE_RETRACT_BETWEEN_BENDS("settings"),
		BACKGAUGE_BUMP_OFF_DISTANCE("settings"),
		FRAME_DEFLECTION_COMPENSATION("settings"),
		RAM_TO_TABLE_OPENING_DISTANCE("settings");

		public final String category;

		private InfoDisplayEnum(String category) {
			this.category = category;
		}
		
		@Override
		public String toString() {
			return this.name().toLowerCase();
		}
	}

	@InjectViewModel
	private InfoViewModel infoViewModel;
	
	private final PopupManager popupManager;
	private Popup currentPopup;

	@FXML
	ImageView ivInfo;
	@FXML
	StackPane markdownInfoContainer;
	@FXML
	Pane root;
	@FXML
	Pane body;
	@FXML
	Label labelTitle;

	@Inject
	public InfoView(final NotificationCenter notificationCenter, final PopupManager popupManager) {
		this.popupManager = popupManager;
		// The handler touches the injected view model and FXML fields, so it depends on the
		// notification arriving only after injection and FXML loading have finished.
		notificationCenter.subscribe(SHOW_INFO_NOTIFICATION, (String eventName, Object[] objArgs) -> {
			final InfoDisplayEnum infoType = ((InfoDisplayEnum)objArgs[0]);
			final String markdownText = infoViewModel.loadMarkdown(infoType);
			
			final String[] splitMarkdownLines = markdownText.split("\n");		
			
			labelTitle.setText(splitMarkdownLines.length > 0 ? splitMarkdownLines[0].trim() : "");
			// split drops trailing empty parts, so text such as "Title\n" yields one part and
			// hides the body container.
			markdownInfoContainer.setVisible(splitMarkdownLines.length > 1);
			markdownInfoContainer.setManaged(splitMarkdownLines.length > 1);
			// For "Punch height\nDistance from..." the title is "Punch height" and the body
			// "Distance from...". With no newline, indexOf returns -1 and the whole text is
			// passed, but the container is hidden.
			final MarkDownFlow markDownFlow = new MarkDownFlow(markdownText.substring(markdownText.indexOf("\n") + 1));
			markdownInfoContainer.getChildren().clear();
			markdownInfoContainer.getChildren().add(markDownFlow);
			StackPane.setAlignment(markDownFlow, Pos.CENTER_LEFT);
			markDownFlow.setAlignment(Pos.TOP_LEFT);
			
			final Image infoImage = infoViewModel.loadImage(infoType);
			ivInfo.setManaged(infoImage != null);
			ivInfo.setVisible(infoImage != null);
			
			if (infoImage != null) {
				ivInfo.setImage(infoImage);
			}
						
			// Closing first keeps a single info popup open when notifications arrive back to back.
			closePopup(null);
			currentPopup = new CustomPopup(root);
			currentPopup.setAllowPopupsOnTop(true);
			popupManager.showPopup(currentPopup);
		});
	}

	/**
	 * The ActionEvent is ignored, which lets this method also serve as an FXML button handler.
	 */
	public void closePopup(ActionEvent unused) {
		if (currentPopup != null) {
			currentPopup.close();
			currentPopup = null;
		}
	}
}
