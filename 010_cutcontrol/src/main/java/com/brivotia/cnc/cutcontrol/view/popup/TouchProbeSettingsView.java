/*
 * Edits eight touch-probe settings in a popup: retract distance, seek rate, maximum seek distance,
 * ball tip diameter, shaft flex, corner-probe depth and bounding box, and boss diameter buffer. A
 * SHOW_TOUCH_PROBE_SETTINGS notification loads the view-model values into the fields and opens the
 * root VBox as a CustomPopup, but only if none is open. Each field clamps what is entered to its
 * own range. saveSettings commits every field to the view model and closes the popup;
 * resetSettings resets the view model and reloads the fields from it.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

import com.brivotia.cnc.cutcontrol.viewmodel.popup.TouchProbeSettingsViewModel;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class TouchProbeSettingsView implements FxmlView<TouchProbeSettingsViewModel> {

    public static final String SHOW_TOUCH_PROBE_SETTINGS_NOTIFICATION = "SHOW_TOUCH_PROBE_SETTINGS";

    /**
     * Inclusive bounds, one pair per field, applied by initValueListeners; the boss diameter
     * buffer and shaft flex may be 0, the others must be positive.
     */
    private static final double RETRACT_DISTANCE_RANGE_START = 0.05;
    private static final double RETRACT_DISTANCE_RANGE_END = 3.0;
    private static final double SEEK_RATE_RANGE_START = 1;
    private static final double SEEK_RATE_RANGE_END = 20;
    private static final double MAX_SEEK_DISTANCE_RANGE_START = 0.25;
    private static final double MAX_SEEK_DISTANCE_RANGE_END = 5.0;
    private static final double CORNER_PROBE_BOUNDING_BOX_RANGE_START = 0.25;
    private static final double CORNER_PROBE_BOUNDING_BOX_RANGE_END = 5.0;
    private static final double CORNER_PROBE_XY_DEPTH_RANGE_START = 0.1;
    private static final double CORNER_PROBE_XY_DEPTH_RANGE_END = 1.0;
    private static final double BOSS_DIAMETER_BUFFER_RANGE_START = 0.0;
    private static final double BOSS_DIAMETER_BUFFER_RANGE_END = 5.0;
    private static final double BALL_TIP_DIAMETER_RANGE_START = 0.01;
    private static final double BALL_TIP_DIAMETER_RANGE_END = 1.0;
    private static final double SHAFT_LINEAR_FLEX_RANGE_START = 0.0;
    private static final double SHAFT_LINEAR_FLEX_RANGE_END = 0.1;


    @InjectViewModel TouchProbeSettingsViewModel viewModel;

    @FXML VBox root;

    @FXML DecimalTextField tfRetractDistance;
    @FXML DecimalTextField tfSeekRate;
    @FXML DecimalTextField tfMaxSeekDistance;
    @FXML DecimalTextField tfBallTipDiameter;
    @FXML DecimalTextField tfShaftLinearFlex;
    @FXML DecimalTextField tfCornerProbeXYDepth;
    @FXML DecimalTextField tfCornerProbeBoundingBox;
    @FXML DecimalTextField tfBossDiameterBuffer;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    private final VirtualInputManager virtualInputManager;

    /**
     * Non-null while the popup is open; the show handler skips the notification while it is set,
     * and closePopup sets it back to null so the next notification opens a fresh popup.
     */
    private Popup currentPopup;

    @Inject
    public TouchProbeSettingsView(NotificationCenter notificationCenter, PopupManager popupManager, VirtualInputManager virtualInputManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
        this.virtualInputManager = virtualInputManager;
    }

    @FXML
    public void initialize() {
        initEvents();
        initValueListeners();
    }

    private void initValueListeners() {
        // Each listener writes the clamped value back into the field it came from. For instance
        // 4.0 typed into retract distance becomes 3.0, 0.01 becomes 0.05, and 0.2 in shaft flex
        // becomes 0.1.
        tfRetractDistance.setValueListener(val -> tfRetractDistance.setValue(org.joml.Math.clamp(RETRACT_DISTANCE_RANGE_START, RETRACT_DISTANCE_RANGE_END, val)));
        tfSeekRate.setValueListener(val -> tfSeekRate.setValue(org.joml.Math.clamp(SEEK_RATE_RANGE_START, SEEK_RATE_RANGE_END, val)));
        tfMaxSeekDistance.setValueListener(val -> tfMaxSeekDistance.setValue(org.joml.Math.clamp(MAX_SEEK_DISTANCE_RANGE_START, MAX_SEEK_DISTANCE_RANGE_END, val)));
        tfBallTipDiameter.setValueListener(val -> tfBallTipDiameter.setValue(org.joml.Math.clamp(BALL_TIP_DIAMETER_RANGE_START, BALL_TIP_DIAMETER_RANGE_END, val)));
        tfShaftLinearFlex.setValueListener(val -> tfShaftLinearFlex.setValue(org.joml.Math.clamp(SHAFT_LINEAR_FLEX_RANGE_START, SHAFT_LINEAR_FLEX_RANGE_END, val)));
        tfCornerProbeXYDepth.setValueListener(val -> tfCornerProbeXYDepth.setValue(org.joml.Math.clamp(CORNER_PROBE_XY_DEPTH_RANGE_START, CORNER_PROBE_XY_DEPTH_RANGE_END, val)));
        tfCornerProbeBoundingBox.setValueListener(val -> tfCornerProbeBoundingBox.setValue(org.joml.Math.clamp(CORNER_PROBE_BOUNDING_BOX_RANGE_START, CORNER_PROBE_BOUNDING_BOX_RANGE_END, val)));
        tfBossDiameterBuffer.setValueListener(val -> tfBossDiameterBuffer.setValue(org.joml.Math.clamp(BOSS_DIAMETER_BUFFER_RANGE_START, BOSS_DIAMETER_BUFFER_RANGE_END, val)));
    }

    private void initEvents() {
        // Whenever the root is placed in a new scene, that scene is handed to the virtual input
        // manager; the old scene is not removed here.
        root.sceneProperty().addListener((observable, oldScene, newScene) -> virtualInputManager.includeScene(newScene));

        notificationCenter.subscribe(SHOW_TOUCH_PROBE_SETTINGS_NOTIFICATION, (key, payload) -> {
            if (currentPopup == null) {
                updatePopupContent();
                // Fields are filled before the popup is built, so it opens showing the view
                // model's current values rather than whatever was typed last time.
                CustomPopup popup = new CustomPopup(root, true);
                popup.setAllowPopupsOnTop(true);
                currentPopup = popupManager.showPopup(popup);
            }
        });
    }

    @FXML
    public void closePopup() {
        if (currentPopup != null) {
            currentPopup.close();
            currentPopup = null;
        }
    }

    /**
     * Copies all eight values straight from the view model; no unit conversion or NaN handling
     * happens here.
     */
    private void updatePopupContent() {
        tfRetractDistance.setValue(viewModel.getRetract());
        tfSeekRate.setValue(viewModel.getSeekRate());
        tfMaxSeekDistance.setValue(viewModel.getMaxSeekDistance());
        tfBallTipDiameter.setValue(viewModel.getBallTipDiameter());
        tfShaftLinearFlex.setValue(viewModel.getShaftLinearFlex());
        tfCornerProbeXYDepth.setValue(viewModel.getCornerProbeXYDepth());
        tfCornerProbeBoundingBox.setValue(viewModel.getCornerProbeBoundingBox());
        tfBossDiameterBuffer.setValue(viewModel.getBossDiameterBuffer());
    }

    @FXML
    public void resetSettings() {
        // The view model resets first, so the fields then show its reset values; the popup stays
        // open.
        viewModel.resetSettings();
        updatePopupContent();
    }

    @FXML
    public void saveSettings() {
        // Each field is committed and read once, in field order, and passed to its setter without
        // further checks; the popup closes only after all eight setters have run.
        viewModel.setRetract(tfRetractDistance.commitAndGet());
        viewModel.setSeekRate(tfSeekRate.commitAndGet());
        viewModel.setMaxSeekDistance(tfMaxSeekDistance.commitAndGet());
        viewModel.setBallTipDiameter(tfBallTipDiameter.commitAndGet());
        viewModel.setShaftLinearFlex(tfShaftLinearFlex.commitAndGet());
        viewModel.setCornerProbeXYDepth(tfCornerProbeXYDepth.commitAndGet());
        viewModel.setCornerProbeBoundingBox(tfCornerProbeBoundingBox.commitAndGet());
        viewModel.setBossDiameterBuffer(tfBossDiameterBuffer.commitAndGet());
        closePopup();
    }
}
