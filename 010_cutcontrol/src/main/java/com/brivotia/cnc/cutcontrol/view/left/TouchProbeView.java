/*
 * Builds the touch-probe side panel. A combo box picks one of six probing routines, and bindings
 * show only that routine's panel, copy view-model values into labels and fields, and tie the panel
 * body to the expand toggle. Button handlers read the direction or corner toggles, ask for
 * confirmation in a popup, then call the matching view-model start method. Bore and boss routines
 * first check that the machine is homed. View-model events can close the panel or warn that the
 * probe tripped.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.cutcontrol.viewmodel.left.TouchProbeViewModel;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.markdown.MarkDownFlow;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

public class TouchProbeView implements FxmlView<TouchProbeViewModel> {

    /**
     * Bounds applied to the estimate-diameter field by its value listener in initListeners; a
     * typed 30 becomes 23 and 0.05 becomes 0.1.
     */
    private static final double ESTIMATE_DIAMETER_RANGE_START = 0.1;
    private static final double ESTIMATE_DIAMETER_RANGE_END = 23;

    /**
     * Bounds for the probe-depth field, which is bound to the view model's boss retract clearance;
     * a typed 2.5 becomes 1.0.
     */
    private static final double PROBE_DEPTH_RANGE_START = 0.1;
    private static final double PROBE_DEPTH_RANGE_END = 1.0;

    @InjectViewModel
    TouchProbeViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    public Button buttonTest;

    @FXML
    public Toggle toggleExpanded;

    @FXML
    public Label labelCoordinateSystem;

    @FXML
    public Button buttonSettings;

    @FXML
    public Parent body;

    /**
     * Decides which routine panel is visible; its items are the enum values added in initComboBox.
     */
    @FXML
    public ComboBox<RoutineCategory> cbMode;

    @FXML
    public HBox xAxisProbing;

    @FXML public ToggleGroup toggleGroupXDir;
    @FXML public ToggleButton buttonXPositive;

    @FXML
    public Label labelSeekDistanceX;

    @FXML
    public HBox yAxisProbing;

    @FXML public ToggleGroup toggleGroupYDir;
    @FXML public ToggleButton buttonYPositive;

    @FXML
    public Label labelSeekDistanceY;

    @FXML
    public HBox zAxisProbing;

    @FXML public ToggleGroup toggleGroupZDir;

    @FXML
    public Label labelSeekDistanceZ;

    @FXML
    public HBox cornerProbing;

    @FXML public ToggleGroup toggleGroupCorner;

    @FXML public ToggleButton buttonBackLeft;
    @FXML public ToggleButton buttonBackRight;
    @FXML public ToggleButton buttonFrontLeft;
    @FXML public ToggleButton buttonFrontRight;

    @FXML
    public Label labelCornerBoundingBox;

    @FXML
    public HBox boreProbing;

    @FXML
    public HBox bossProbing;

    @FXML
    public DecimalTextField tfEstimateDiameter;

    @FXML
    public DecimalTextField tfProbeDepth;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    @Inject
    public TouchProbeView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    /**
     * Runs after FXML injection; every step below uses the injected controls and viewModel, so
     * none of it could run from the constructor.
     */
    @FXML
    public void initialize() {
        initComponents();
        initBindings();
        initListeners();
    }

    private void initComponents() {
        initComboBox();
    }

    private void initComboBox() {
        // The button cell and each list cell use the same renderer, so the closed combo shows the
        // same markdown label as the open list.
        cbMode.setButtonCell(new TouchProbeRoutineListCell());
        cbMode.setCellFactory(cell -> new TouchProbeRoutineListCell());
        cbMode.getItems().addAll(RoutineCategory.values());
    }

    private void initBindings() {
        labelCoordinateSystem.textProperty().bind(viewModel.coordinateSystemProperty().asString());

        // The settings and test buttons appear only while the panel is expanded.
        buttonSettings.visibleProperty().bind(toggleExpanded.selectedProperty());
        buttonTest.visibleProperty().bind(toggleExpanded.selectedProperty());
        // Adds the ACTIVE pseudo-class to the test button whenever the view model reports test
        // mode, so styles can highlight it.
        EasyBind.subscribe(viewModel.testModeActiveProperty(), active -> buttonTest.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, active));

        // Binding managed to visible makes a hidden body take no layout space instead of leaving a
        // gap; the same pair is used for each routine panel below.
        body.managedProperty().bind(body.visibleProperty());
        body.visibleProperty().bind(toggleExpanded.selectedProperty());
        // One-way binding: the bound view-model property can't be set directly, so the view model
        // closes the panel through the close-request event in initListeners.
        viewModel.probeModuleExpandedProperty().bind(toggleExpanded.selectedProperty());

        xAxisProbing.managedProperty().bind(xAxisProbing.visibleProperty());
        // Each routine panel shows only when the combo holds its category, so at most one shows;
        // while the combo holds no value, none does.
        xAxisProbing.visibleProperty().bind(cbMode.valueProperty().isEqualTo(RoutineCategory.XAxisProbing));
        // Formats the shared maximum seek distance with two decimals, e.g. 1.5 becomes "1.50 In";
        // the Y and Z labels show the same value.
        labelSeekDistanceX.textProperty().bind(viewModel.maxSeekDistanceProperty().asString("%.2f In"));

        yAxisProbing.managedProperty().bind(yAxisProbing.visibleProperty());
        yAxisProbing.visibleProperty().bind(cbMode.valueProperty().isEqualTo(RoutineCategory.YAxisProbing));
        labelSeekDistanceY.textProperty().bind(viewModel.maxSeekDistanceProperty().asString("%.2f In"));

        zAxisProbing.managedProperty().bind(zAxisProbing.visibleProperty());
        zAxisProbing.visibleProperty().bind(cbMode.valueProperty().isEqualTo(RoutineCategory.ZAxisProbing));
        labelSeekDistanceZ.textProperty().bind(viewModel.maxSeekDistanceProperty().asString("%.2f In"));

        cornerProbing.managedProperty().bind(cornerProbing.visibleProperty());
        cornerProbing.visibleProperty().bind(cbMode.valueProperty().isEqualTo(RoutineCategory.CornerProbing));
        labelCornerBoundingBox.textProperty().bind(viewModel.cornerProbeBoundingBoxProperty().asString("%.2f In"));

        boreProbing.managedProperty().bind(boreProbing.visibleProperty());
        boreProbing.visibleProperty().bind(cbMode.valueProperty().isEqualTo(RoutineCategory.BoreProbing));

        bossProbing.managedProperty().bind(bossProbing.visibleProperty());
        bossProbing.visibleProperty().bind(cbMode.valueProperty().isEqualTo(RoutineCategory.BossProbing));

        // Bidirectional, so edits in the fields reach the view model and view-model changes refill
        // the fields.
        tfEstimateDiameter.valueProperty().bindBidirectional(viewModel.bossEstimateDiameterProperty());
        tfProbeDepth.valueProperty().bindBidirectional(viewModel.bossRetractClearanceProperty());
    }

    private void initListeners() {
        // Each value entered is clamped to its range and written back to the field, so through the
        // bidirectional binding the view-model property gets the clamped value too.
        tfEstimateDiameter.setValueListener(value -> tfEstimateDiameter.setValue(org.joml.Math.clamp(ESTIMATE_DIAMETER_RANGE_START, ESTIMATE_DIAMETER_RANGE_END, value)));
        tfProbeDepth.setValueListener(value -> tfProbeDepth.setValue(org.joml.Math.clamp(PROBE_DEPTH_RANGE_START, PROBE_DEPTH_RANGE_END, value)));

        // These groups must keep a selection, because the start handlers read the selected toggle
        // to choose a direction or corner.
        restrictDeselecting(toggleGroupXDir);
        restrictDeselecting(toggleGroupYDir);
        restrictDeselecting(toggleGroupZDir);
        restrictDeselecting(toggleGroupCorner);

        // Both events are delivered on the FX thread, so the handlers may touch controls and open
        // popups directly.
        viewModel.onProbeModuleCloseRequested().subscribeFXThread(v -> toggleExpanded.setSelected(false));
        viewModel.onProbeUnexpectedlyTripped().subscribeFXThread(v -> showProbeUnexpectedlyTriggeredPopup());
    }

    @FXML
    public void test() {
        viewModel.toggleTestMode();
    }

    @FXML
    public void showSettings() {
        // Only publishes a named notification; this view opens no settings dialog itself.
        notificationCenter.publish("SHOW_TOUCH_PROBE_SETTINGS");
    }

    @FXML
    public void startXAxisProbing() {
        // Only the positive toggle is checked, so any other selection, including none, probes
        // LEFT.
        showRoutineConfirmationPopup(() -> {
            if(toggleGroupXDir.getSelectedToggle() == buttonXPositive) {
                viewModel.startAxisProbing(Direction.RIGHT);
            } else {
                viewModel.startAxisProbing(Direction.LEFT);
            }
        });
    }

    @FXML
    public void startYAxisProbing() {
        showRoutineConfirmationPopup(() -> {
            // As with X, anything other than the positive toggle probes BACKWARD.
            if(toggleGroupYDir.getSelectedToggle() == buttonYPositive) {
                viewModel.startAxisProbing(Direction.FORWARD);
            } else {
                viewModel.startAxisProbing(Direction.BACKWARD);
            }
        });
    }

    @FXML
    public void startZAxisProbing() {
        showRoutineConfirmationPopup(() -> {
            viewModel.startAxisProbing(Direction.DOWN);
        });
    }

    @FXML
    public void startCornerProbing() {
        showRoutineConfirmationPopup(() -> {
            // Sign pairs per corner: back-left (1, -1), back-right (-1, -1), front-left (1, 1),
            // front-right (-1, 1); if no corner is selected, Continue starts nothing.
            if(toggleGroupCorner.getSelectedToggle() == buttonBackLeft) {
                viewModel.startCornerProbing(1, -1);
            } else if(toggleGroupCorner.getSelectedToggle() == buttonBackRight) {
                viewModel.startCornerProbing(-1, -1);
            } else if(toggleGroupCorner.getSelectedToggle() == buttonFrontLeft) {
                viewModel.startCornerProbing(1, 1);
            } else if(toggleGroupCorner.getSelectedToggle() == buttonFrontRight) {
                viewModel.startCornerProbing(-1, 1);
            }
        });
    }

    @FXML
    public void startBoreProbing() {
        // Bore and boss probing need a homed machine; otherwise the user gets a popup offering to
        // home it instead of the confirmation.
        if(viewModel.getMachineHomed()) {
            showRoutineConfirmationPopup(() -> viewModel.startBoreProbing());
        } else {
            showMachineNotHomedPopup();
        }
    }

    @FXML
    public void startBossProbing() {
        if(viewModel.getMachineHomed()) {
            showRoutineConfirmationPopup(() -> viewModel.startBossProbing());
        } else {
            showMachineNotHomedPopup();
        }
    }

    private void homeMachine() {
        // Runs from the Home button of the not-homed popup; the homing itself is done by whoever
        // listens for this notification.
        notificationCenter.publish("home-machine");
    }

    /**
     * The given action runs only when Continue is pressed; Cancel carries no action, so nothing
     * starts.
     */
    private void showRoutineConfirmationPopup(Runnable action) {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.WARNING)
                .withContent(getClass().getResource("/markdown/touch_probe/routine_start.md"))
                .withTitle(resources.getString("Popup.TouchProbeRoutineStart.Title"))
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withDefaultButton(resources.getString("Popup.Button.Continue"), action)
                .withWidth(500)
                .build());
    }

    private void showProbeUnexpectedlyTriggeredPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withContent(getClass().getResource("/markdown/touch_probe/probe_unexpectedly_tripped.md"))
                .withTitle(resources.getString("Popup.TouchProbeUnexpectedlyTripped.Title"))
                .withDefaultButton(resources.getString("Popup.Button.Ok"))
                .withWidth(500)
                .build());
    }

    /**
     * Home publishes the home-machine notification, and Cancel, the default button, only dismisses
     * the popup.
     */
    private void showMachineNotHomedPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withContent(getClass().getResource("/markdown/touch_probe/homing_required.md"))
                .withTitle(resources.getString("Popup.HomingRequiredForProbing.Title"))
                .withButton(resources.getString("Popup.HomingRequiredForProbing.Button.Home"), this::homeMachine)
                .withDefaultButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(500)
                .build());
    }

    // Keeps one toggle selected by reselecting the previous one when the group gets cleared.
    private void restrictDeselecting(ToggleGroup toggleGroup) {
        toggleGroup.selectedToggleProperty().addListener((obs, oldToggle, newToggle) -> {
            if(newToggle == null) {
                // Deferring the reselect lets the current selection change finish before the group
                // is changed again from inside its own listener; oldToggle is the toggle that was
                // just cleared.
                Platform.runLater(() -> toggleGroup.selectToggle(oldToggle));
            }
        });
    }

    /**
     * The list cell looks these keys up in the view's resource bundle, so a missing key throws
     * MissingResourceException when the cell renders.
     */
    private enum RoutineCategory {
        XAxisProbing("TouchProbeView.Label.XAxisProbing"),
        YAxisProbing("TouchProbeView.Label.YAxisProbing"),
        ZAxisProbing("TouchProbeView.Label.ZAxisProbing"),
        CornerProbing("TouchProbeView.Label.CornerProbing"),
        BoreProbing("TouchProbeView.Label.BoreProbing"),
        BossProbing("TouchProbeView.Label.BossProbing");

        private final String resourceKey;

        RoutineCategory(String resourceKey) {
            this.resourceKey = resourceKey;
        }

        public String getComboBoxResourceKey() {
            return resourceKey;
        }
    }

    private class TouchProbeRoutineListCell extends ComboBoxListCell<RoutineCategory> {

        @Override
        public void updateItem(RoutineCategory item, boolean empty) {
            super.updateItem(item, empty);

            // Cells are reused, so an empty cell must drop the previous markdown graphic and
            // restore the normal content display.
            if (item == null || empty) {
                setContentDisplay(ContentDisplay.LEFT);
                setGraphic(null);
            } else {
                setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
                // Shows only the graphic, the localized label rendered as markdown, so any text
                // the superclass sets stays hidden.
                setGraphic(new MarkDownFlow(resources.getString(item.getComboBoxResourceKey())));
            }
        }

    }

}
