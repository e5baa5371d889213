/*
 * Shows an info popup for a topic whenever a SHOW_INFO notification arrives. The handler,
 * subscribed in the constructor, asks the view model for the topic's markdown and image, puts the
 * first line in the title label and the rest in a markdown flow, and hides the parts that have
 * nothing to show. It then closes any popup it opened before and shows a new one built around the
 * root pane. The handler and closePopup share currentPopup, which holds at most one open popup.
 */
package com.brivotia.cnc.curecontrol.view.popup;

import com.brivotia.cnc.core.ui.controls.MarkDownFlow;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.curecontrol.viewmodel.popup.InfoViewModel;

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
	/**
	 * Publishers pass an InfoDisplayEnum as the first argument.
	 */
	public static String SHOW_INFO_NOTIFICATION = "SHOW_INFO";

	/**
	 * Each constant carries the category that names its resource folder. toString gives the
	 * lower-case name, e.g. CURING_TIME becomes "curing_time".
	 */
	public enum InfoDisplayEnum {
		POWDER_COAT_VENDOR_PROVIDE_TIME("create"),
		POWDER_COAT_CURING_TEMPERATURE("create"),
		MATERIAL_SPECIFIC_HEAT_CAPACITY("create"),
		MATERIAL_DENSITY("create"),
		CURING_TIME("create");

		public final String category;

		InfoDisplayEnum(String category) {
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
	/**
	 * The popup currently showing this view, or null when none is open.
	 */
	private Popup currentPopup;

	@FXML
	ImageView ivInfo;
	@FXML
	StackPane markdownInfoContainer;
	@FXML
	Pane root;
	@FXML
	Label labelTitle;

	@Inject
	public InfoView(final NotificationCenter notificationCenter, final PopupManager popupManager) {
		this.popupManager = popupManager;
		notificationCenter.subscribe(SHOW_INFO_NOTIFICATION, (String eventName, Object[] objArgs) -> {
			// Any other first argument, or none at all, makes this handler throw.
			final InfoDisplayEnum infoType = ((InfoDisplayEnum) objArgs[0]);
			final String markdown = infoViewModel.loadMarkdown(infoType);
			// A missing text is treated as empty: the title is then blank and the body is hidden.
			final String markdownText = markdown == null ? "" : markdown;

			// The first line is the title and the rest is the body.
			final String[] lines = markdownText.split("\n");
			labelTitle.setText(lines.length > 0 ? lines[0].trim() : "");
			markdownInfoContainer.setVisible(lines.length > 1);
			markdownInfoContainer.setManaged(lines.length > 1);
			// With no newline, indexOf gives -1, so the whole text is passed, though it stays
			// hidden because there is only one line. For "Title\nBody", the body gets "Body".
			final MarkDownFlow markDownFlow = new MarkDownFlow(markdownText.substring(markdownText.indexOf("\n") + 1));
			markdownInfoContainer.getChildren().setAll(markDownFlow);
			StackPane.setAlignment(markDownFlow, Pos.CENTER_LEFT);

			final Image infoImage = infoViewModel.loadImage(infoType);
			// An unmanaged image view takes no layout space when there is no image.
			ivInfo.setManaged(infoImage != null);
			ivInfo.setVisible(infoImage != null);
			if (infoImage != null) {
				ivInfo.setImage(infoImage);
			}

			// A new request replaces any open info popup.
			closePopup(null);
			currentPopup = new CustomPopup(root);
			currentPopup.setAllowPopupsOnTop(true);
			popupManager.showPopup(currentPopup);
		});
	}

	/**
	 * Does nothing when no popup is open. The event argument is not used.
	 */
	public void closePopup(ActionEvent unused) {
		if (currentPopup != null) {
			currentPopup.close();
			currentPopup = null;
		}
	}
}
