package com.brivotia.cnc.core.ui.popup;

import com.brivotia.cnc.core.ui.utils.StageUtils;
import com.tobiasdiez.easybind.EasyBind;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.function.Supplier;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.effect.Effect;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Shows each popup in its own transparent, application-modal stage owned by the parent stage.
 * Popups that cannot be stacked yet wait in a FIFO queue.
 */
public class PopupManager {

	private final Effect blurEffect = new GaussianBlur(10);
	/**
	 * Arguments are hue, saturation, brightness and contrast, so only brightness is lowered, by
	 * 0.5.
	 */
	private final Effect darkenEffect = new ColorAdjust(0,0,-0.5,0);
	private final Supplier<Stage> parentStageSupplier;
	private final List<String> styleSheets;
	private final Queue<Popup> popupQueue = new LinkedList<>();
	private final ObservableList<Popup> shownPopups = FXCollections.observableArrayList();
	private final double rootFontSize;
	/**
	 * Read on every change of the shown list. When true it takes precedence over blurring.
	 */
	public boolean darkenScreen = false;

	/**
	 * Constructs a new PopupManager that uses stylesheets of given stage object, with the font size scaled to the
	 * primary screen.
	 *
	 * @param stageSupplier The parent of the popup.
	 */
	public PopupManager(Supplier<Stage> stageSupplier) {
		this(stageSupplier, null);
	}

	/**
	 * Constructs a new PopupManager with given stylesheets, with the font size scaled to the primary screen: 12px on a
	 * 1080 pixel high screen.
	 *
	 * @param stageSupplier The parent stage for this popup manager.
	 * @param styleSheets   List of stylesheet paths, or {@code null} for those of the parent stage.
	 */
	public PopupManager(Supplier<Stage> stageSupplier, List<String> styleSheets) {
		this(stageSupplier, styleSheets, 12 * Screen.getPrimary().getBounds().getHeight() / 1080);
	}

	/**
	 * Constructs a new PopupManager with given stylesheets and using given font size to render the popups.
	 *
	 * @param stageSupplier     The parent stage for this popup manager.
	 * @param styleSheets       List of stylesheet paths. Uses the default stylesheets of the {@code stageSupplier}
	 *                          stage if {@code null} is passed.
	 * @param rootFontSize      Font size that will be used to base the {@code em} size of the elements of the popups.
	 */
	public PopupManager(Supplier<Stage> stageSupplier, List<String> styleSheets, double rootFontSize) {
		this.parentStageSupplier = stageSupplier;
		this.styleSheets = styleSheets;
		this.rootFontSize = rootFontSize;
		initListeners();
	}

	private void initListeners() {
		// Runs on every add or remove. At most one queued popup is shown per change. Its onShown
		// adds it to the list, which fires this again, so the queue drains one popup at a time
		// while stacking is allowed.
		shownPopups.addListener((ListChangeListener<Popup>) (c) -> {
			if (!shownPopups.isEmpty()) {
				if (darkenScreen) {
					darkenStage();
				} else if (shownPopups.stream().anyMatch(Popup::doesBlurScreen)) {
					blurStage();
				} else {
					resetEffects();
				}
			} else {
				resetEffects();
			}

			if ((shownPopups.isEmpty() || shownPopups.stream().allMatch(Popup::shouldAllowPopupsOnTop)) &&
					!popupQueue.isEmpty()) {
				showPopup(popupQueue.remove());
			}
		});
	}

	/**
	 * Shows the given popup on the screen. If the currently shown popup doesn't allow popups on top of it, then this
	 * popup will be queued and will be shown after the currently shown popup is dismissed.
	 *
	 * @param popup Popup to be shown.
	 * @param <T>   Popup type.
	 *
	 * @return The object passed in the parameter so it is possible to retain reference to the popup if needed.
	 */
	public <T extends Popup> T showPopup(T popup) {
		// Shown only if every visible popup allows popups on top. An empty list always allows it.
		if (shownPopups.isEmpty() || shownPopups.stream().allMatch(Popup::shouldAllowPopupsOnTop)) {
			prepareStage(popup).show();
		} else {
			popup.setQueue(popupQueue);
			popupQueue.add(popup);
		}
		return popup;
	}

	/**
	 * Shows the popup and waits until it is dismissed. Also ensures the blur and darken screen effects.
	 *
	 * @param popup Popup to be shown.
	 *
	 * @throws IllegalStateException if the popup can't be shown because there is a different popup on top of the stack.
	 *
	 * @see PopupManager#showPopup(Popup)
	 */
	public <T extends Popup> void showPopupAndWait(T popup) {
		// Nothing is queued here, since the caller would block on a popup that was never shown.
		if (shownPopups.isEmpty() || shownPopups.stream().allMatch(Popup::shouldAllowPopupsOnTop)) {
			prepareStage(popup).showAndWait();
		} else {
			throw new IllegalStateException("Popup can't be show right now");
		}
	}

	private Stage prepareStage(Popup popup) {
		Stage stage = buildStage(popup);
		stage.setOnShown(event -> {
			// Tracked from shown to hidden, so blur applies only while the popup is actually
			// visible. Centering happens here, after the stage has a size.
			shownPopups.add(popup);
			StageUtils.centerOnParentStage(stage, parentStageSupplier.get());
			popup.requestFocus();
		});
		stage.setOnHidden(event -> {
			shownPopups.remove(popup);
		});
		// Consuming the close request means only the popup's own close hides it, not the window's
		// close control.
		stage.setOnCloseRequest(Event::consume);
		popup.setStage(stage);
		return stage;
	}

	private Stage buildStage(Popup popup) {
		// For example, 12 becomes "-fx-font-size: 12.00;", the em base for the popup's elements.
		popup.setStyle(String.format(Locale.ROOT, "-fx-font-size: %.2f;", rootFontSize));
		Stage stage = new Stage();
		stage.setScene(buildScene(popup));
		stage.initStyle(StageStyle.TRANSPARENT);
		// Application-modal, so showPopupAndWait blocks until this popup is hidden.
		stage.initModality(Modality.APPLICATION_MODAL);
		stage.initOwner(getParentStage());
		// Whenever the stage loses focus, focus is pulled back to the popup.
		EasyBind.subscribe(stage.focusedProperty(), focused -> {
			if (!focused) {
				popup.requestFocus();
			}
		});
		return stage;
	}

	private Scene buildScene(Popup popup) {
		Scene scene = new Scene(popup);
		scene.setFill(Color.TRANSPARENT);
		scene.getStylesheets().addAll(getStyleSheets());
		scene.setOnMouseClicked(e -> popup.requestFocus());
		return scene;
	}

	private void blurStage() {
		// Skipped while the parent is hidden or has no scene. A popup shown then leaves the parent
		// unblurred.
		if (getParentStage().isShowing() && getParentStage().getScene() != null) {
			getParentStage().getScene().getRoot().setEffect(blurEffect);
		}
	}

	private void darkenStage() {
		if (getParentStage().isShowing() && getParentStage().getScene() != null) {
			getParentStage().getScene().getRoot().setEffect(darkenEffect);
		}
	}

	private void resetEffects() {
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
