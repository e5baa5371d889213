/*
 * Edits tool-setter settings in a popup: X and Y location in inches, retract and seek rate. A
 * SHOW_TOOL_SETTER_SETTINGS notification copies the view-model values into the fields and opens
 * the root VBox in a CustomPopup, unless one is already open. Retract and seek rate are clamped as
 * they are entered. saveSettings writes committed values back to the view model and closes the
 * popup; resetSettings resets the view model and reloads the fields from it.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ToolSetterSettingsViewModel;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class ToolSetterSettingsView implements FxmlView<ToolSetterSettingsViewModel> {

    public static final String SHOW_TOOL_SETTER_SETTINGS_NOTIFICATION = "SHOW_TOOL_SETTER_SETTINGS";

    /**
     * Bounds applied by the value listeners: retract 0.1 to 5.0 and seek rate 1 to 20, both
     * inclusive.
     */
    private static final double RETRACT_RANGE_START = 0.1;
    private static final double RETRACT_RANGE_END = 5.0;
    private static final double SEEK_RATE_RANGE_START = 1;
    private static final double SEEK_RATE_RANGE_END = 20;

    @InjectViewModel ToolSetterSettingsViewModel viewModel;

    @FXML VBox root;

    @FXML DecimalTextField tfLocationX;
    @FXML DecimalTextField tfLocationY;
    @FXML DecimalTextField tfRetract;
    @FXML DecimalTextField tfSeekRate;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    private final VirtualInputManager virtualInputManager;

    /**
     * Non-null while the popup is open; the show handler checks it to avoid stacking a second
     * popup, and closePopup sets it back to null.
     */
    private Popup currentPopup;

    @Inject
    public ToolSetterSettingsView(NotificationCenter notificationCenter, PopupManager popupManager, VirtualInputManager virtualInputManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
        this.virtualInputManager = virtualInputManager;
    }

    @FXML
    public void initialize() {
        initBindings();
        initEvents();
        initValueListeners();
    }

    private void initBindings() {
        // Only the location fields bind override text; updatePopupContent sets them to NaN when
        // the view model has no location, and the override text then shows in place of the number.
        tfLocationX.showOverrideTextProperty().bind(EasyBind.map(tfLocationX.valueProperty(), ToolSetterSettingsView::isNan));
        tfLocationY.showOverrideTextProperty().bind(EasyBind.map(tfLocationY.valueProperty(), ToolSetterSettingsView::isNan));
    }

    private void initEvents() {
        root.sceneProperty().addListener((observable, oldScene, newScene) -> virtualInputManager.includeScene(newScene));

        notificationCenter.subscribe(SHOW_TOOL_SETTER_SETTINGS_NOTIFICATION, (key, payload) -> {
            if (currentPopup == null) {
                updatePopupContent();
                CustomPopup popup = new CustomPopup(root, true);
                popup.setAllowPopupsOnTop(true);
                currentPopup = popupManager.showPopup(popup);
            }
        });
    }

    private void initValueListeners() {
        // Location values are written back unchanged, so X and Y have no range limit.
        tfLocationX.setValueListener(tfLocationX::setValue);
        tfLocationY.setValueListener(tfLocationY::setValue);
        // For example, entering 7.5 leaves 5.0 and entering 0 leaves 0.1.
        tfRetract.setValueListener(value -> tfRetract.setValue(org.joml.Math.clamp(RETRACT_RANGE_START, RETRACT_RANGE_END, value)));
        tfSeekRate.setValueListener(value -> tfSeekRate.setValue(org.joml.Math.clamp(SEEK_RATE_RANGE_START, SEEK_RATE_RANGE_END, value)));
    }

    private void updatePopupContent() {
        // Populate settings from view model
        if (viewModel.getLocation() != null) {
            tfLocationX.setValue(viewModel.getLocation().toInches().getX());
            tfLocationY.setValue(viewModel.getLocation().toInches().getY());
        } else {
            tfLocationX.setValue(Double.NaN);
            tfLocationY.setValue(Double.NaN);
        }

        tfRetract.setValue(viewModel.getRetract());
        tfSeekRate.setValue(viewModel.getSeekRate());
    }

    @FXML
    public void setFromCurrentPosition() {
        // Copies the current machine position, converted to inches, into the location fields only;
        // nothing reaches the view model until saveSettings.
        UnitPosition position = viewModel.getMachinePosition().toInches();
        tfLocationX.setValue(position.getX());
        tfLocationY.setValue(position.getY());
    }

    @FXML
    public void resetSettings() {
        viewModel.resetSettings();
        updatePopupContent();
    }

    @FXML
    public void saveSettings() {
        // The location is replaced only when both fields hold numbers; if either is NaN the view
        // model keeps its previous location, while retract and seek rate are always written. The
        // new position has Z 0 and unit inch.
        if (!Double.isNaN(tfLocationX.commitAndGet()) && !Double.isNaN(tfLocationY.commitAndGet())) {
            viewModel.setLocation(new UnitPosition(tfLocationX.commitAndGet(), tfLocationY.commitAndGet(), 0, Unit.INCH));
        }
        viewModel.setRetract(tfRetract.commitAndGet());
        viewModel.setSeekRate(tfSeekRate.commitAndGet());
        closePopup();
    }

    @FXML
    public void closePopup() {
        if (currentPopup != null) {
            currentPopup.close();
            currentPopup = null;
        }
    }

    private static boolean isNan(Number x) {
        return Double.isNaN(x.doubleValue());
    }
}
