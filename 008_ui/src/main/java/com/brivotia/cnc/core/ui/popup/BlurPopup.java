/*
 * Builds a popup that shows a message, a progress bar and a row of buttons, stacked in one
 * centered column. The label and bar are bound to the message and progress properties, so changes
 * made through the setters or through bindings placed by BlurPopupBuilder show at once. Each
 * button closes the popup first and then runs its action, if it has one.
 */
package com.brivotia.cnc.core.ui.popup;

import java.util.List;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

import org.tbee.javafx.scene.layout.MigPane;

public class BlurPopup extends Popup {

	private final StringProperty message = new SimpleStringProperty("");
	/**
	 * -1 is JavaFX's indeterminate value, so the bar animates until a value from 0 to 1 is set.
	 */
	private final DoubleProperty progress = new SimpleDoubleProperty(-1);

	protected BlurPopup(List<ButtonPrototype> buttons) {
		super();
		// PopupManager reads this flag and blurs the parent stage while a shown popup has it,
		// unless its darkenScreen is on.
		setBlurScreen(true);
		createRoot(buttons);
	}

	private void createRoot(List<ButtonPrototype> buttons) {
		MigPane root = new MigPane();
		root.setLayoutConstraints(new LC().wrap().align("center", "center"));
		root.setColumnConstraints(new AC().align("center"));
		root.getStyleClass().add("blur-popup");
		getChildren().add(root);

		Label messageLabel = new Label();
		messageLabel.getStyleClass().add("title");
		messageLabel.textProperty().bind(message);

		ProgressBar progressBar = new ProgressBar();
		progressBar.progressProperty().bind(progress);

		// pref! pins the label to its preferred width; wrap("20") puts a gap of 20 before the next
		// row.
		root.add(messageLabel, new CC().width("pref!").wrap("20"));
		root.add(progressBar, new CC().width("300").wrap("20"));
		root.add(createButtons(buttons));
	}

	private MigPane createButtons(List<ButtonPrototype> buttonPrototypes) {
		MigPane buttons = new MigPane();
		buttons.getStyleClass().add("buttons");
		for (ButtonPrototype buttonPrototype : buttonPrototypes) {
			Button button = new Button(buttonPrototype.getText());
			button.setOnAction(e -> {
				// close removes a popup that is still queued from the manager's queue, and
				// otherwise closes its stage.
				close();
				if (buttonPrototype.getAction() != null) {
					buttonPrototype.getAction().run();
				}
			});
			buttons.add(button);
		}
		return buttons;
	}

	public String getMessage() {
		return message.get();
	}

	public StringProperty messageProperty() {
		return message;
	}

	public void setMessage(String message) {
		this.message.set(message);
	}

	public double getProgress() {
		return progress.get();
	}

	public DoubleProperty progressProperty() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress.set(progress);
	}

}
