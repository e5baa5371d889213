package com.brivotia.cnc.core.ui.utils;

import javafx.geometry.Insets;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Modality;
import javafx.stage.StageStyle;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * Builder class for creating JavaFX Alert instances.
 */
public class AlertBuilder {
		
	private static final int DEFAULT_WIDTH = 400;
	
	/**
	 * A width of 0 means unset. In that case build() applies DEFAULT_WIDTH, except when custom
	 * content is given, where the pane keeps its computed width.
	 */
	private int width;
	private Alert.AlertType alertType;
	private Color backgroundColor;
	private ButtonType[] buttonTypes;
	private Parent content;
	private Scene scene;
	private String[] texts;
	private Text[] textNodes;
	private boolean hasCustomButtons;
	private boolean isTransparentBackground;
	private boolean hasNoPadding;
	private boolean hasStyledButtons;
	
	/**
	 * Constructor.
	 */
	public AlertBuilder() {
		// Start from empty arrays rather than null, so build() can test their lengths directly.
		this.alertType = Alert.AlertType.NONE;
		this.buttonTypes = new ButtonType[0];
		this.texts = new String[0];
		this.textNodes = new Text[0];
	}
	
	/**
	 * Applies a background color to the Alert.
	 * 
	 * @param backgroundColor A color.
	 */
	public AlertBuilder withBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
		
		return this;
	}
	
	/**
	 * Defines the Alert button types (e.g. YES, NO...)
	 * 
	 * @param buttonTypes The button type list.
	 */
	public AlertBuilder withButtonTypes(ButtonType... buttonTypes) {
		// The varargs array is stored as passed, not copied.
		this.buttonTypes = buttonTypes;
		
		return this;
	}
	
	/**
	 * Defines the content box for the Alert.
	 * 
	 * @param content A node collection.
	 */
	public AlertBuilder withContent(Parent content) {
		this.content = content;
		
		return this;
	}
	
	/**
	 * Flags a custom button type for the Alert.
	 */
	public AlertBuilder withCustomButtons() {
		this.hasCustomButtons = true;
		
		return this;
	}
	
	/**
	 * Configures the Alert properties for the given Scene.
	 * 
	 * @param scene The Scene.
	 */
	public AlertBuilder withScene(Scene scene) {
		this.scene = scene;
		
		return this;
	}
	
	/**
	 * Defines the content via a TextFlow node.
	 * 
	 * @param textNodes A Text node collection.
	 */
	public AlertBuilder withText(Text... textNodes) {
		this.textNodes = textNodes;
		
		return this;
	}
	
	/**
	 * Defines the content via a TextFlow node.
	 * 
	 * @param texts A string collection.
	 */
	public AlertBuilder withText(String... texts) {
		this.texts = texts;
		
		return this;
	}
	
	/**
	 * Removes the padding around the Alert content.
	 */
	public AlertBuilder withNoPadding() {
		this.hasNoPadding = true;
		
		return this;
	}
	
	/**
	 * Flags the Alert buttons for the "styled-buttons" CSS rules.
	 */
	public AlertBuilder withStyledButtons() {
		this.hasStyledButtons = true;
		
		return this;
	}
	
	/**
	 * Flags the Alert for transparent background.
	 */
	public AlertBuilder withTransparentBackground() {
		this.isTransparentBackground = true;
		
		return this;
	}
	
	/**
	 * Sets the Alert type, which determines the preset options.
	 * 
	 * @param alertType An Alert type.
	 */
	public AlertBuilder withType(Alert.AlertType alertType) {
		this.alertType = alertType;
		
		return this;
	}
	
	/**
	 * Alert width in pixels.
	 * 
	 * @param width Number of pixels.
	 */
	public AlertBuilder withWidth(int width) {
		this.width = width;

		return this;
	}
	
	/**
	 * Builds the Alert instance.
	 * 
	 * @return The Alert instance.
	 */
	public Alert build() {
		
		// Create Alert instance
		Alert alert = new Alert(alertType);
		
		alert.initModality(Modality.APPLICATION_MODAL);
		// The transparent stage and transparent scene fill let the pane's own background or
		// rounded CSS panel show without a window frame.
		alert.initStyle(StageStyle.TRANSPARENT);
		alert.setHeaderText("");
		
		DialogPane dialogPane = alert.getDialogPane();
		
		dialogPane.getScene().setFill(Color.TRANSPARENT);
		
		// Configure
		configureBackground(dialogPane);
		// This runs before any setContent, so the button setup never depends on which content
		// variant ends up being used.
		configureButtonTypes(dialogPane);
		if (hasNoPadding) {
			dialogPane.setPadding(Insets.EMPTY);
		}
		if (hasStyledButtons) {
			dialogPane.getStyleClass().add("styled-buttons");
		}
		
		// Applicable for Modal Alerts
		if (scene != null) {
			// initOwner must be called before the alert is shown, so this cannot move to after
			// show().
			alert.initOwner(scene.getWindow());
			
			// Make sure the Alert style (popup) reflects any CSS rules
			// from the parent Scene
			dialogPane.getStylesheets().setAll(scene.getStylesheets());
		}
		
		// Custom Alerts
		if (content != null) {
			dialogPane.setContent(content);
		}
		
		// Standard Alerts
		if (textNodes.length > 0) {
			TextFlow textFlow = new TextFlow(textNodes);
			textFlow.getStyleClass().add("text-flow");
			
			dialogPane.setContent(textFlow);
		}
		
		if (texts.length > 0) {
			// Simple Text-only content can benefit from CSS styling
			MigPane migPane = new MigPane("insets 0", "", "push[]push");
			// Strings are joined with no separator, so "Line one." and "Line two." become "Line
			// one.Line two.".
			TextFlow textFlow = new TextFlow(new Text(String.join("", texts)));
			textFlow.getStyleClass().add("text-flow");
			
			migPane.add(textFlow);
			
			dialogPane.setContent(migPane);
		}
		
		// Set width
		if (width == 0) {
			// Custom content keeps its own width unless withWidth set one.
			if (content == null) {
				dialogPane.setPrefWidth(DEFAULT_WIDTH);
			} 
		} else {
			dialogPane.setPrefWidth(width);
		}
		
		return alert;
	}
	
	/**
	 * Models the dialog panel as per requirements.
	 * 
	 * @param dialogPane A dialog instance.
	 */
	private void configureBackground(DialogPane dialogPane) {
		// An explicit colour overrides both the transparent flag and the CSS panel classes. The
		// fill has 8px rounded corners and no insets.
		if (backgroundColor == null) {
			if (isTransparentBackground) {
				dialogPane.getStyleClass().add("panel-transparent");
			} else {
				dialogPane.getStyleClass().addAll("bordered", 
												  "panel-popup", 
												  "rounded");
			}
		} else {
			dialogPane.setBackground(new Background(new BackgroundFill(backgroundColor, 
																	   new CornerRadii(8), 
																	   null)));
		}
	}
	
	/**
	 * Configures the Alert button types.
	 * 
	 * @param dialogPane The Alert dialog panel.
	 */
	private void configureButtonTypes(DialogPane dialogPane) {
		// Remove the buttons the AlertType preset adds, so only the ones chosen below remain.
		dialogPane.getButtonTypes().clear();
		
		// Explicit button types take precedence over the type presets and over withCustomButtons.
		// If none are given and the type is not CONFIRMATION, ERROR or INFORMATION (for example
		// NONE), the alert gets no buttons and no alert-pane style.
		if (buttonTypes.length == 0) {
			if (alertType == Alert.AlertType.CONFIRMATION) {
				if (!hasCustomButtons) {
					dialogPane.getButtonTypes().addAll(ButtonType.NO, ButtonType.YES);
				} 
				
				dialogPane.getStyleClass().add("alert-pane");
			} else if (alertType == Alert.AlertType.ERROR) {
				if (!hasCustomButtons) {
					dialogPane.getButtonTypes().add(ButtonType.CLOSE);
				}
				
				dialogPane.getStyleClass().add("alert-pane");
			} else if (alertType == Alert.AlertType.INFORMATION) {
				if (!hasCustomButtons) {
					dialogPane.getButtonTypes().addAll(ButtonType.OK);
				}
				
				dialogPane.getStyleClass().add("alert-pane");
			}		
		} else {
			dialogPane.getButtonTypes().addAll(buttonTypes);
			
			dialogPane.getStyleClass().add("alert-pane");
		}
	}

}
