/*
 * Drives the spindle panel: a manual-control popup with a speed field, five preset buttons, a
 * realtime toggle, a start/stop button and a status toggle. FXML loading calls initialize, which
 * prepares the popup, binds display state to the view model, then installs handlers. The speed
 * field and the view model's speed are bound both ways, and a derived selectedPreset index
 * highlights the preset equal to the current speed. Starting the spindle while the probe is marked
 * as used first goes through a warning dialog shown by the PopupManager.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleControlViewModel;
import com.brivotia.cnc.expcore.utility.IntegerPreset;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import javax.inject.Inject;

public class SpindleControlView implements FxmlView<SpindleControlViewModel> {

    @InjectViewModel
    SpindleControlViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonManualSpindleControl;
    @FXML
    Button buttonToggleSpindleRealtime;
    @FXML
    Tooltip contentPopup;
    @FXML
    Button buttonToggleSpindle;
    @FXML
    Toggle toggleSpindleStatus;

    @FXML
    Label labelPreset1;
    @FXML
    Label labelPreset2;
    @FXML
    Label labelPreset3;
    @FXML
    Label labelPreset4;
    @FXML
    Label labelPreset5;
    @FXML
    Button buttonPreset1;
    @FXML
    Button buttonPreset2;
    @FXML
    Button buttonPreset3;
    @FXML
    Button buttonPreset4;
    @FXML
    Button buttonPreset5;

    @FXML
    DecimalTextField valueField;

    /**
     * Index of the preset equal to the current speed, or -1 when none matches; starts at -1 until
     * the binding in initBindings takes over.
     */
    private final IntegerProperty selectedPreset = new SimpleIntegerProperty(-1);

    private final PopupManager popupManager;
    private final VirtualInputManager virtualInputManager;

    @Inject
    public SpindleControlView(PopupManager popupManager, VirtualInputManager virtualInputManager) {
        this.popupManager = popupManager;
        this.virtualInputManager = virtualInputManager;
    }

    @FXML
    private void initialize() {
        initComponents();
        initBindings();
        initActions();
    }

    private void initComponents() {
        // A Tooltip is its own popup window with its own scene, so that scene is registered
        // separately with the VirtualInputManager.
        virtualInputManager.includeScene(contentPopup.getScene());

        // Removing the default style class keeps the standard tooltip look off the popup content.
        contentPopup.getStyleClass().remove("tooltip");
        // Keeps the popup at least one and a half times the button width, e.g. a 120 px button
        // gives a 180 px minimum.
        contentPopup.minWidthProperty().bind(buttonManualSpindleControl.widthProperty().multiply(1.5));
    }

    private void initBindings() {
        // The two bindings are complementary, so exactly one of the manual-control and realtime
        // buttons is visible at a time.
        buttonManualSpindleControl.visibleProperty().bind(viewModel.spindleToggleAllowed().not());
        buttonToggleSpindleRealtime.visibleProperty().bind(viewModel.spindleToggleAllowed());

        EasyBind.subscribe(contentPopup.showingProperty(), showing -> buttonManualSpindleControl.pseudoClassStateChanged(CommonPseudoClasses.EXTENDED, showing));

        // Both spindle buttons and the status toggle follow the same enabled property, so they
        // change together whenever the spindle starts or stops.
        EasyBind.subscribe(viewModel.spindleEnabledProperty(), enabled -> buttonToggleSpindle.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, enabled));
        EasyBind.subscribe(viewModel.spindleEnabledProperty(), enabled -> buttonToggleSpindleRealtime.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, enabled));
        toggleSpindleStatus.selectedProperty().bind(viewModel.spindleEnabledProperty());

        // Each label shows one fixed index of the preset list, 0 to 4, and is recomputed whenever
        // the preset property changes.
        labelPreset1.textProperty().bind(EasyBind.map(viewModel.spindleSpeedPresetProperty(), preset -> Integer.toString(preset.get(0))));
        labelPreset2.textProperty().bind(EasyBind.map(viewModel.spindleSpeedPresetProperty(), preset -> Integer.toString(preset.get(1))));
        labelPreset3.textProperty().bind(EasyBind.map(viewModel.spindleSpeedPresetProperty(), preset -> Integer.toString(preset.get(2))));
        labelPreset4.textProperty().bind(EasyBind.map(viewModel.spindleSpeedPresetProperty(), preset -> Integer.toString(preset.get(3))));
        labelPreset5.textProperty().bind(EasyBind.map(viewModel.spindleSpeedPresetProperty(), preset -> Integer.toString(preset.get(4))));
        valueField.valueProperty().bindBidirectional(viewModel.spindleSpeedProperty());

        // Recomputed when either the presets or the speed change, so typing a speed equal to a
        // preset also highlights that preset.
        selectedPreset.bind(EasyBind.combine(viewModel.spindleSpeedPresetProperty(), viewModel.spindleSpeedProperty(), this::calculateSelectedPresetIndex));
        // Only the button whose index equals selectedPreset gets SELECTED, so -1 clears all five
        // highlights.
        EasyBind.subscribe(selectedPreset, e -> {
            buttonPreset1.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, e.intValue() == 0);
            buttonPreset2.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, e.intValue() == 1);
            buttonPreset3.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, e.intValue() == 2);
            buttonPreset4.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, e.intValue() == 3);
            buttonPreset5.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, e.intValue() == 4);
        });
    }

    /**
     * The field listener clamps the entry to the view model's range before storing it, e.g. with a
     * 1000 to 24000 range an entry of 30000 becomes 24000, and the int cast drops any fraction.
     */
    private void initActions() {
        // Value field
        valueField.setValueListener(val -> {
            // Clamp value to the allowed spindle speed range
            viewModel.setSpindleSpeed((int)org.joml.Math.clamp(viewModel.getMinSpindleSpeed(), viewModel.getMaxSpindleSpeed(), val));

            // Calling showOrHidePopup only while closed keeps an open popup from being toggled
            // shut by typing.
            if(!contentPopup.isShowing()) {
                showOrHidePopup();
            }
        });

        // Presets
        buttonPreset1.setOnAction(e -> viewModel.setSpindleSpeed(viewModel.getSpindleSpeedPreset().get(0)));
        // Like the first button, each reads the preset list at click time, so changed presets
        // apply without rebinding.
        buttonPreset2.setOnAction(e -> viewModel.setSpindleSpeed(viewModel.getSpindleSpeedPreset().get(1)));
        buttonPreset3.setOnAction(e -> viewModel.setSpindleSpeed(viewModel.getSpindleSpeedPreset().get(2)));
        buttonPreset4.setOnAction(e -> viewModel.setSpindleSpeed(viewModel.getSpindleSpeedPreset().get(3)));
        buttonPreset5.setOnAction(e -> viewModel.setSpindleSpeed(viewModel.getSpindleSpeedPreset().get(4)));

        // Hide the popup if the user clicked somewhere outside of it
        contentPopup.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            // Bounds come from the popup's graphic, not its window, so a click inside the popup
            // window but outside the graphic also closes it.
            var popupBounds = contentPopup.getGraphic().localToScreen(contentPopup.getGraphic().getLayoutBounds());
            if(!popupBounds.contains(event.getScreenX(), event.getScreenY()) && contentPopup.isShowing()) {
                hidePopup();
            }
        });
        contentPopup.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
            // Only arrow keys close the popup; other keys, such as digits typed into the speed
            // field, pass through.
            if(e.getCode() ==  KeyCode.LEFT || e.getCode() == KeyCode.RIGHT || e.getCode() == KeyCode.UP || e.getCode() == KeyCode.DOWN) {
                hidePopup();
            }
        });
    }

    /**
     * Acts as a toggle: it opens only when closed and spindle control is allowed, otherwise it
     * hides, so a press while control is not allowed also closes an open popup.
     */
    @FXML
    public void showOrHidePopup() {
        // Show the popup at the lower right corner of the button
        if(!contentPopup.isShowing() && viewModel.isSpindleControlAllowed()) {
            var screenBounds = buttonManualSpindleControl.localToScreen(buttonManualSpindleControl.getBoundsInLocal());
            contentPopup.show(buttonManualSpindleControl, screenBounds.getMaxX(), screenBounds.getMaxY());
        } else {
            contentPopup.hide();
        }
    }

    private void hidePopup() {
        if(contentPopup.isShowing()) {
            contentPopup.hide();
        }
    }

    @FXML
    public void toggleSpindle() {
        // The warning applies only when starting; stopping a running spindle always proceeds
        // directly.
        if (!viewModel.isSpindleEnabled() && viewModel.checkProbeUsed()) {
            // Warn before starting the spindle while the probe is in use
            showProbeUsedPopup();
        } else {
            viewModel.toggleSpindle();
        }
    }

    @FXML
    public void toggleSpindleRealtime() {
        viewModel.toggleSpindleRealtime();
    }

    /**
     * The default button is Cancel, which leaves the spindle untouched; only the explicit toggle
     * button acts.
     */
    private void showProbeUsedPopup() {
        var popup = new MarkdownDialogBuilder()
                .withDialogType(DialogType.WARNING)
                .withContent(getClass().getResource("/markdown/spindle/probe_used.md"))
                .withTitle(resources.getString("Popup.SpindleProbeUsed.Title"))
                .withDefaultButton(resources.getString("Popup.Button.Cancel"))
                .withButton(resources.getString("Popup.SpindleProbeUsed.Button.ToggleSpindle"), () -> {
                    // Clears the probe-used state before toggling, so confirming once removes the
                    // warning condition and toggles the spindle.
                    viewModel.clearProbeUsed();
                    viewModel.toggleSpindle();
                })
                .withWidth(600.0)
                .build();
        popupManager.showPopup(popup);
    }

    /**
     * Linear search for the first index whose preset equals the speed, else -1; e.g. presets 1000,
     * 5000, 10000, 15000, 20000 with speed 10000 give 2, speed 7000 gives -1, and duplicate values
     * select the earliest.
     */
    private int calculateSelectedPresetIndex(IntegerPreset preset, Number value) {
        for(var i = 0; i < preset.size(); i++) {
            if(preset.get(i) == value.intValue()) {
                return i;
            }
        }
        return -1;
    }
}
