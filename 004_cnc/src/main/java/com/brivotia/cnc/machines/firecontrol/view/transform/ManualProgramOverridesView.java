/*
 * Drives the manual program override panel by binding its controls to the view model. Text edits
 * and the open/closed toggle flow both ways, while enable state, visibility and unit labels follow
 * the model. A fixed Tab order runs through the five numeric fields to the override button, and
 * focus on three of those fields is announced through the notification center. The override button
 * opens a confirmation dialog whose Ok button hands off to the view model to generate the program.
 * All wiring happens once in initialize, after injection.
 */
package com.brivotia.cnc.machines.firecontrol.view.transform;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.ui.controls.NumericTextField;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.transform.ManualProgramOverridesViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

import javax.inject.Inject;

public class ManualProgramOverridesView implements FxmlView<ManualProgramOverridesViewModel> {

    @InjectViewModel
    private ManualProgramOverridesViewModel viewModel;

    @FXML
    private Pane paneManualProgramOverrides;

    @FXML
    private Pane panelManualOverridesContent;

    @FXML
    private Toggle toggleSwitchVisibility;

    @FXML
    private Text labelCutHeightUnit;

    @FXML
    private Text labelCutSpeedUnit;

    @FXML
    private Text labelPierceHeightUnit;

    @FXML
    private Text labelIHSUnit;

    @FXML
    private ResourceBundle resources;

    @FXML
    private NumericTextField textFieldCutHeight;

    @FXML
    private NumericTextField textFieldPierceHeight;

    @FXML
    private NumericTextField textFieldCutSpeed;

    @FXML
    private NumericTextField textFieldPierceDelay;

    @FXML
    private NumericTextField textFieldIHS;

    @FXML
    private Button buttonOverrideProgram;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;

    /**
     * True while any of the cut height, cut speed or pierce delay fields holds focus; it is only
     * derived, through the binding set in initFocusTraverse.
     */
    private final BooleanProperty fieldsInFocus = new SimpleBooleanProperty();

    /**
     * Receives only the injected services; the FXML controls and the view model are not set yet,
     * so all binding waits for initialize.
     */
    @Inject
    public ManualProgramOverridesView(NotificationCenter notificationCenter,
            PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    private void initialize() {
        this.initBindings();
        this.initFocusTraverse();
    }

    /**
     * One-way binds make the model the source for enable state, visibility and labels, while the
     * toggle and text fields bind both ways so user edits reach the model. The override button is
     * disabled unless inputs are both valid and changed, so valid but unchanged input still leaves
     * it disabled.
     */
    private void initBindings() {
        // Pane
        this.paneManualProgramOverrides.disableProperty()
                .bind(this.viewModel.overridesAllowedProperty().not());
        // Bidirectional, so flipping the toggle opens or closes the panel in the model, and a
        // change in the model moves the toggle.
        this.toggleSwitchVisibility.selectedProperty()
                .bindBidirectional(this.viewModel.panelOpenedProperty());
        this.panelManualOverridesContent.visibleProperty()
                .bind(this.viewModel.panelOpenedProperty());
        // Binding managed alongside visible makes a closed panel give up its layout space instead
        // of leaving an empty gap.
        this.panelManualOverridesContent.managedProperty()
                .bind(this.viewModel.panelOpenedProperty());
        // Fields
        this.textFieldCutSpeed.textProperty()
                .bindBidirectional(this.viewModel.cutSpeedTextProperty());
        this.textFieldCutHeight.textProperty()
                .bindBidirectional(this.viewModel.cutHeightTextProperty());
        this.textFieldPierceDelay.textProperty()
                .bindBidirectional(this.viewModel.pierceDelayTextProperty());
        this.textFieldPierceHeight.textProperty()
                .bindBidirectional(this.viewModel.pierceHeightTextProperty());
        this.textFieldIHS.textProperty()
                .bindBidirectional(this.viewModel.ihsBacklashTextProperty());
        // Each field is disabled while the model reports its value absent; cut speed has no such
        // binding and stays editable whenever the pane itself is enabled.
        this.textFieldCutHeight.disableProperty()
                .bind(this.viewModel.isCutHeightPresentProperty().not());
        this.textFieldPierceDelay.disableProperty()
                .bind(this.viewModel.isPierceDelayPresentProperty().not());
        this.textFieldPierceHeight.disableProperty()
                .bind(this.viewModel.isPierceHeightPresentProperty().not());
        this.textFieldIHS.disableProperty().bind(this.viewModel.isIhsBacklashPresentProperty().not());
        // Button
        this.buttonOverrideProgram.disableProperty().bind(this.viewModel.inputsValidProperty().not()
                .or(this.viewModel.inputChangedProperty().not()));
        // Labels
        this.labelCutHeightUnit.textProperty()
                .bind(Bindings.when(this.viewModel.currentUnitProperty().isEqualTo(Unit.INCH))
                        .then(this.resources.getString("Unit.Length.Inches"))
                        .otherwise(this.resources.getString("Unit.Length.Millimeters")));

        // Any unit other than INCH selects the millimetre strings; the bundle lookups run once at
        // bind time, so the two candidate texts are fixed and only the choice between them tracks
        // the unit.
        this.labelPierceHeightUnit.textProperty()
                .bind(Bindings.when(this.viewModel.currentUnitProperty().isEqualTo(Unit.INCH))
                        .then(this.resources.getString("Unit.Length.Inches"))
                        .otherwise(this.resources.getString("Unit.Length.Millimeters")));

        this.labelIHSUnit.textProperty()
                .bind(Bindings.when(this.viewModel.currentUnitProperty().isEqualTo(Unit.INCH))
                        .then(this.resources.getString("Unit.Length.Inches"))
                        .otherwise(this.resources.getString("Unit.Length.Millimeters")));

        this.labelCutSpeedUnit.textProperty()
                .bind(Bindings.when(this.viewModel.currentUnitProperty().isEqualTo(Unit.INCH))
                        .then(this.resources.getString("Unit.Speed.InchesPerMinute"))
                        .otherwise(this.resources.getString("Unit.Speed.MillimetersPerMinute")));

    }

    private void initFocusTraverse() {
        // Only these three fields count toward the focus reservation; pierce height and IHS are
        // not part of the OR.
        this.fieldsInFocus.bind(this.textFieldCutHeight.focusedProperty()
                .or(this.textFieldCutSpeed.focusedProperty())
                .or(this.textFieldPierceDelay.focusedProperty()));
        // The listener fires only when the combined value changes. Tab from cut speed to cut
        // height keeps it true and publishes nothing, while Tab from pierce delay to pierce height
        // turns it false and publishes free-focus once.
        this.fieldsInFocus.addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                this.notificationCenter.publish("reserve-focus");
            } else {
                this.notificationCenter.publish("free-focus");
            }
        });
        // Each Tab handler moves focus to the next control and consumes the event so default
        // traversal does not also run. The order is cut speed, cut height, pierce delay, pierce
        // height, IHS, then the override button. Shift+Tab also reports KeyCode.TAB, so it moves
        // forward too.
        this.textFieldCutSpeed.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.TAB) {
                this.textFieldCutHeight.requestFocus();
                e.consume();
            }
        });
        this.textFieldCutHeight.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.TAB) {
                this.textFieldPierceDelay.requestFocus();
                e.consume();
            }
        });
        this.textFieldPierceDelay.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.TAB) {
                this.textFieldPierceHeight.requestFocus();
                e.consume();
            }
        });
        this.textFieldPierceHeight.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.TAB) {
                this.textFieldIHS.requestFocus();
                e.consume();
            }
        });
        // Last link in the chain: Tab from IHS lands on the override button.
        this.textFieldIHS.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.TAB) {
                this.buttonOverrideProgram.requestFocus();
                e.consume();
            }
        });
    }



    /**
     * Called from FXML and only asks for confirmation; the program is generated solely when Ok is
     * chosen, through the view model's generateProgram, and Cancel carries no action.
     */
    @FXML
    private void generateProgram() {
        // The dialog body is a markdown file read from the classpath by absolute resource path.
        this.popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(this.resources.getString("Popup.Title.ManualProgramOverride"))
                .withContent(this.getClass().getResource("/markdown/manual_program_override_confirmation.md"))
                .withButton(this.resources.getString("Popup.Button.Ok"),
                        this.viewModel::generateProgram)
                .withButton(this.resources.getString("Popup.Button.Cancel"))
                .build());
    }


}
