/*
 * Lays out a modal dialog as a header with a type icon and a title, a content node, and a
 * right-aligned footer of buttons. While building the footer it records the one button marked
 * default, and a key handler fires that button on Enter, or on any key when closeOnAnyKeyPress is
 * set. Each button closes the dialog before running its action, so firing the default button from
 * the keyboard acts like a click.
 */
package com.brivotia.cnc.core.ui.popup;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

import org.kordamp.ikonli.javafx.FontIcon;
import org.tbee.javafx.scene.layout.MigPane;

public class DialogPopup extends Popup {

	/**
	 * Set only by createFooter; it stays null when no prototype is marked default, and then key
	 * presses do nothing.
	 */
	private Button defaultButton;

	public DialogPopup(DialogType dialogType, String title, Node content, List<ButtonPrototype> buttons, double prefWidth, boolean closeOnAnyKeyPress) {
		super();
		MigPane header = createHeader(dialogType, title);
		MigPane contentContainer = createContentContainer(content);
		MigPane footer = createFooter(buttons);
		MigPane root = createRoot(header, contentContainer, footer, prefWidth);
		getChildren().add(root);

		setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ENTER || closeOnAnyKeyPress) {
				if (defaultButton != null) {
					defaultButton.fire();
				}
			}
		});
	}

	private MigPane createHeader(DialogType dialogType, String title) {
		MigPane header = new MigPane();
		header.setLayoutConstraints(new LC().gridGapX("10"));
		header.getStyleClass().add("header");

		FontIcon icon = getIconFor(dialogType);
		icon.getStyleClass().add("type-icon");
		header.add(icon);

		Label labelTitle = new Label();
		labelTitle.setText(title);
		header.add(labelTitle, new CC().push());
		return header;
	}

	private MigPane createContentContainer(Node content) {
		MigPane container = new MigPane();
		container.getStyleClass().add("content-container");
		container.add(content);
		return container;
	}

	private MigPane createFooter(List<ButtonPrototype> buttonPrototypes) {
		if (buttonPrototypes.isEmpty()) {
			throw new IllegalArgumentException("A DialogPopup should contain at least one button");
		}

		MigPane footer = new MigPane();
		footer.getStyleClass().add("footer");
		footer.setLayoutConstraints(new LC().alignX("right"));

		for (ButtonPrototype buttonPrototype : buttonPrototypes) {
			Button button = new Button(buttonPrototype.getText());
			button.setOnAction(e -> {
				close();
				if (buttonPrototype.getAction() != null) {
					buttonPrototype.getAction().run();
				}
			});
			footer.add(button);
			if (buttonPrototype.isDefaultButton()) {
				// A second default throws after the earlier buttons were added, but the
				// constructor then fails, so no dialog is returned.
				if (defaultButton == null) {
					defaultButton = button;
				}
				else {
					throw new IllegalArgumentException("Popup can only have one default button");
				}
			}
		}
		return footer;
	}

	private MigPane createRoot(MigPane header, MigPane contentContainer, MigPane footer, double prefWidth) {
		MigPane root = new MigPane();

		root.setLayoutConstraints(new LC().insets("0").fill());
		root.setColumnConstraints(new AC().fill());
		// Three rows: header and footer fixed at their preferred height, and the content row takes
		// all extra height.
		root.setRowConstraints(new AC().size("pref!").size("push").size("pref!"));
		root.getStyleClass().add("window-popup");

		// Gap of 0 below the header and 10 below the content.
		root.add(header, new CC().wrap("0"));
		root.add(contentContainer, new CC().wrap("10"));
		root.add(footer);

		// -1, the MarkdownDialogBuilder default, is JavaFX's USE_COMPUTED_SIZE, so the width
		// follows the content.
		root.setPrefWidth(prefWidth);
		return root;
	}

	private FontIcon getIconFor(DialogType dialogType) {
		// A null dialogType throws NullPointerException from the switch itself, before default is
		// reached.
		switch (dialogType) {
			case INFORMATION: {
				return new FontIcon("fas-info-circle");
			}
			case CONFIRMATION: {
				return new FontIcon("fas-question-circle");
			}
			case WARNING: {
				return new FontIcon("fas-exclamation-circle");
			}
			case ERROR: {
				return new FontIcon("fas-exclamation-triangle");
			}
			default:
				throw new IllegalArgumentException();
		}
	}

}
