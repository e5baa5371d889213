/*
 * Runs a pop-up form for automatic facing whose inputs, toggles and toggle groups are tied to the
 * view model, so edits flow into it and its values flow back to the controls. Typed values are
 * clamped to the view model's min and max limits, and some fields adjust each other, such as
 * step-over following tool diameter. Keyboard handlers attach to whatever scene the pane lands in:
 * Tab and Shift+Tab cycle focus over the inputs and skip disabled ones, and Alt+Enter asks the
 * view model to generate the program, then closes the pop-up. selectedField is shared by the focus
 * listeners and the cycling handlers, so cycling resumes from the field the user last focused.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.cutcontrol.viewmodel.left.AutomaticFacingViewModel;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Corner;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.internal.viewloader.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.util.Duration;

import javax.inject.Inject;

public class AutomaticFacingView implements View<AutomaticFacingViewModel> {

    /**
     * Step-over is set to this fraction of the tool diameter whenever the diameter changes; for
     * example, a diameter of 10 gives a step-over of 9.3.
     */
    private static final double TOOL_DIAMETER_TO_STEP_OVER_CONVERSION_FACTOR = 0.93;

    /**
     * Read throughout initialize, so it must be set before FXML loading calls that method.
     */
    @InjectViewModel AutomaticFacingViewModel viewModel;

    /**
     * Root of the pop-up content; it is handed to CustomPopup, and its scene property is where the
     * keyboard handlers and the virtual input registration hook in.
     */
    @FXML Parent popupPane;

    @FXML Button buttonAutomaticFacing;
    @FXML Label labelCoordinateSystem;
    @FXML Toggle toggleCoolant;
    @FXML Toggle toggleFinishingPass;
    @FXML ToggleGroup toggleGroupDirection;
    @FXML ToggleGroup toggleGroupPosition;
    @FXML ToggleButton toggleXDirection;
    @FXML ToggleButton toggleYDirection;
    @FXML ToggleButton toggleBackLeft;
    @FXML ToggleButton toggleBackRight;
    @FXML ToggleButton toggleFrontLeft;
    @FXML ToggleButton toggleFrontRight;
    @FXML DecimalTextField stockLength;
    @FXML DecimalTextField stockWidth;
    @FXML DecimalTextField facingDepth;
    @FXML DecimalTextField stockOffset;
    @FXML DecimalTextField retractDistance;
    @FXML DecimalTextField toolDiameter;
    @FXML DecimalTextField stepOver;
    @FXML DecimalTextField feedRate;
    @FXML DecimalTextField spindleRpm;
    @FXML DecimalTextField finishingDepth;
    @FXML DecimalTextField finishingFeedRate;

    // Popup shown by showPopup, if any
    private Popup currentPopup;
    // Input field that last gained focus or was reached by cycling
    private DecimalTextField selectedField;

    private final PopupManager popupManager;

    private final VirtualInputManager virtualInputManager;

    /**
     * KeyCodeCombination treats unlisted modifiers as required to be up, so plain Tab does not
     * match Shift+Tab and the two cycling handlers never both fire on one key release.
     */
    private final KeyCombination forwardCycling = new KeyCodeCombination(KeyCode.TAB);
    private final KeyCombination backwardCycling = new KeyCodeCombination(KeyCode.TAB, KeyCombination.SHIFT_DOWN);
    private final KeyCombination generateCombination = new KeyCodeCombination(KeyCode.ENTER, KeyCombination.ALT_DOWN);

    @Inject
    public AutomaticFacingView(PopupManager popupManager,
                               VirtualInputManager virtualInputManager) {
        this.popupManager = popupManager;
        this.virtualInputManager = virtualInputManager;
    }

    /**
     * Called once the FXML fields are filled in; bindings run first so that the listeners and
     * shortcuts added afterwards start from the view model's values already in the controls.
     */
    @FXML
    public void initialize() {
        initBindings();
        initListeners();
        initShortcuts();
    }

    private void initBindings() {
        // bindBidirectional first copies the view model's current value into the control, so the
        // form opens showing the model's state; later edits on either side are mirrored to the
        // other.
        toggleCoolant.selectedProperty().bindBidirectional(viewModel.coolantOnProperty());
        toggleFinishingPass.selectedProperty().bindBidirectional(viewModel.finishingPassOnProperty());
        stockLength.valueProperty().bindBidirectional(viewModel.stockLengthProperty());
        stockWidth.valueProperty().bindBidirectional(viewModel.stockWidthProperty());
        facingDepth.valueProperty().bindBidirectional(viewModel.facingDepthProperty());
        stockOffset.valueProperty().bindBidirectional(viewModel.stockOffsetProperty());
        retractDistance.valueProperty().bindBidirectional(viewModel.retractDistanceProperty());
        toolDiameter.valueProperty().bindBidirectional(viewModel.toolDiameterProperty());
        stepOver.valueProperty().bindBidirectional(viewModel.stepOverProperty());
        feedRate.valueProperty().bindBidirectional(viewModel.feedRateProperty());
        spindleRpm.valueProperty().bindBidirectional(viewModel.spindleRpmProperty());
        finishingDepth.valueProperty().bindBidirectional(viewModel.finishingDepthProperty());
        finishingFeedRate.valueProperty().bindBidirectional(viewModel.finishingFeedRateProperty());

        // One-way binding: the label only shows the coordinate system's string form.
        labelCoordinateSystem.textProperty().bind(viewModel.coordinateSystemProperty().asString());

        // Finishing depth and finishing feed rate can be edited only while the finishing pass
        // toggle is on, and the cycling shortcuts rely on this disabled state to skip them.
        finishingDepth.disableProperty().bind(toggleFinishingPass.selectedProperty().not());
        finishingFeedRate.disableProperty().bind(toggleFinishingPass.selectedProperty().not());
    }

    private void initListeners() {
        initClampingListeners();
        initFacingDirectionListeners();
        initOriginPositionListeners();
        initSelectedFieldListener();
        // Every scene the pane is placed in is passed to the virtual input manager, including null
        // when the pane leaves its scene.
        popupPane.sceneProperty().addListener((observable, oldScene, newScene) ->
                virtualInputManager.includeScene(newScene));
    }

    private void initShortcuts() {
        initForwardCyclingShortcut();
        initBackwardCyclingShortcut();
        initGenerateProgramShortcut();
    }

    /**
     * Tab moves focus to the next field in the list below and wraps from the last field to the
     * first.
     */
    private void initForwardCyclingShortcut() {
        // The field list and the handler are built each time the pane gets a new scene; the
        // handler listens on the whole scene, so Tab is caught wherever focus sits inside it.
        popupPane.sceneProperty().addListener((observable, oldScene, newScene) -> {
            List<DecimalTextField> fields = new ArrayList<>(List.of(
                    stockLength, stockWidth, facingDepth, stockOffset, toolDiameter,
                    stepOver, feedRate, spindleRpm, retractDistance, finishingDepth, finishingFeedRate));

            if (Objects.nonNull(newScene)) {
                newScene.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
                    if (forwardCycling.match(event)) {
                        // With no field selected yet, Tab starts at stockLength.
                        if (selectedField == null) {
                            selectedField = fields.get(0);
                        } else {
                            int index = fields.indexOf(selectedField);
                            int lastIndex = fields.size() - 1;
                            // Wrap-around: from finishingFeedRate, index 10 of 11, the next field
                            // is stockLength at index 0.
                            if (index == lastIndex) {
                                selectedField = fields.get(0);
                            } else {
                                selectedField = fields.get(index + 1);
                            }
                        }
                        // Disabled fields cannot take focus, so they are skipped.
                        for (int step = 0; step < fields.size() && selectedField.isDisabled(); step++) {
                            // Each step moves one place forward modulo the list size, and the loop
                            // stops after one full lap, so it ends even if every field is
                            // disabled. Example: with the finishing pass off, Tab from
                            // retractDistance reaches finishingDepth, skips it and
                            // finishingFeedRate, and stops at stockLength.
                            selectedField = fields.get((fields.indexOf(selectedField) + 1) % fields.size());
                        }
                        popupPane.requestFocus();
                        selectedField.requestFocus();
                    }
                });
            }
        });
    }

    /**
     * Shift+Tab mirrors the forward handler: it walks the same field order backwards and wraps
     * from the first field to the last.
     */
    private void initBackwardCyclingShortcut() {
        popupPane.sceneProperty().addListener((observable, oldScene, newScene) -> {
            List<DecimalTextField> fields = new ArrayList<>(List.of(
                    stockLength, stockWidth, facingDepth, stockOffset, toolDiameter,
                    stepOver, feedRate, spindleRpm, retractDistance, finishingDepth, finishingFeedRate));

            if (Objects.nonNull(newScene)) {
                newScene.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
                    int lastIndex = fields.size() - 1;

                    if (backwardCycling.match(event)) {
                        if (selectedField == null) {
                            // With no field selected yet, Shift+Tab starts at the last field,
                            // finishingFeedRate.
                            selectedField = fields.get(lastIndex);
                        } else {
                            int index = fields.indexOf(selectedField);
                            if (index == 0) {
                                selectedField = fields.get(lastIndex);
                            } else {
                                selectedField = fields.get(index - 1);
                            }
                        }
                        // Disabled fields cannot take focus, so they are skipped.
                        for (int step = 0; step < fields.size() && selectedField.isDisabled(); step++) {
                            // Adding the list size before the modulo keeps the index non-negative:
                            // from index 0, (0 - 1 + 11) % 11 gives 10. With the finishing pass
                            // off, Shift+Tab from stockLength passes both finishing fields and
                            // stops at retractDistance.
                            selectedField = fields.get((fields.indexOf(selectedField) - 1 + fields.size()) % fields.size());
                        }

                        popupPane.requestFocus();
                        selectedField.requestFocus();
                    }
                });
            }
        });
    }

    /**
     * Alt+Enter anywhere in the pane's scene runs the same action as the generate button.
     */
    private void initGenerateProgramShortcut() {
        popupPane.sceneProperty().addListener((observable, oldScene, newScene) -> {
            if (Objects.nonNull(newScene)) {
                newScene.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
                    if (generateCombination.match(event)) {
                        generateProgram();
                    }
                });
            }
        });
    }

    /**
     * Points selectedField at whichever input last gained focus, by pointer or keyboard, so Tab
     * cycling continues from there; losing focus leaves it unchanged.
     */
    private void initSelectedFieldListener() {
        stockLength.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = stockLength;
            }
        });
        stockWidth.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = stockWidth;
            }
        });
        facingDepth.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = facingDepth;
            }
        });
        stockOffset.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = stockOffset;
            }
        });
        retractDistance.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = retractDistance;
            }
        });
        toolDiameter.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = toolDiameter;
            }
        });
        stepOver.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = stepOver;
            }
        });
        feedRate.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = feedRate;
            }
        });
        spindleRpm.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = spindleRpm;
            }
        });
        finishingDepth.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = finishingDepth;
            }
        });
        finishingFeedRate.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                selectedField = finishingFeedRate;
            }
        });
    }

    /**
     * Grows the field to 125% over 200 ms to show that another field changed its value, then snaps
     * it back to normal size when the timeline finishes; each call starts its own timeline.
     */
    private void emphasizeValueChange(DecimalTextField textField) {
        KeyValue keyValueX = new KeyValue(textField.scaleXProperty(), 1.25);
        KeyValue keyValueY = new KeyValue(textField.scaleYProperty(), 1.25);
        Duration duration = Duration.millis(200);
        EventHandler<ActionEvent> onFinished = event -> {
            textField.setScaleX(1.0);
            textField.setScaleY(1.0);
        };

        KeyFrame keyFrame = new KeyFrame(duration, onFinished, keyValueX, keyValueY);
        Timeline timeline = new Timeline();
        timeline.getKeyFrames().add(keyFrame);
        timeline.play();
    }

    /**
     * Each value listener writes back the value clamped to the view model's current limits; for
     * example, with limits 10 and 500, a value of 600 becomes 500 and a value of 4 becomes 10.
     */
    private void initClampingListeners() {
        // org.joml.Math.clamp takes (min, max, value)
        stockLength.setValueListener(value -> stockLength.setValue(
                org.joml.Math.clamp(viewModel.minStockLengthProperty().get(), viewModel.maxStockLengthProperty().get(), value)));
        stockWidth.setValueListener(value -> stockWidth.setValue(
                org.joml.Math.clamp(viewModel.minStockWidthProperty().get(), viewModel.maxStockWidthProperty().get(), value)));
        facingDepth.setValueListener(value -> facingDepth.setValue(
                org.joml.Math.clamp(viewModel.minFacingDepthProperty().get(), viewModel.maxFacingDepthProperty().get(), value)));
        stockOffset.setValueListener(value -> stockOffset.setValue(
                org.joml.Math.clamp(viewModel.minStockOffsetProperty().get(), viewModel.maxStockOffsetProperty().get(), value)));
        retractDistance.setValueListener(value -> retractDistance.setValue(
                org.joml.Math.clamp(viewModel.minRetractDistanceProperty().get(), viewModel.maxRetractDistanceProperty().get(), value)));
        toolDiameter.setValueListener(value -> toolDiameter.setValue(
                org.joml.Math.clamp(viewModel.minToolDiameterProperty().get(), viewModel.maxToolDiameterProperty().get(), value)));
        stepOver.setValueListener(value -> stepOver.setValue(
                org.joml.Math.clamp(viewModel.minStepOverProperty().get(), viewModel.maxStepOverProperty().get(), value)));
        feedRate.setValueListener(value -> feedRate.setValue(
                org.joml.Math.clamp(viewModel.minFeedRateProperty().get(), viewModel.maxFeedRateProperty().get(), value)));
        spindleRpm.setValueListener(value -> spindleRpm.setValue(
                org.joml.Math.clamp(viewModel.minSpindleRpmProperty().get(), viewModel.maxSpindleRpmProperty().get(), value)));
        finishingDepth.setValueListener(value -> finishingDepth.setValue(
                org.joml.Math.clamp(viewModel.minFinishingDepthProperty().get(), viewModel.maxFinishingDepthProperty().get(), value)));
        finishingFeedRate.setValueListener(value -> finishingFeedRate.setValue(
                org.joml.Math.clamp(viewModel.minFinishingFeedRateProperty().get(), viewModel.maxFinishingFeedRateProperty().get(), value)));

        // Step-over follows tool diameter through the conversion factor, and the step-over field
        // is briefly enlarged to draw attention to the change.
        toolDiameter.valueProperty().addListener((observable, oldValue, newValue) -> {
            emphasizeValueChange(stepOver);
            stepOver.setValue(newValue.doubleValue() * TOOL_DIAMETER_TO_STEP_OVER_CONVERSION_FACTOR);
        });
        // Keeps finishing depth below facing depth by pulling it to 95% of the new facing depth;
        // for example, lowering facing depth to 1.0 while finishing depth is 1.2 sets finishing
        // depth to 0.95.
        facingDepth.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.doubleValue() <= finishingDepth.getValue()) {
                emphasizeValueChange(finishingDepth);
                finishingDepth.setValue(newValue.doubleValue() * 0.95);
            }
        });
        // A finishing depth equal to or above the facing depth is rejected by restoring the
        // field's previous value.
        finishingDepth.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.doubleValue() >= facingDepth.getValue()) {
                emphasizeValueChange(facingDepth);
                finishingDepth.setValue(oldValue.doubleValue());
            }
        });
    }

    /**
     * Links the direction toggles and the view model's facing axis in both directions.
     */
    private void initFacingDirectionListeners() {
        // EasyBind.subscribe runs the callback at once with the current axis and again on each
        // change, so the matching toggle is selected from the start.
        EasyBind.subscribe(viewModel.facingDirectionProperty(), axis -> {
            switch (axis) {
                case X -> toggleGroupDirection.selectToggle(toggleXDirection);
                case Y -> toggleGroupDirection.selectToggle(toggleYDirection);
            }
        });

        toggleGroupDirection.selectedToggleProperty().addListener((observable, oldToggle, newToggle) -> {
            // Clicking the selected toggle again leaves the group with no selection; reselecting
            // the old toggle keeps a direction chosen and passes that toggle on as the new one.
            if (Objects.isNull(newToggle)) {
                oldToggle.setSelected(true);
                newToggle = oldToggle;
            }

            if (newToggle.equals(toggleXDirection)) {
                viewModel.facingDirectionProperty().setValue(Axis.X);
            } else if (newToggle.equals(toggleYDirection)) {
                viewModel.facingDirectionProperty().setValue(Axis.Y);
            }
        });
    }

    /**
     * Uses the same pattern as the direction toggles, mapping the four corner toggles to the view
     * model's origin corner.
     */
    private void initOriginPositionListeners() {
        EasyBind.subscribe(viewModel.originPositionProperty(), stockCorner -> {
            switch (stockCorner) {
                case BACK_LEFT -> toggleGroupPosition.selectToggle(toggleBackLeft);
                case BACK_RIGHT -> toggleGroupPosition.selectToggle(toggleBackRight);
                case FRONT_LEFT -> toggleGroupPosition.selectToggle(toggleFrontLeft);
                case FRONT_RIGHT -> toggleGroupPosition.selectToggle(toggleFrontRight);
            }
        });

        toggleGroupPosition.selectedToggleProperty().addListener((observable, oldToggle, newToggle) -> {
            // A deselection caused by clicking the active corner again is undone, so a corner
            // stays chosen.
            if (Objects.isNull(newToggle)) {
                oldToggle.setSelected(true);
                newToggle = oldToggle;
            }

            if (newToggle.equals(toggleBackLeft)) {
                viewModel.originPositionProperty().setValue(Corner.BACK_LEFT);
            }
            if (newToggle.equals(toggleBackRight)) {
                viewModel.originPositionProperty().setValue(Corner.BACK_RIGHT);
            }
            if (newToggle.equals(toggleFrontLeft)) {
                viewModel.originPositionProperty().setValue(Corner.FRONT_LEFT);
            }
            if (newToggle.equals(toggleFrontRight)) {
                viewModel.originPositionProperty().setValue(Corner.FRONT_RIGHT);
            }
        });
    }

    /**
     * Wraps popupPane in a popup that allows other popups on top of it and keeps the handle
     * returned by the manager, so closePopup can close it.
     */
    @FXML
    public void showPopup() {
        CustomPopup popup = new CustomPopup(popupPane, true);
        popup.setAllowPopupsOnTop(true);
        currentPopup = popupManager.showPopup(popup);
    }

    @FXML
    public void closePopup() {
        // Does nothing if showPopup has not been called.
        if (currentPopup != null) {
            currentPopup.close();
        }
    }

    /**
     * Reached from the FXML action and from the Alt+Enter shortcut; the view model generates the
     * program before the popup closes.
     */
    @FXML
    public void generateProgram() {
        viewModel.generateProgram();
        closePopup();
    }
}
