/*
 * Binds a bend editor form to CreateBendViewModel: the bend selector, the punch, die and material
 * pickers, numeric inputs, back-gauge settings, computed result fields and notes are all wired
 * once in initialize, mostly through bidirectional bindings for inputs and one-way bindings for
 * results. A local editing flag, joined with the view model's changed-item signal into
 * editingOrChanged, decides whether the header shows the selector and Edit button or the name
 * field, Delete and Cancel. The same state is pushed to the shared EditingModel. Tonnage,
 * clearance and travel-limit values from the view model drive CSS pseudo-classes and warning
 * labels, and while editing they also open dialogs through PopupManager. The info handlers publish
 * InfoView.SHOW_INFO_NOTIFICATION through the NotificationCenter, each with the topic to display.
 */
package com.brivotia.cnc.bendcontrol.view.left;

import com.brivotia.cnc.bendcontrol.controls.MeasurementTextField;
import com.brivotia.cnc.bendcontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Die;
import com.brivotia.cnc.bendcontrol.entity.Material;
import com.brivotia.cnc.bendcontrol.entity.Punch;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView;
import com.brivotia.cnc.bendcontrol.viewmodel.left.CreateBendViewModel;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.kordamp.ikonli.javafx.FontIcon;

@Singleton
public class CreateBendView implements FxmlView<CreateBendViewModel> {
    public static final String SHOW_CREATE_BEND_VIEW_NOTIFICATION = "SHOW_CREATE_BEND_VIEW";

    @InjectViewModel CreateBendViewModel viewModel;
    @InjectResourceBundle ResourceBundle resources;

    @FXML HBox root;

    @FXML TextField                    tfName;
    @FXML StorageEntityComboBox<Bend>  comboBox;
    @FXML Button                       buttonEdit;
    @FXML Button                       buttonDelete;

    @FXML StorageEntityComboBox<Punch> comboBoxPunch;
    @FXML StorageEntityComboBox<Die> comboBoxDie;
    @FXML StorageEntityComboBox<Material> comboBoxMaterial;

    @FXML VBox panelEmpty;

    @FXML VBox bendEditor;

    @FXML MeasurementTextField tfMaterialThickness;
    @FXML MeasurementTextField tfAngleCompensation;
    @FXML MeasurementTextField tfPunchToMaterialClearance;
    @FXML MeasurementTextField tfAdditionalRetractAfterBend;
    @FXML MeasurementTextField tfBendWidth;
    @FXML MeasurementTextField tfDesiredBendAngle;
    @FXML Label                labelBendTonnageWarningError;
    @FXML FontIcon             iconBendTonnageStatus;
    @FXML Label                labelPunchToMaterialClearanceWarning;
    @FXML Label                labelFinalBendPosOverriddenWarning;
    @FXML Label                labelFinalBendPosOutLimitWarning;
    @FXML Label                labelTravelLimitExceeded;
    @FXML ToggleButton         buttonAngleCompensationReversed;
    @FXML Toggle               toggleEnableBackGauge;
    @FXML Toggle               toggleEnableOverrideFinalBendPos;
    @FXML GridPane             panelBackGauge;
    @FXML ComboBox<GrblCoordinateSystem> comboBoxBackGaugeRefEdgeStop;
    @FXML MeasurementTextField tfBackGaugeXPosition;
    @FXML MeasurementTextField tfBackGaugeRPosition;
    @FXML MeasurementTextField tfBackGaugeJogSpeed;
    @FXML Button               buttonAddNew;
    @FXML Button               buttonCancel;
    @FXML Button               buttonSave;
    @FXML Button               buttonDuplicate;
    @FXML Button               buttonReset;
    @FXML Button               buttonLoadIntoProgram;
    @FXML Label                labelFinalBendPositionOverridden;
    @FXML MeasurementTextField tfStartSafetyClearancePosition;
    @FXML MeasurementTextField tfBendClampPosition;
    @FXML MeasurementTextField tfFinalBendPosition;
    @FXML MeasurementTextField tfOverriddenFinalBendPosition;
    @FXML MeasurementTextField tfRetractAfterBendPosition;
    @FXML MeasurementTextField tfTotalBendStroke;
    @FXML MeasurementTextField tfCalculatedBendTonnage;
    @FXML MeasurementTextField tfPredictedInsideBendRadius;
    @FXML TextArea             tfXAxisNotes;
    @FXML TextArea             tfRAxisNotes;
    @FXML TextArea             tfBendNotes;

    /**
     * True while any of the thirteen editable fields listed in initBindings has focus; the name
     * field and the combo boxes are not part of it.
     */
    private final BooleanProperty fieldsFocused = new SimpleBooleanProperty();
    /**
     * Turned on by addNew, edit, duplicate or by focusing an editable field, and turned off only
     * by cancel, save and delete, so losing focus alone never ends editing.
     */
    private final BooleanProperty editing = new SimpleBooleanProperty();
    /**
     * True when editing is on or the view model reports the live item as changed, but only while a
     * bend is selected; with no selection it stays false even if editing is on.
     */
    private final BooleanProperty editingOrChanged = new SimpleBooleanProperty();
    /**
     * Editing with nothing saveable, which is the case where Cancel, not Save, gets the
     * highlighted style.
     */
    private final BooleanProperty cancelSuggested = new SimpleBooleanProperty();

    private final PopupManager popupManager;
    private final EditingModel editingModel;
    private final NotificationCenter notificationCenter;

    /**
     * Tonnage levels for the calculated tonnage field; pcHigh is also reused to flag out-of-range
     * result positions.
     */
    private static final PseudoClass pcLow = PseudoClass.getPseudoClass("low");
    private static final PseudoClass pcMedium = PseudoClass.getPseudoClass("medium");
    private static final PseudoClass pcHigh = PseudoClass.getPseudoClass("high");

    @Inject
    public CreateBendView(PopupManager popupManager, EditingModel editingModel, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.editingModel = editingModel;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        panelEmpty.visibleProperty().bind(viewModel.selectedItemProperty().isNull());

        // The combo box is handed the view model's own list rather than a copy, so items the view
        // model adds or removes show up without further wiring.
        comboBox.itemsProperty().set(viewModel.itemsProperty());
        comboBox.valueProperty().bindBidirectional(viewModel.selectedItemProperty());

        // All three picker rows prefer the tallest of their current heights so they line up; for
        // example heights 40, 52 and 46 make each of them prefer 52.
        DoubleProperty comboBoxPdmMaxHeight = new SimpleDoubleProperty();
        comboBoxPdmMaxHeight.bind(EasyBind.combine(
                comboBoxPunch.heightProperty(),
                comboBoxDie.heightProperty(),
                comboBoxMaterial.heightProperty(),
                (punchHeight, dieHeight, materialHeight) -> Math.max(punchHeight.doubleValue(), Math.max(dieHeight.doubleValue(), materialHeight.doubleValue()))
        ));

        comboBoxPunch.itemsProperty().set(viewModel.punchesProperty());
        comboBoxPunch.valueProperty().bindBidirectional(viewModel.punchProperty());
        // While the final bend position is overridden by hand, punch, die, material, thickness,
        // angle compensation and desired angle are all disabled through the same override
        // property.
        comboBoxPunch.disableProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        comboBoxPunch.prefHeightProperty().bind(comboBoxPdmMaxHeight);

        comboBoxDie.itemsProperty().set(viewModel.diesProperty());
        comboBoxDie.valueProperty().bindBidirectional(viewModel.dieProperty());
        comboBoxDie.disableProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        comboBoxDie.prefHeightProperty().bind(comboBoxPdmMaxHeight);

        comboBoxMaterial.itemsProperty().set(viewModel.materialsProperty());
        comboBoxMaterial.valueProperty().bindBidirectional(viewModel.materialProperty());
        comboBoxMaterial.disableProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        comboBoxMaterial.showStockIconProperty().set(false);
        comboBoxMaterial.prefHeightProperty().bind(comboBoxPdmMaxHeight);

        // Feeds the subscription below: the moment this becomes true, editing is switched on, so
        // simply entering a field starts an edit session.
        fieldsFocused.bind(FxUtil.createCommonFocusedBinding(
                tfMaterialThickness, tfAngleCompensation, tfPunchToMaterialClearance, tfAdditionalRetractAfterBend,
                tfBendWidth, tfDesiredBendAngle, tfBackGaugeXPosition, tfBackGaugeRPosition, tfBackGaugeJogSpeed,
                tfOverriddenFinalBendPosition, tfXAxisNotes, tfRAxisNotes, tfBendNotes
        ));

        // Worked case: editing false, live item changed true, selection present gives true;
        // clearing the selection makes it false whatever the other two are.
        editingOrChanged.bind(editing.or(viewModel.liveEditedItemChanged()).and(viewModel.selectedItemProperty().isNotNull()));
        cancelSuggested.bind(editing.and(viewModel.canSaveProperty().not()));

        // The selector and Edit button swap places with the name field and Delete button, so
        // exactly one pair is visible at a time.
        comboBox.visibleProperty().bind(editingOrChanged.not());
        buttonEdit.visibleProperty().bind(editingOrChanged.not());
        tfName.visibleProperty().bind(editingOrChanged);
        buttonDelete.visibleProperty().bind(editingOrChanged);
        buttonDelete.disableProperty().bind(viewModel.canNotDeleteProperty());

        tfName.textProperty().bindBidirectional(viewModel.nameProperty());

        // EasyBind.subscribe also calls the lambda at once with the current value, so EditingModel
        // starts cleared to null and then tracks every change; BEND is set while editingOrChanged
        // is true.
        EasyBind.subscribe(editingOrChanged, editing -> editingModel.setEditingEntity(editing ? EditingModel.EditingEntity.BEND : null));
        // Only the false-to-true focus change matters here; a focus loss leaves editing as it is.
        EasyBind.subscribe(fieldsFocused, focused -> {
            if (focused) {
                editing.set(true);
            }
        });

        tfMaterialThickness.valueProperty().bindBidirectional(viewModel.materialThicknessProperty());
        tfMaterialThickness.disableProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        // The field shows its override text in place of the number whenever FxUtil.isNan holds for
        // its value; every measurement field below repeats this pattern.
        tfMaterialThickness.showOverrideTextProperty().bind(EasyBind.map(tfMaterialThickness.valueProperty(), FxUtil::isNan));
        // Typed input goes through a ClampAndSetValueListener built from the view model's limits
        // for this field before reaching setValue and, through the bidirectional binding, the view
        // model.
        tfMaterialThickness.setValueListener(new ClampAndSetValueListener(viewModel.materialThicknessLimits(), tfMaterialThickness::setValue));
        tfAngleCompensation.valueProperty().bindBidirectional(viewModel.angleCompensationProperty());
        tfAngleCompensation.disableProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        tfAngleCompensation.showOverrideTextProperty().bind(EasyBind.map(tfAngleCompensation.valueProperty(), FxUtil::isNan));
        tfAngleCompensation.setValueListener(new ClampAndSetValueListener(viewModel.angleCompensationLimits(), tfAngleCompensation::setValue));
        tfPunchToMaterialClearance.valueProperty().bindBidirectional(viewModel.punchToMaterialClearanceProperty());
        tfPunchToMaterialClearance.showOverrideTextProperty().bind(EasyBind.map(tfPunchToMaterialClearance.valueProperty(), FxUtil::isNan));
        tfPunchToMaterialClearance.setValueListener(new ClampAndSetValueListener(viewModel.punchToMaterialClearanceLimits(), tfPunchToMaterialClearance::setValue));
        tfAdditionalRetractAfterBend.valueProperty().bindBidirectional(viewModel.additionalRetractAfterBendProperty());
        tfAdditionalRetractAfterBend.showOverrideTextProperty().bind(EasyBind.map(tfAdditionalRetractAfterBend.valueProperty(), FxUtil::isNan));
        tfAdditionalRetractAfterBend.setValueListener(new ClampAndSetValueListener(viewModel.additionalRetractAfterBendLimits(), tfAdditionalRetractAfterBend::setValue));
        tfBendWidth.valueProperty().bindBidirectional(viewModel.bendWidthProperty());
        tfBendWidth.showOverrideTextProperty().bind(EasyBind.map(tfBendWidth.valueProperty(), FxUtil::isNan));
        tfBendWidth.setValueListener(new ClampAndSetValueListener(viewModel.bendWidthLimits(), tfBendWidth::setValue));
        tfDesiredBendAngle.valueProperty().bindBidirectional(viewModel.desiredBendAngleProperty());
        tfDesiredBendAngle.disableProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        tfDesiredBendAngle.showOverrideTextProperty().bind(EasyBind.map(tfDesiredBendAngle.valueProperty(), FxUtil::isNan));
        tfDesiredBendAngle.setValueListener(new ClampAndSetValueListener(viewModel.desiredBendAngleLimits(), tfDesiredBendAngle::setValue));

        // Both the closed button cell and the drop-down cells use the same cell class, so the
        // selected entry and the list show the same names from the view model.
        comboBoxBackGaugeRefEdgeStop.setButtonCell(new BackGaugeRefEdgeStopCell());
        comboBoxBackGaugeRefEdgeStop.setCellFactory(i -> new BackGaugeRefEdgeStopCell());
        // The list holds every GrblCoordinateSystem constant and is filled once here; only the
        // displayed names can change later.
        comboBoxBackGaugeRefEdgeStop.getItems().addAll(GrblCoordinateSystem.values());
        comboBoxBackGaugeRefEdgeStop.valueProperty().bindBidirectional(viewModel.backgaugeRefEdgeStopProperty());

        tfBackGaugeXPosition.valueProperty().bindBidirectional(viewModel.backGaugeXPositionProperty());
        tfBackGaugeXPosition.showOverrideTextProperty().bind(EasyBind.map(tfBackGaugeXPosition.valueProperty(), FxUtil::isNan));
        // The back-gauge fields get no limits: their listener passes the entered value straight to
        // setValue.
        tfBackGaugeXPosition.setValueListener(tfBackGaugeXPosition::setValue);
        tfBackGaugeRPosition.valueProperty().bindBidirectional(viewModel.backGaugeRPositionProperty());
        tfBackGaugeRPosition.showOverrideTextProperty().bind(EasyBind.map(tfBackGaugeRPosition.valueProperty(), FxUtil::isNan));
        tfBackGaugeRPosition.setValueListener(tfBackGaugeRPosition::setValue);
        tfBackGaugeJogSpeed.valueProperty().bindBidirectional(viewModel.backGaugeJogSpeedProperty());
        tfBackGaugeJogSpeed.showOverrideTextProperty().bind(EasyBind.map(tfBackGaugeJogSpeed.valueProperty(), FxUtil::isNan));
        tfBackGaugeJogSpeed.setValueListener(tfBackGaugeJogSpeed::setValue);

        buttonAngleCompensationReversed.selectedProperty().bindBidirectional(viewModel.angleCompensationReversedProperty());
        // Button text follows the selected state, reading the Underbent label when selected and
        // Overbent otherwise.
        buttonAngleCompensationReversed.textProperty().bind(Bindings.when(buttonAngleCompensationReversed.selectedProperty()).then(resources.getString("CreateBendView.Button.Underbent")).otherwise(resources.getString("CreateBendView.Button.Overbent")));

        toggleEnableBackGauge.selectedProperty().bindBidirectional(viewModel.backGaugeEnabledProperty());
        // The whole back-gauge panel is hidden while the back-gauge toggle is off.
        panelBackGauge.visibleProperty().bind(toggleEnableBackGauge.selectedProperty());

        // Turning this toggle on also resets the overridden value through the listener registered
        // further down.
        toggleEnableOverrideFinalBendPos.selectedProperty().bindBidirectional(viewModel.overrideFinalBendPositionEnabledProperty());

        buttonAddNew.visibleProperty().bind(editingOrChanged.not());
        buttonCancel.visibleProperty().bind(editingOrChanged);
        buttonSave.disableProperty().bind(viewModel.canSaveProperty().not());
        // Duplicate needs a selected bend and no edit in progress; Reset is the opposite and needs
        // an edit in progress on a selected bend.
        buttonDuplicate.disableProperty().bind(editingOrChanged.or(viewModel.selectedItemProperty().isNull()));
        buttonReset.disableProperty().bind(editingOrChanged.not().or(viewModel.selectedItemProperty().isNull()));
        // Loading into the program is blocked while there are unsaved edits or an edit session.
        buttonLoadIntoProgram.disableProperty().bind(editingOrChanged);

        // Runs once on subscribe and then on every tonnage change. Field level: low when tonnage
        // is at most mediumTonnage, medium above that up to highTonnage, high beyond; with medium
        // 10 and high 20, tonnage 15 gives medium and 20.5 gives high.
        EasyBind.subscribe(viewModel.bendTonnageProperty(), tonangeNumber -> {
            double tonnage = tonangeNumber.doubleValue();
            tfCalculatedBendTonnage.pseudoClassStateChanged(pcLow, tonnage <= viewModel.mediumTonnage());
            tfCalculatedBendTonnage.pseudoClassStateChanged(pcMedium, tonnage > viewModel.mediumTonnage() && tonnage <= viewModel.highTonnage());
            tfCalculatedBendTonnage.pseudoClassStateChanged(pcHigh, tonnage > viewModel.highTonnage());

            // getPseudoClass returns the same instance for the same name, so building these on
            // each call does not add new pseudo-classes.
            PseudoClass pcRed = PseudoClass.getPseudoClass("red");
            PseudoClass pcOrange = PseudoClass.getPseudoClass("orange");
            // Error wins over warning because it is checked first; at or below the warning
            // threshold the label text and colors are left as they were, and the label is hidden
            // by the visibility binding below.
            if (tonnage > viewModel.tonnageErrorThreshold()) {
                labelBendTonnageWarningError.setText(resources.getString("CreateBendView.Label.TonnageRatingExceeded"));
                labelBendTonnageWarningError.pseudoClassStateChanged(pcRed, true);
                labelBendTonnageWarningError.pseudoClassStateChanged(pcOrange, false);

                // The popup opens only during an edit session, and again on every further change
                // that stays above the threshold; the initial call at subscribe time happens
                // before editing can be on.
                if (editing.get()) {
                    showTonnageErrorPopup();
                }
            } else if (tonnage > viewModel.tonnageWarningThreshold()) {
                labelBendTonnageWarningError.setText(resources.getString("CreateBendView.Label.CenterWorkPiece"));
                labelBendTonnageWarningError.pseudoClassStateChanged(pcOrange, true);
                labelBendTonnageWarningError.pseudoClassStateChanged(pcRed, false);

                if (editing.get()) {
                    showTonnageWarningPopup();
                }
            }
        });

        // Visibility and managed state come from the view model's flags, not from the thresholds
        // tested above; unmanaged labels take no layout space when hidden.
        labelBendTonnageWarningError.visibleProperty().bind(viewModel.tonnageWarningProperty().or(viewModel.tonnageErrorProperty()));
        labelBendTonnageWarningError.managedProperty().bind(viewModel.tonnageWarningProperty().or(viewModel.tonnageErrorProperty()));
        labelPunchToMaterialClearanceWarning.visibleProperty().bind(viewModel.punchToMaterialClearanceWarningProperty());
        labelPunchToMaterialClearanceWarning.managedProperty().bind(viewModel.punchToMaterialClearanceWarningProperty());
        labelFinalBendPosOverriddenWarning.visibleProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        labelFinalBendPosOverriddenWarning.managedProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        labelTravelLimitExceeded.visibleProperty().bind(viewModel.upperTravelLimitExceededProperty().or(viewModel.lowerTravelLimitExceededProperty()));
        labelTravelLimitExceeded.managedProperty().bind(viewModel.upperTravelLimitExceededProperty().or(viewModel.lowerTravelLimitExceededProperty()));
        // Both limits exceeded gives the combined message, otherwise the one that is exceeded; the
        // empty string only appears while the label is hidden anyway.
        labelTravelLimitExceeded.textProperty().bind(Bindings.createStringBinding(() -> {
            if (viewModel.upperTravelLimitExceededProperty().get() && viewModel.lowerTravelLimitExceededProperty().get()) {
                return resources.getString("CreateBendView.Label.UpperAndLowerTravelLimitExceeded");
            } else if (viewModel.lowerTravelLimitExceededProperty().get()) {
                return resources.getString("CreateBendView.Label.LowerTravelLimitExceeded");
            } else if (viewModel.upperTravelLimitExceededProperty().get()) {
                return resources.getString("CreateBendView.Label.UpperTravelLimitExceeded");
            } else {
                return "";
            }
         },
         // Observables whose changes must update this binding
         viewModel.upperTravelLimitExceededProperty(),
         viewModel.lowerTravelLimitExceededProperty()));
        labelFinalBendPosOutLimitWarning.visibleProperty().bind(viewModel.finalBendPositionOutLimitProperty());
        labelFinalBendPosOutLimitWarning.managedProperty().bind(viewModel.finalBendPositionOutLimitProperty());

        // Range highlighting is recomputed whenever the position value changes; the new value
        // itself is read back from the view model inside each method.
        EasyBind.subscribe(viewModel.startSafetyClearanceProperty(), ignored -> updateStartSafetyClearancePositionHighlighting());
        EasyBind.subscribe(viewModel.clampPositionProperty(), ignored -> updateClampPositionHighlighting());
        EasyBind.subscribe(viewModel.finalBendPositionProperty(), ignored -> updateFinalBendPositionHighlighting());
        // The out-limit flag is passed straight in, so the overridden field is highlighted exactly
        // while the view model reports it out of limits.
        EasyBind.subscribe(viewModel.finalBendPositionOutLimitProperty(), this::updateOverriddenFinalBendPositionHighlighting);

        // Shows the warning only while editing and only when the clearance is strictly above the
        // threshold; choosing Cancel in that dialog sets the value to the threshold, which fires
        // this again but fails the strict test, so the dialog does not reopen.
        EasyBind.subscribe(viewModel.punchToMaterialClearanceProperty(), clearance -> {
            if (editing.get() && viewModel.punchToMaterialClearanceProperty().get() > viewModel.punchToMaterialClearanceWarningThreshold()) {
                showPunchToMaterialClearanceWarning();
            }
        });

        // Results
        tfStartSafetyClearancePosition.valueProperty().bind(viewModel.startSafetyClearanceProperty());
        tfStartSafetyClearancePosition.showOverrideTextProperty().bind(EasyBind.map(tfStartSafetyClearancePosition.valueProperty(), FxUtil::isNan));

        tfBendClampPosition.valueProperty().bind(viewModel.clampPositionProperty());
        tfBendClampPosition.showOverrideTextProperty().bind(EasyBind.map(tfBendClampPosition.valueProperty(), FxUtil::isNan));

        // The computed and the overridden final position occupy the same spot, and only one of
        // them is visible depending on the override toggle.
        tfFinalBendPosition.visibleProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty().not());
        tfFinalBendPosition.valueProperty().bind(viewModel.finalBendPositionProperty());
        tfFinalBendPosition.showOverrideTextProperty().bind(EasyBind.map(tfFinalBendPosition.valueProperty(), FxUtil::isNan));

        tfOverriddenFinalBendPosition.visibleProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        tfOverriddenFinalBendPosition.valueProperty().bindBidirectional(viewModel.overriddenFinalBendPositionProperty());
        tfOverriddenFinalBendPosition.showOverrideTextProperty().bind(EasyBind.map(tfOverriddenFinalBendPosition.valueProperty(), FxUtil::isNan));
        // A new clamping listener replaces the old one whenever the allowed override range
        // changes; the immediate first call installs the initial one.
        EasyBind.subscribe(viewModel.finalBendPositionOverrideLimitsProperty(), limits -> tfOverriddenFinalBendPosition.setValueListener(new ClampAndSetValueListener(limits, tfOverriddenFinalBendPosition::setValue)));
        // Only the off-to-on transition resets the overridden position; switching the override off
        // leaves it untouched. addListener, unlike subscribe, does not fire at registration.
        viewModel.overrideFinalBendPositionEnabledProperty().addListener((observable, oldValue, newValue) -> {
            if (!oldValue && newValue) {
                viewModel.resetOverriddenFinalBendPosition();
            }
        });
        labelFinalBendPositionOverridden.visibleProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());
        labelFinalBendPositionOverridden.managedProperty().bind(viewModel.overrideFinalBendPositionEnabledProperty());

        tfRetractAfterBendPosition.valueProperty().bind(viewModel.retractAfterBendProperty());
        tfRetractAfterBendPosition.showOverrideTextProperty().bind(EasyBind.map(tfRetractAfterBendPosition.valueProperty(), FxUtil::isNan));

        // Total stroke shows the stroke for the overridden position while the override is on and
        // the computed stroke otherwise.
        tfTotalBendStroke.valueProperty().bind(Bindings.when(viewModel.overrideFinalBendPositionEnabledProperty()).then(viewModel.overriddenTotalBendStrokeProperty()).otherwise(viewModel.totalBendStrokeProperty()));
        tfTotalBendStroke.showOverrideTextProperty().bind(EasyBind.map(tfTotalBendStroke.valueProperty(), FxUtil::isNan));

        tfCalculatedBendTonnage.valueProperty().bind(viewModel.bendTonnageProperty());
        tfCalculatedBendTonnage.showOverrideTextProperty().bind(EasyBind.map(tfCalculatedBendTonnage.valueProperty(), FxUtil::isNan));

        // The predicted radius is always styled with the low class; nothing here changes it later.
        tfPredictedInsideBendRadius.pseudoClassStateChanged(pcLow, true);
        tfPredictedInsideBendRadius.valueProperty().bind(viewModel.predictedInsideBendRadiusProperty());
        // Maps the view-model property directly rather than the field value, which carries the
        // same number through the one-way binding.
        tfPredictedInsideBendRadius.showOverrideTextProperty().bind(EasyBind.map(viewModel.predictedInsideBendRadiusProperty(), FxUtil::isNan));

        tfXAxisNotes.textProperty().bindBidirectional(viewModel.xAxisNotesProperty());
        tfRAxisNotes.textProperty().bindBidirectional(viewModel.rAxisNotesProperty());
        tfBendNotes.textProperty().bindBidirectional(viewModel.notesProperty());

        // The notes areas accept input only when a bend is selected.
        tfXAxisNotes.disableProperty().bind(viewModel.selectedItemProperty().isNull());
        tfRAxisNotes.disableProperty().bind(viewModel.selectedItemProperty().isNull());
        tfBendNotes.disableProperty().bind(viewModel.selectedItemProperty().isNull());
    }

    private void initListeners() {
        // Save is styled as highlighted exactly while the view model says the bend can be saved.
        viewModel.canSaveProperty().addListener((observable, oldValue, newValue) -> buttonSave.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, newValue));
        cancelSuggested.addListener((observable, oldValue, newValue) -> buttonCancel.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, newValue));
    }

    /**
     * The start position is marked high when it lies outside the machine's valid range in inches;
     * with min 0 and max 10, a value of 10.5 or -0.2 is marked, 10 is not.
     */
    private void updateStartSafetyClearancePositionHighlighting() {
        double max = viewModel.getMachineValidRange().inches().max();
        double min = viewModel.getMachineValidRange().inches().min();
        tfStartSafetyClearancePosition.pseudoClassStateChanged(pcHigh, viewModel.startSafetyClearanceProperty().get() > max || viewModel.startSafetyClearanceProperty().get() < min);
    }
    private void updateClampPositionHighlighting() {
        double max = viewModel.getMachineValidRange().inches().max();
        double min = viewModel.getMachineValidRange().inches().min();
        tfBendClampPosition.pseudoClassStateChanged(pcHigh, viewModel.clampPositionProperty().get() > max || viewModel.clampPositionProperty().get() < min);
    }
    /**
     * The computed final position uses the view model's out-limit flag instead of comparing
     * against the machine range.
     */
    private void updateFinalBendPositionHighlighting() {
        tfFinalBendPosition.pseudoClassStateChanged(pcHigh, viewModel.finalBendPositionOutLimitProperty().get());
    }
    private void updateOverriddenFinalBendPositionHighlighting(boolean outLimit) {
        tfOverriddenFinalBendPosition.pseudoClassStateChanged(pcHigh, outLimit);
    }

    @FXML
    public void addNew() {
        // The view model creates the new entry first; editing then flips the header into
        // name-and-cancel mode.
        viewModel.addNew();
        editing.set(true);
    }

    @FXML
    public void edit() {
        editing.set(true);
        // With the on-screen keyboard always on, a synthesized primary click is fired at the name
        // field so its click handling runs as if the user had tapped it.
        if (viewModel.isOskAlwaysOn()) {
            // Simulated click on the name field
            tfName.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0d, 0d, 0d, 0d, MouseButton.PRIMARY, 1, false, false, false, false, false, false, false, true, true, false, null));
        }
    }

    @FXML
    public void cancel() {
        // Focus is moved to root first so no input field keeps focus while the view model discards
        // the changes.
        root.requestFocus();
        viewModel.cancel();
        editing.set(false);
    }

    @FXML
    public void save() {
        root.requestFocus();

        // A duplicate name stops the save with an error dialog; the view model is not saved and
        // editing stays on.
        if (viewModel.isCurrentNameUsed()) {
            showNewItemNameTakenDialog();
            return;
        }

        viewModel.save();
        editing.set(false);
    }

    @FXML
    public void delete() {
        // The deletion runs only if the user presses Yes; Cancel is the default button and does
        // nothing.
        showDeleteConfirmationPopup(() -> {
            root.requestFocus();
            editing.set(false);
            viewModel.delete();
        });
    }

    @FXML
    public void duplicate() {
        // Duplicating starts an edit session on the copy, the same way as addNew.
        viewModel.duplicate();
        editing.set(true);
    }

    @FXML
    public void reset() {
        viewModel.reset();
    }

    @FXML
    public void loadIntoProgram() {
        viewModel.loadIntoProgram();
    }

    /**
     * The name-taken dialog fills its Markdown template with the localized bend class name.
     */
    private void showNewItemNameTakenDialog() {
        this.popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.BendNameTaken.Title"))
                .withDialogType(DialogType.ERROR)
                .withContent(getClass().getResource("/markdown/editing/storage_item_name_taken.md"))
                .withParameter("item_class", resources.getString("Popup.BendNameTaken.ClassName"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(400)
                .build()
        );
    }

    /**
     * The given command is attached to the Yes button, so callers place everything that must
     * happen on confirmation inside it.
     */
    private void showDeleteConfirmationPopup(Runnable command) {
        this.popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.DeleteConfirmation.Title"))
                .withDialogType(DialogType.CONFIRMATION)
                .withContent(getClass().getResource("/markdown/editing/confirm_deletion_with_removal.md"))
                .withParameter("item_name", viewModel.getName())
                .withParameter("parent_type", resources.getString("Popup.DeleteConfirmation.Label.Program"))
                .withButton(resources.getString("Popup.Button.Yes"), command)
                .withDefaultButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(350)
                .build()
        );
    }

    /**
     * The warning and error dialogs pass the respective threshold into the Markdown template as
     * the tonnage parameter.
     */
    private void showTonnageWarningPopup() {
        this.popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.TonnageWarning.Title"))
                .withDialogType(DialogType.WARNING)
                .withContent(getClass().getResource("/markdown/editing/tonnage_warning.md"))
                .withParameter("tonnage", viewModel.tonnageWarningThreshold())
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(400)
                .build()
        );
    }

    private void showTonnageErrorPopup() {
        this.popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.TonnageError.Title"))
                .withDialogType(DialogType.ERROR)
                .withContent(getClass().getResource("/markdown/editing/tonnage_error.md"))
                .withParameter("tonnage", viewModel.tonnageErrorThreshold())
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(400)
                .build()
        );
    }

    /**
     * Continue keeps the entered clearance, while the default Cancel button resets it to the
     * warning threshold.
     */
    private void showPunchToMaterialClearanceWarning() {
        this.popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.PunchToMaterialClearanceWarning.Title"))
                .withDialogType(DialogType.WARNING)
                .withContent(getClass().getResource("/markdown/editing/punch_to_material_clearance_warning.md"))
                .withButton(resources.getString("Popup.Button.Continue"))
                .withDefaultButton(resources.getString("Popup.Button.Cancel"), () -> {
                    viewModel.punchToMaterialClearanceProperty().set(viewModel.punchToMaterialClearanceWarningThreshold());
                })
                .withWidth(500)
                .build()
        );
    }

    /**
     * Each info handler publishes the same notification name with its own InfoDisplayEnum topic.
     */
    public void showDesiredBendAngleInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.DESIRED_BEND_ANGLE);
    }

    public void showAngleCompensationInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.ANGLE_COMPENSATION);
    }

    public void showPunchToMaterialClearanceInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.PUNCH_TO_MATERIAL_CLEARANCE);
    }

    public void showAdditionalRetractAfterBendInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.ADDITIONAL_RETRACT_AFTER_BEND);
    }

    public void showBendWidthInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.BEND_WIDTH);
    }

    public void showPredictedInsideBendRadiusInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.PREDICTED_INSIDE_BEND_RADIUS);
    }

    public void showCalculatedBendTonnageInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.CALCULATED_BEND_TONNAGE);
    }

    public void showOverrideFinalBendPosInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.OVERRIDE_FINAL_BEND_POSITION);
    }

    /**
     * Renders coordinate systems by the names held in the view model and re-renders whenever that
     * name map changes, including once at construction through subscribe.
     */
    private class BackGaugeRefEdgeStopCell extends ComboBoxListCell<GrblCoordinateSystem> {
        public BackGaugeRefEdgeStopCell() {
            EasyBind.subscribe(viewModel.coordinateSystemNamesProperty(), names -> updateItem(getItem(), isEmpty()));
        }

        @Override
        public void updateItem(GrblCoordinateSystem item, boolean empty) {
            super.updateItem(item, empty);
            if (empty || item == null) {
                setText(null);
            } else {
                // Systems without an entry in the name map fall back to the localized untitled
                // reference label.
                setText(viewModel.coordinateSystemNamesProperty().getOrDefault(item, resources.getString("CreateBendView.Label.UntitledReferenceName")));
            }
        }
    }

    /**
     * Opens the vertical diagram through the same info notification used by the info handlers.
     */
    public void openVerticalDiagram(ActionEvent actionEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.VERTICAL_DIAGRAM);
    }
}
