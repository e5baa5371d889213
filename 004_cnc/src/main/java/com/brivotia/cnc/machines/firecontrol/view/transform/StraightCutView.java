/*
 * Binds the straight-cut panel's length, speed, pierce delay and IHS controls, the cut direction
 * toggles and the generate button to StraightCutViewModel, and forwards the generate action to it.
 * Unit labels switch between inch and millimetre wording with the view model's current unit. While
 * any of the three numeric fields has focus the view publishes reserve-focus on the shared
 * notification center, and free-focus when focus leaves them. Tab from the speed and pierce delay
 * fields is redirected so the cursor keeps cycling inside the panel.
 */
package com.brivotia.cnc.machines.firecontrol.view.transform;

import com.brivotia.cnc.core.base.units.Direction;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.ui.controls.NumericTextField;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.StraightCutViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.util.converter.NumberStringConverter;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class StraightCutView implements FxmlView<StraightCutViewModel> {

    @InjectViewModel private StraightCutViewModel viewModel;

    @FXML private MigPane panelStraightCut;
    @FXML private MigPane panelStraightCutContent;
    @FXML private Toggle togglePanelOpen;
    @FXML private Label labelCutLengthUnit;
    @FXML private Label labelCutSpeedUnit;
    @FXML private ResourceBundle resources;
    @FXML private ToggleGroup toggleGroupCutDirection;
    @FXML private NumericTextField textFieldCutLength;
    @FXML private NumericTextField textFieldCutSpeed;
    @FXML private NumericTextField textFieldPierceDelay;
    @FXML private Toggle toggleSwitchIhs;
    @FXML private Button buttonGenerateProgram;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;
    /**
     * True while any numeric field is focused; derived by binding in initFocusTraverse.
     */
    private final BooleanProperty fieldsInFocus = new SimpleBooleanProperty();

    @Inject
    public StraightCutView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {
        initBindings();
        initFocusTraverse();
    }

    private void initBindings() {
        panelStraightCut.disableProperty().bind(viewModel.straightCutAllowedProperty().not());
        // The binding runs both ways, so the view model can open or close the panel and the toggle
        // follows.
        togglePanelOpen.selectedProperty().bindBidirectional(viewModel.panelOpenProperty());
        panelStraightCutContent.visibleProperty().bind(viewModel.panelOpenProperty());

        // NumberStringConverter uses the default locale's number format, so typed text such as
        // 1,200 in an English locale is read as 1200.
        textFieldCutLength.textProperty().bindBidirectional(viewModel.cutLengthProperty(), new NumberStringConverter());
        textFieldCutSpeed.textProperty().bindBidirectional(viewModel.cutSpeedProperty(), new NumberStringConverter());
        textFieldPierceDelay.textProperty().bindBidirectional(viewModel.pierceDelayProperty(), new NumberStringConverter());
        toggleSwitchIhs.selectedProperty().bindBidirectional(viewModel.ihsEnabledProperty());
        buttonGenerateProgram.disableProperty().bind(viewModel.inputsValidProperty().not());

        // Only INCH selects the imperial text; any other unit, or none, shows millimetres.
        labelCutLengthUnit.textProperty().bind(Bindings.when(viewModel.currentUnitProperty().isEqualTo(Unit.INCH))
                .then(resources.getString("Unit.Length.Inches"))
                .otherwise(resources.getString("Unit.Length.Millimeters"))
        );

        labelCutSpeedUnit.textProperty().bind(Bindings.when(viewModel.currentUnitProperty().isEqualTo(Unit.INCH))
                .then(resources.getString("Unit.Speed.InchesPerMinute"))
                .otherwise(resources.getString("Unit.Speed.MillimetersPerMinute"))
        );

        // Each direction toggle carries its Direction as user data
        viewModel.directionProperty().bind(
                EasyBind.map(toggleGroupCutDirection.selectedToggleProperty(),
                        toggle -> (Direction) toggle.getUserData()
        ));
    }

    private void initFocusTraverse() {
        fieldsInFocus.bind(textFieldCutLength.focusedProperty()
                .or(textFieldCutSpeed.focusedProperty())
                .or(textFieldPierceDelay.focusedProperty())
        );
        // Claim keyboard focus while any input field is focused
        fieldsInFocus.addListener((observable, oldValue, newValue) -> {
            // Moving between two of these fields leaves the combined value true, so that move
            // publishes no notification.
            if (newValue) {
                notificationCenter.publish("reserve-focus");
            } else {
                notificationCenter.publish("free-focus");
            }
        });
        // Tab from cut speed goes to pierce delay; cut length has no handler and keeps the default
        // traversal.
        textFieldCutSpeed.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.TAB) {
                textFieldPierceDelay.requestFocus();
                // Consuming the event stops the default traversal from moving focus again after
                // the explicit request.
                event.consume();
            }
        });
        // Tab from the last field wraps back to the first one
        textFieldPierceDelay.setOnKeyPressed(event -> {
            if (event.getCode() == KeyCode.TAB) {
                textFieldCutLength.requestFocus();
                event.consume();
            }
        });
    }

    @FXML
    private void generateProgram() {
        // Only forwards to the view model; the button is disabled while the view model reports
        // invalid inputs.
        viewModel.generateProgram();
    }
}
