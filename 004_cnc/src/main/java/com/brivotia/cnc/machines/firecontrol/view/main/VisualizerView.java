/*
 * Connects a JavaFX visualizer pane, its buttons, labels and progress bars to a
 * VisualizerViewModel and to the application's NotificationCenter. After injection, initialize
 * sets up the property bindings first, then the notification traffic, then the handler for
 * graphics errors. The progress panel and the visualizer container swap visibility on the model's
 * visualizer-visible flag. The zoom and fit buttons are disabled while the visualizer is hidden or
 * a tool path is being generated. Loading a non-null program re-fits the camera by the stored fit
 * preference, and each fit click updates that preference.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitAabb;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.VisualizerViewModel;
import com.brivotia.cnc.machines.firecontrol.visualizer.FitType;
import com.brivotia.cnc.machines.firecontrol.visualizer.Visualizer;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.StackPane;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.tbee.javafx.scene.layout.MigPane;

/**
 * Controller class for the visualizer.
 */
public class VisualizerView implements FxmlView<VisualizerViewModel> {

    /**
     * Used only to log changes of the visualizer-visible flag.
     */
    private static final Logger logger = LogManager.getLogger(VisualizerView.class);

    /**
     * Injected by mvvmFX before initialize runs, so every init step can read the model.
     */
    @InjectViewModel
    protected VisualizerViewModel viewModel;

    // Zoom Buttons

    @FXML private Button buttonFitPart;
    @FXML private Button buttonZoomIn;
    @FXML private Button buttonZoomOut;
    @FXML private Button buttonFitMachine;

    @FXML private Toggle toggleShowMachineBounds;
    @FXML private ToggleButton toggleButtonShowMachineBounds;

    // Labels

    @FXML private Label labelCurrentLineNumber;
    @FXML private Label labelProgress;
    @FXML private Label labelTotalLines;
    @FXML private Label labelWidth;
    @FXML private Label labelHeight;

    // Progress Displays

    @FXML private MigPane progressContainer;
    @FXML private ProgressBar progressBar;
    @FXML private ProgressBar progressBar2;

    @FXML private Visualizer visualizer;

    // Visualizer Container

    @FXML private StackPane visualizerContainer;

    // Coordinates Overlay

    @FXML private Label labelCursorX;
    @FXML private Label labelCursorY;
    @FXML private MigPane coordinatesOverlay;

    // Generating Overlay

    @FXML private MigPane panelGenerating;

    @FXML private ResourceBundle resources;

    /**
     * Local mirror of the toolpath component's generating flag (bound at the end of the
     * coordinates section); it drives the generating panel and the button disabling.
     */
    private final BooleanProperty visualizerGenerating = new SimpleBooleanProperty();

    private final NotificationCenter notificationCenter;
    private final HostServices hostServices;
    private final PopupManager popupManager;

    @Inject
    public VisualizerView(NotificationCenter notificationCenter,
                          HostServices hostServices,
                          PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.hostServices = hostServices;
        this.popupManager = popupManager;
    }

    /**
     * Runs after the FXML fields and the view model are injected.
     */
    @FXML
    private void initialize() {
        initBindings();
        initNotifications();
        initEvents();
    }

    private void initBindings() {

        EasyBind.subscribe(viewModel.visualizerVisibleProperty(), o -> {
            logger.info("Visualizer enabled: {}", o);
        });

        // Line numbers and progress flow one way from the model into the controls.
        labelCurrentLineNumber.textProperty().bind(viewModel.currentLineNumberProperty().asString());
        labelTotalLines.textProperty().bind(viewModel.totalLinesProperty().asString());
        progressBar.progressProperty().bind(viewModel.progressProperty());
        progressBar2.progressProperty().bind(viewModel.progressProperty());
        // The model's progress is a 0–1 fraction, and the pattern gets it as a percentage: 0.42 is
        // passed as 42.0.
        labelProgress.textProperty().bind(EasyBind.map(viewModel.progressProperty(), progress ->
                String.format(resources.getString("VisualizerView.Label.Progress"), progress.doubleValue() * 100)));

        // The two containers have opposite visibility, so exactly one of them shows at any time.
        progressContainer.visibleProperty().bind(viewModel.visualizerVisibleProperty().not());
        visualizerContainer.visibleProperty().bind(viewModel.visualizerVisibleProperty());
        // Because visualizerGenerating is itself bound to the toolpath component, the panel shows
        // only while a tool path is being generated.
        panelGenerating.visibleProperty().bindBidirectional(visualizerGenerating);

        // Check boxes
        toggleShowMachineBounds.selectedProperty().bind(toggleButtonShowMachineBounds.selectedProperty());
        toggleButtonShowMachineBounds.selectedProperty().bindBidirectional(viewModel.machineBoundsVisibleProperty());

        // Buttons
        toggleButtonShowMachineBounds.disableProperty().bind(viewModel.machineBoundsSupportedProperty().not()
                .or(viewModel.visualizerVisibleProperty().not())
                .or(visualizerGenerating));
        // Fit-part, zoom-in and zoom-out work only while the visualizer is visible and nothing is
        // being generated.
        buttonFitPart.disableProperty().bind(viewModel.visualizerVisibleProperty().not().or(visualizerGenerating));
        buttonZoomIn.disableProperty().bind(viewModel.visualizerVisibleProperty().not().or(visualizerGenerating));
        buttonZoomOut.disableProperty().bind(viewModel.visualizerVisibleProperty().not().or(visualizerGenerating));
        // Fitting to the machine also needs machine bounds support, because fit() falls back to
        // the tool path without it.
        buttonFitMachine.disableProperty().bind(viewModel.visualizerVisibleProperty().not()
                .or(viewModel.machineBoundsSupportedProperty().not())
                .or(visualizerGenerating));

        // Program Dimensions
        labelWidth.textProperty().bind(EasyBind.combine(viewModel.programDimensionsProperty(), viewModel.currentUnitProperty(), this::getProgramWidthString));
        // Both dimension labels are recomputed when the program's bounding box or the display unit
        // changes; the height label shows the box's length.
        labelHeight.textProperty().bind(EasyBind.combine(viewModel.programDimensionsProperty(), viewModel.currentUnitProperty(), this::getProgramLengthString));

        // Coordinates
        labelCursorX.textProperty().bind(EasyBind.combine(visualizer.mouseCoordinatesProperty(), viewModel.currentUnitProperty(), this::getCursorXString));
        labelCursorY.textProperty().bind(EasyBind.combine(visualizer.mouseCoordinatesProperty(), viewModel.currentUnitProperty(), this::getCursorYString));
        // The coordinate overlay shows only while the pointer is over the visualizer.
        visualizer.setOnMouseEntered(event -> coordinatesOverlay.setVisible(true));
        visualizer.setOnMouseExited(event -> coordinatesOverlay.setVisible(false));

        visualizerGenerating.bind(visualizer.getToolpathComponent().generatingProperty());

        // Visualizer Setup
        visualizer.getToolpathComponent().programProperty().bind(viewModel.programProperty());
        // Feeding the line number and execution flag lets the tool path follow a running program.
        visualizer.getToolpathComponent().currentLineNumberProperty().bind(viewModel.currentLineNumberProperty());
        visualizer.getToolpathComponent().programExecutingProperty().bind(viewModel.programExecutingProperty());

        // The tool marker follows the model's work position.
        visualizer.getToolComponent().toolPositionProperty().bind(viewModel.workPositionProperty());
        // The tool is drawn once a program is loaded or while machine bounds are shown.
        visualizer.getToolComponent().visibleProperty().bind(viewModel.programLoadedProperty()
                .or(viewModel.machineBoundsVisibleProperty()));

        visualizer.getMachineBoundsComponent().machineBoundsProperty().bind(viewModel.machineBoundsProperty());
        visualizer.getMachineBoundsComponent().visibleProperty().bind(viewModel.machineBoundsVisibleProperty());

        // The origin points use the same program as the tool path.
        visualizer.getOriginPointsComponent().programProperty().bind(viewModel.programProperty());

        // EasyBind also calls this with the current value when subscribing; a null program
        // (nothing loaded) leaves the camera unchanged.
        EasyBind.subscribe(viewModel.programProperty(), program -> {
            if (program != null) {
                fit();
            }
        });
    }

    /**
     * Exchanges string-keyed messages with the rest of the application in both directions.
     */
    private void initNotifications() {

        // Each line picked in the visualizer is published so that other views can select the same
        // line.
        EasyBind.subscribe(visualizer.getToolpathComponent().selectedLineNumberProperty(), line -> {
            notificationCenter.publish("select-program-line", line);
        });

        // The tool path is ready once its generation has ended.
        EasyBind.subscribe(visualizerGenerating, generating -> {
            // Runs on every change to false, and once at subscription if nothing is generating
            // then.
            if (!generating) {
                notificationCenter.publish("visualizer-ready");
            }
        });

        notificationCenter.subscribe("program-line-selected", (key, args) -> {
            // Expects the first argument to be the Integer line number to highlight.
            visualizer.getToolpathComponent().setSelectedLineNumber((Integer) args[0]);
        });

        notificationCenter.subscribe("enable-aabb-visibility", (key, args) -> {
            visualizer.getOriginPointsComponent().setVisible(true);
            // Showing the origin points also fits the tool path, which stores FIT_PROGRAM as the
            // preference.
            fitToolPath();
        });

        notificationCenter.subscribe("disable-aabb-visibility", (key, args) -> {
            visualizer.getOriginPointsComponent().setVisible(false);
        });

        visualizer.getOriginPointsComponent().onOriginPointSelected().subscribe(type -> {
            notificationCenter.publish("select-origin-point", type);
        });

        notificationCenter.subscribe("main-window-created", (key, args) -> {
            // Visualizer setup waits until the main window exists.
            visualizer.initialize();
        });
    }

    private void initEvents() {
        // Initialization errors are delivered on the FX thread, so the popup can be shown
        // directly.
        visualizer.onVisualizerInitializationError().subscribeFXThread(unused -> {
            showIncompatibleGraphicsPopup();
        });
    }

    /**
     * Scales the image to either fit the tool path or the machine.
     */
    private void fit() {
        // Example: the preference is FIT_MACHINE but machine bounds are unsupported, so
        // fitToolPath runs and overwrites the preference with FIT_PROGRAM.
        if (viewModel.getPrefFitType() == FitType.FIT_MACHINE && viewModel.machineBoundsSupportedProperty().get()) {
            fitMachine();
        } else {
            fitToolPath();
        }
    }

    /**
     * A fit-tool-path button click handler.
     */
    @FXML
    private void fitToolPath() {
        visualizer.fitToolpath();
        // The preference is saved so the next loaded program is fitted the same way.
        viewModel.setPrefFitType(FitType.FIT_PROGRAM);
    }

    /**
     * A fit-machine button click handler.
     */
    @FXML
    private void fitMachine() {
        visualizer.fitMachine();
        viewModel.setPrefFitType(FitType.FIT_MACHINE);
    }

    /**
     * A zoom-out button click handler.
     */
    @FXML
    private void zoomOut() {
        // The camera zooms by one step, and the visualizer is then marked dirty after the camera
        // change.
        visualizer.getCamera().zoomOut(1.0);
        visualizer.setDirty();
    }

    /**
     * A zoom-in button click handler.
     */
    @FXML
    private void zoomIn() {
        visualizer.getCamera().zoomIn(1.0);
        visualizer.setDirty();
    }

    private String getCursorXString(UnitPosition position, Unit unit) {
        // Converts the cursor position to the current unit before formatting its X value with the
        // resource pattern.
        return String.format(resources.getString("VisualizerView.Format.CursorCoordinates"), position.toUnit(unit).getX());
    }

    private String getCursorYString(UnitPosition position, Unit unit) {
        return String.format(resources.getString("VisualizerView.Format.CursorCoordinates"), position.toUnit(unit).getY());
    }

    private String getProgramWidthString(UnitAabb aabb, Unit unit) {
        // Converts the bounding-box width to the display unit before formatting.
        return String.format(resources.getString("VisualizerView.Format.ProgramDimensions"), aabb.getWidth().toUnit(unit));
    }

    private String getProgramLengthString(UnitAabb aabb, Unit unit) {
        return String.format(resources.getString("VisualizerView.Format.ProgramDimensions"), aabb.getLength().toUnit(unit));
    }

    /**
     * Shows a popup warning that the visualizer graphics could not be initialized.
     */
    private void showIncompatibleGraphicsPopup() {
        // The markdown text comes from the classpath and gets the view model's version as its
        // "version" parameter, in a 600-wide warning dialog.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.WARNING)
                .withTitle(resources.getString("Popup.Title.IncompatibleGraphics"))
                .withContent(getClass().getResource("/markdown/incompatible_graphics.md"))
                .withParameter("version", viewModel.getVersion().toString())
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withHostServices(hostServices)
                .withWidth(600.0)
                .build());
    }
}
