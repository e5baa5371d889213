package com.brivotia.cnc.ui.popup;

import java.util.List;

import javafx.application.Platform;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.kordamp.ikonli.javafx.FontIcon;

/**
 * Builds its whole node tree in the constructor. Construction fails unless there is at least one
 * button and at most one of them is marked default.
 */
public class DialogPopup extends Popup {
	private static final PseudoClass warning = PseudoClass.getPseudoClass("warning");
	private static final PseudoClass error = PseudoClass.getPseudoClass("error");
	
	private final DialogType dialogType;
	private final String title;
	private final Node content;
	private final List<ButtonPrototype> buttons;
	private final double prefWidth;
	private Button defaultButton;

	/**
	 * Creates a new dialog popup.
	 *
	 * @param dialogType            Type of the popup, only cosmetically
	 * @param title                 Title that will be displayed in popup header.
	 * @param content               The main content to be displayed in popup.
	 * @param buttons               List of {@link ButtonPrototype buttons} that will be displayed in popup footer.
	 * @param prefWidth             The preferred width of the popup, that will be used when the popup will be
	 *                              displayed.
	 * @param closeOnAnyKeyPress    Whether the popup should be closed on any key press.
	 */
	public DialogPopup(
			DialogType dialogType,
			String title,
			Node content,
			List<ButtonPrototype> buttons,
			double prefWidth,
			boolean closeOnAnyKeyPress
	) {
		this.dialogType = dialogType;
		this.title = title;
		this.content = content;
		this.buttons = buttons;
		this.prefWidth = prefWidth;

		// Must run after the fields are assigned, because the build methods read them. It also
		// sets defaultButton, which the key handler relies on.
		getChildren().add(buildPopup());
		
		// With no default button, no key closes the popup. With closeOnAnyKeyPress set, every key
		// press fires the default button, not just ENTER.
		setOnKeyPressed(event -> {
			//Close with ENTER key or with any key if the closeOnAnyKeyPress parameter is set to true
			if ((event.getCode() == KeyCode.ENTER || closeOnAnyKeyPress) && defaultButton != null) {
				defaultButton.fire();
			}
		});
	}

	private Parent buildPopup() {
		VBox box = new VBox();
		box.getStyleClass().add("popup");
		// INFORMATION, CONFIRMATION and NONE get no pseudo-class and keep the plain popup style.
		if (dialogType == DialogType.WARNING) {
			box.pseudoClassStateChanged(warning, true);
		} else if (dialogType == DialogType.ERROR) {
			box.pseudoClassStateChanged(error, true);
		}
		box.getChildren().addAll(buildHeader(), buildBody(),  buildFooter());
		box.setPrefWidth(prefWidth);
		return box;
	}

	private Node buildHeader() {
		HBox box = new HBox();
		HBox.setHgrow(box, Priority.ALWAYS);
		box.getStyleClass().add("header");
		// getIconFor returns null for NONE, so the icon is only built for the other types.
		if (dialogType != DialogType.NONE) {
			FontIcon typeIcon = getIconFor(dialogType);
			typeIcon.getStyleClass().add("type-icon");
			box.getChildren().addAll(typeIcon);
		}
		Label title = new Label(this.title);
		title.getStyleClass().add("title");
		box.getChildren().add(title);
		return box;
	}

	private Node buildBody() {
		StackPane container = new StackPane();
		container.getStyleClass().add("content-container");
		container.getChildren().add(content);
		VBox.setVgrow(container, Priority.ALWAYS);
		return container;
	}

	/**
	 * Throwing here aborts the constructor, so an empty button list never produces a popup.
	 */
	private Node buildFooter() {
		if (buttons.isEmpty()) {
			throw new IllegalArgumentException("A DialogPopup should contain at least one button");
		}
		HBox box = new HBox();
		box.getStyleClass().add("footer");
		for (ButtonPrototype buttonPrototype : buttons) {
			Button button = new Button(buttonPrototype.text());
			button.setOnAction(e -> {
				// The popup is closed before the action runs. A null action just closes it.
				close();
				if (buttonPrototype.action() != null) {
					buttonPrototype.action().run();
				}
			});
			box.getChildren().add(button);
			if (buttonPrototype.defaultButton()) {
				if (defaultButton == null) {
					defaultButton = button;
					defaultButton.getStyleClass().add("default-button");
					// Deferred because the button is not yet in a shown scene while the
					// constructor runs.
					Platform.runLater(defaultButton::requestFocus);
				} else {
					throw new IllegalArgumentException("Popup can only have one default button");
				}
			}
		}
		return box;
	}

	/**
	 * Returns null for NONE, so callers must rule that type out first.
	 */
	private static FontIcon getIconFor(DialogType dialogType) {
		FontIcon icon;
		switch (dialogType) {
			case INFORMATION  -> icon = new FontIcon("fas-info-circle"); // Circle marked with i
			case CONFIRMATION -> icon = new FontIcon("fas-question-circle"); // Circle marked with ?
			case WARNING      -> icon = new FontIcon("fas-exclamation-circle"); // Circle marked with !
			case ERROR        -> icon = new FontIcon("fas-exclamation-triangle"); // Triangle marked with !
			default           -> icon = null;
		}
		return icon;
	}
}
