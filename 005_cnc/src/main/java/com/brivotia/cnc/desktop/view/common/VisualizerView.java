/*
 * Displays the parsed program in one of two ways. When the toggle is on, it draws the toolpath on
 * an OpenGL canvas inside a SwingNode; when the toggle is off, it shows a progress panel of line
 * counts and percent. The labels and progress bar are bound to the view model, while the canvas
 * follows notifications: it is rebuilt when parsing finishes, released on a disconnect or
 * cancelled parse, and moves its highlight and tool marker as lines execute and status arrives.
 * Each rebuild, cancel or unit change recalculates the drawing's size, shows it and publishes it
 * as dimensions-updated.
 */
package com.brivotia.cnc.desktop.view.common;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.Animator;
import com.brivotia.cnc.core.visualizer.Position;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.common.VisualizerViewModel;
import com.brivotia.cnc.desktop.visualizer.VisualizerCanvas;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.embed.swing.SwingNode;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.ToggleSwitch;
import org.tbee.javafx.scene.layout.MigPane;

public class VisualizerView implements FxmlView<VisualizerViewModel> {

    @InjectViewModel
    protected VisualizerViewModel viewModel;

    @Inject
    private NotificationCenter notificationCenter;

    @Inject
    private FxUtils fxUtils;

    @FXML
    private Button buttonFit;

    @FXML
    private Button buttonZoomIn;

    @FXML
    private Button buttonZoomOut;

    @FXML
    private Label labelCurrentLineNumber;

    @FXML
    private Label labelProgress;

    @FXML
    private Label labelTotalLines;

    @FXML
    private Label labelX;

    @FXML
    private Label labelY;

    @FXML
    private MigPane panelProgress;

    @FXML
    private MigPane panelVisualizer;

    @FXML
    private ProgressBar progressBar;

    @FXML
    private SwingNode swingContainer;

    @FXML
    private ToggleSwitch toggleSwitchVisualizer;

    /**
     * These default-profile capabilities are reused for every canvas that activatePath builds.
     */
    private final GLCapabilities glcapabilities = new GLCapabilities(GLProfile.getDefault());

    /**
     * Read from the main scene's stylesheets each time the panel joins a scene, and handed to each
     * new canvas.
     */
    private Color axesColor;

    /**
     * Replaced on every activatePath. The scroll and mouse handlers call it directly, so they
     * expect a drawn program.
     */
    private VisualizerCanvas canvas;

    private Animator animator;

    @FXML
    private void initialize() {
        labelCurrentLineNumber.textProperty().bind(viewModel.currentLineNumberProperty());
        labelProgress.textProperty().bind(viewModel.percentProgressProperty());
        labelTotalLines.textProperty().bind(viewModel.totalLinesProperty());
        // The colour is read when a scene arrives, from the second stylesheet of the main scene,
        // so that list needs at least two entries.
        panelVisualizer.sceneProperty().addListener((observableValue, oldScene, newScene) ->
                axesColor = fxUtils.getColorFromCss(fxUtils.getMainScene().getStylesheets().get(1), "-color-axes"));
        progressBar.progressProperty().bind(viewModel.progressProperty());
        toggleSwitchVisualizer.selectedProperty().bindBidirectional(viewModel.visualizerVisibleProperty());
        // The toggle is bound both ways to the view model, so a change from either side rebuilds:
        // deactivate hides both modes and releases the canvas, and activate picks canvas or
        // progress from the new value. Nothing happens while the view model has nothing to
        // visualize.
        toggleSwitchVisualizer.selectedProperty().addListener((observableValue, wasSelected, isSelected) -> {
            if (viewModel.canVisualizeProgram()) {
                deactivate();
                activate();
                checkButtonsState();
            }
        });
        checkButtonsState();
        configureObserver();
        updateDimensions();
    }

    @FXML
    private void scroll(ScrollEvent scrollEvent) {
        // Any delta that isn't positive, including zero, zooms out.
        if (scrollEvent.getDeltaY() > 0) {
            canvas.zoomIn();
        } else {
            canvas.zoomOut();
        }
    }

    @FXML
    private void mouseDragged(MouseEvent mouseEvent) {
        // Only drags with the primary button held move the canvas view.
        if (mouseEvent.isPrimaryButtonDown()) {
            canvas.mouseDragged(mouseEvent);
        }
    }

    @FXML
    private void mouseMoved(MouseEvent mouseEvent) {
        canvas.mouseMoved(mouseEvent);
    }

    @FXML
    private void zoomOut() {
        if (canvas != null)
            canvas.zoomOut();
    }

    @FXML
    private void zoomIn() {
        if (canvas != null)
            canvas.zoomIn();
    }

    @FXML
    private void fit() {
        if (canvas != null)
            canvas.fit();
    }

    /**
     * Fit and zoom act only on the canvas, so they are enabled only while the toggle is on.
     */
    private void checkButtonsState() {
        buttonFit.setDisable(!toggleSwitchVisualizer.isSelected());
        buttonZoomIn.setDisable(!toggleSwitchVisualizer.isSelected());
        buttonZoomOut.setDisable(!toggleSwitchVisualizer.isSelected());
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            // The highlight restarts at command 1 with reset colours. The toggle, locked on
            // program-started, is unlocked again here.
            if (StringUtils.equalsAny(key, "program-reset", "program-finished")) {
                if (viewModel.isVisualizerVisible()) {
                    canvas.setCurrentCommandNumber(1);
                    canvas.resetColors();
                }
                toggleSwitchVisualizer.setDisable(false);
            } else if ("machine-disconnected".equals(key)) {
                deactivate();
            } else if ("program-parsing-cancelled".equals(key)) {
                // A refused load leaves no program loaded, so nothing is drawn.
                deactivate();
                updateDimensions();
            } else if ("machine-status-reported".equals(key)) {
                if (viewModel.isVisualizerVisible() && canvas != null) {
                    Position position = viewModel.getPositionInMillimeters();
                    canvas.setToolPosition(position.getX(), position.getY());
                }
            } else if ("program-line-executed".equals(key)) {
                if (viewModel.isVisualizerVisible()) {
                    // Payload item 0 must be an Integer command number, or the cast throws.
                    canvas.setCurrentCommandNumber((Integer) payload[0]);
                }
            } else if ("program-parsing-finished".equals(key)) {
                // Each finished parse builds a new canvas or shows progress, depending on the
                // toggle.
                activate();
                checkButtonsState();
                updateDimensions();
            } else if ("program-started".equals(key)) {
                toggleSwitchVisualizer.setDisable(true);
            } else if ("unit-changed".equals(key)) {
                updateDimensions();
            }
        };
        notificationCenter.subscribe("program-reset", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("machine-status-reported", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-line-executed", observer);
        notificationCenter.subscribe("program-parsing-cancelled", observer);
        notificationCenter.subscribe("program-parsing-finished", observer);
        notificationCenter.subscribe("program-started", observer);
        notificationCenter.subscribe("unit-changed", observer);
    }

    private void activate() {
        if (viewModel.isVisualizerVisible()) {
            activatePath();
        } else {
            activateProgress();
        }
    }

    /**
     * Each activation makes a new canvas and a new animator. The previous animator is stopped
     * and the previous canvas destroyed before they are replaced.
     */
    private void activatePath() {
        panelProgress.setVisible(false);
        swingContainer.setVisible(true);
        releaseCanvasResources();
        canvas = new VisualizerCanvas(glcapabilities);
        // releaseCanvasResources stops only an animator that is running, so a paused one is
        // stopped here before being replaced.
        if (animator != null) {
            animator.stop();
        }
        animator = new Animator(canvas);
        animator.start();
        canvas.setAxesColor(axesColor);
        //noinspection ConstantConditions
        canvas.setBackgroundColor((Color) (((BackgroundFill) panelVisualizer.getBackground().getFills().get(0)).getFill()));
        canvas.setGcodeLines(viewModel.getProgramLines());
        swingContainer.setContent(canvas);
        updateDimensions();
    }

    private void activateProgress() {
        panelProgress.setVisible(true);
        swingContainer.setVisible(false);
    }

    private void deactivate() {
        deactivatePath();
        deactivateProgress();
    }

    private void deactivatePath() {
        swingContainer.setVisible(false);
        releaseCanvasResources();
    }

    private void deactivateProgress() {
        panelProgress.setVisible(false);
    }

    /**
     * Does nothing before the first canvas exists.
     */
    private void releaseCanvasResources() {
        if (animator != null && animator.isAnimating()) {
            animator.stop();
        }
        if (canvas != null) {
            canvas.destroy();
        }
    }

    /**
     * Both sizes are 0 when no canvas is showing. Otherwise they are converted to the current unit
     * and shown with two decimals; for example, 12.3456 displays as " 12.35". The same numbers are
     * published as dimensions-updated.
     */
    private void updateDimensions() {
        double canvasWidth = 0;
        double canvasHeight = 0;
        if (canvas != null && swingContainer.isVisible()) {
            canvasWidth = viewModel.convertToUnit(canvas.getCanvasWidth());
            canvasHeight = viewModel.convertToUnit(canvas.getCanvasHeight());
        }
        labelX.setText(String.format(" %.2f", canvasWidth));
        labelY.setText(String.format(" %.2f", canvasHeight));
        notificationCenter.publish("dimensions-updated", canvasWidth, canvasHeight);
    }
}
