package com.brivotia.cnc.core.ui.popup;

import com.brivotia.cnc.core.ui.utils.StageUtils;

import java.util.List;
import java.util.function.Supplier;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.effect.Effect;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class PopupManager {

	private final Effect blurEffect = new GaussianBlur(10);
	private final Supplier<Stage> parentStageSupplier;
	private final List<String> styleSheets;
	private final ObservableList<Popup> shownPopups = FXCollections.observableArrayList();
	private static final int BASE_HEIGHT = 1080;
	private static final int BASE_FONT_SIZE = 12;
	private final double scalingFactor;

	private Popup currentPopup;

	public PopupManager(Supplier<Stage> stageSupplier) {
		this(stageSupplier, null);
	}

	public PopupManager(Supplier<Stage> stageSupplier, List<String> styleSheets) {
		parentStageSupplier = stageSupplier;
		this.styleSheets = styleSheets;
		double height = Screen.getPrimary().getBounds().getHeight();
		// Scales fonts against a 1080-pixel-high primary screen. A 2160-pixel screen gives 2.0, so
		// a 24 font size.
		scalingFactor = height / BASE_HEIGHT;
		initListeners();
	}

	private void initListeners() {
		shownPopups.addListener((ListChangeListener<Popup>) (c) -> {
			// Recomputed on every add or remove, so blur stays on while any shown popup asks for
			// it.
			if (shownPopups.stream().anyMatch(Popup::doesBlurScreen)) {
				blurStage();
			}
			else {
				deblurStage();
			}
		});
	}

	public <T extends Popup> T showPopup(T popup) {
		prepareStage(popup).show();
		return popup;
	}

	public <T extends Popup> void showPopupAndWait(T popup) {
		prepareStage(popup).showAndWait();
	}

	private Stage prepareStage(Popup popup) {
		Stage stage = buildStage(popup);
		stage.setOnShown(event -> {
			// Tracked from shown to hidden, so blur applies only while the popup is actually
			// visible.
			shownPopups.add(popup);
			StageUtils.centerOnScreen(stage);
			popup.requestFocus();
		});
		stage.setOnHidden(event -> {
			shownPopups.remove(popup);
		});
		popup.setStage(stage);
		return stage;
	}

	private Stage buildStage(Popup popup) {
		double scaledFontSize = BASE_FONT_SIZE * scalingFactor;
		popup.setStyle(String.format("-fx-font-size: %.2f;", scaledFontSize));
		Stage stage = new Stage();
		stage.setScene(buildScene(popup));
		stage.initStyle(StageStyle.TRANSPARENT);
		// Application-modal, so showPopupAndWait blocks until this popup is hidden.
		stage.initModality(Modality.APPLICATION_MODAL);
		stage.initOwner(getParentStage());
		return stage;
	}

	private Scene buildScene(Popup popup) {
		Scene scene = new Scene(popup);
		scene.setFill(Color.TRANSPARENT);
		scene.getStylesheets().addAll(getStyleSheets());
		return scene;
	}

	private void blurStage() {
		// Skipped while the parent is hidden or has no scene. A popup shown then leaves the parent
		// unblurred.
		if (getParentStage().isShowing() && getParentStage().getScene() != null) {
			getParentStage().getScene().getRoot().setEffect(blurEffect);
		}
	}

	private void deblurStage() {
		if (getParentStage().isShowing() && getParentStage().getScene() != null) {
			getParentStage().getScene().getRoot().setEffect(null);
		}
	}

	private Stage getParentStage() {
		return parentStageSupplier.get();
	}

	private List<String> getStyleSheets() {
		if (styleSheets == null) {
			// Without explicit stylesheets, the parent scene's are reused, so the parent must
			// already have a scene.
			return getParentStage().getScene().getStylesheets();
		}
		return styleSheets;
	}

}
