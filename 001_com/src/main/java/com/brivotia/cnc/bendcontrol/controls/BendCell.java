/*
 * Shows one Bend as a row of the run view's bend list and keeps every label, warning and error
 * indicator bound to that bend. The constructor stores its collaborators, then loads the FXML
 * layout with this cell passed in, which fills the @FXML fields and runs initialize(); that call
 * wires the grip and click handling first, then all bindings. Each cell has its own BendCalculator
 * whose bend follows the cell's item, so the calculator's flags always describe the bend currently
 * shown. Selection, removal and edit requests go back to the owning BendRecycler, which holds the
 * selected index and passes requests on to its callbacks.
 */
package com.brivotia.cnc.bendcontrol.controls;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.external.FxmlUtil;
import com.brivotia.cnc.bendcontrol.external.VerticalRecycler;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.tobiasdiez.easybind.EasyBind;

import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.kordamp.ikonli.javafx.FontIcon;

public class BendCell extends VerticalRecycler.Cell<Bend> {
    private static final Logger logger = LogManager.getLogger(VerticalRecycler.class);
    private static final String FXML_PATH = "/com/brivotia/cnc/bendcontrol/view/left/run/BendCell.fxml";

    @FXML ResourceBundle resources;
    @FXML Pane root;
    @FXML Label labelSequenceNumber;
    @FXML FontIcon iconGrip;
    @FXML Label labelAngle;
    @FXML Label labelAngleCompensation, labelAngleCompensationType;
    @FXML Label labelBendName, labelPunch, labelDie, labelMaterialThickness, labelMaterial;
    @FXML Label labelBendTonnage;
    @FXML GridPane panelBackgauge;
    @FXML Label labelBackgaugeCoordinateSystem, labelBackgaugeXAxis, labelBackgaugeRAxis, labelBackgaugeSpeed;

    @FXML Pane panelBendWarnings;
    @FXML Label labelBendTonnageWarning, labelPunchToMaterialClearanceWarning;
    @FXML Label labelFinalBendPosOverriddenWarning;

    @FXML Label labelBendTonnageError;
    @FXML Label labelUpperTravelLimitExceededError, labelLowerTravelLimitExceededError;
    @FXML Label labelFinalBendPosOutRangeError;

    /**
     * Read-only in practice: initBindings binds it to the index comparison, so setting it directly
     * would fail.
     */
    private final BooleanProperty selected = new SimpleBooleanProperty();
    private final BendRecycler bendRecycler;

    private final CoordinateSystemNamesModel coordinateSystemNamesModel;
    private final BendCalculator bendCalculator;
    private final ApplicationLimits applicationLimits;
    private final MachineModel machineModel;

    public BendCell(BendRecycler bendRecycler, ResourceBundle resources,
             CoordinateSystemNamesModel coordinateSystemNamesModel,
             BendCalculator bendCalculator, ApplicationLimits applicationLimits,
             MachineModel machineModel) {
        // These assignments must come before the FXML load below, because initialize() runs during
        // loading and already reads bendRecycler, bendCalculator and coordinateSystemNamesModel.
        this.bendRecycler = bendRecycler;
        this.coordinateSystemNamesModel = coordinateSystemNamesModel;
        this.bendCalculator = bendCalculator;
        this.applicationLimits = applicationLimits;
        this.machineModel = machineModel;
        getChildren().add(FxmlUtil.loadFxml(getClass().getResource(FXML_PATH), this, resources));
    }

    @FXML
    public void initialize() {
        initComponents();
        initBindings();
    }

    private void initComponents() {
        // Hands the grip icon to the base cell through setDragDropGrip so that this icon is the
        // handle the base cell uses.
        setDragDropGrip(iconGrip);

        // A click only asks for selection; the recycler ignores the request while its selected
        // index is bound elsewhere.
        setOnMouseClicked(e -> bendRecycler.requestSelection(this));
    }

    private void initBindings() {
        // The index is zero-based, so the row at index 0 shows "#1" and index 4 shows "#5"; the
        // text updates whenever the recycler moves the cell to another index.
        labelSequenceNumber.textProperty().bind(indexProperty().add(1).asString("#%d"));

        // True only while this cell's index equals the recycler's selected index. For example,
        // with index 2 and selected index 2 the SELECTED pseudo-class is set on root; when either
        // value changes it is cleared.
        selected.bind(indexProperty().isEqualTo(bendRecycler.selectedIndexProperty()));
        EasyBind.subscribe(selected, selected -> root.pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, selected));

        // Binding rather than setting once means a cell reused for another bend recalculates
        // against the new item, which the calculator-driven labels below rely on.
        bendCalculator.bendProperty().bind(itemProperty());

        // wrapNullable lets an empty cell with no item fall through to "-", as does a NaN angle.
        // Otherwise the bundle's format string is applied through String.formatted.
        labelAngle.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::desiredBendAngleProperty)
                        .filter(FxUtil::isNotNan)
                        .map(resources.getString("RunView.BendCell.Format.Angle")::formatted)
                        .orElse("-"));
        labelAngleCompensation.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::angleCompensationProperty)
                        .filter(FxUtil::isNotNan)
                        .map(resources.getString("RunView.BendCell.Format.AngleCompensation")::formatted)
                        .orElse("-"));
        // A reversed compensation shows the "Underbent" text, otherwise "Overbent"; an empty cell
        // shows nothing.
        labelAngleCompensationType.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::angleCompensationReversedProperty)
                        .map(reversed -> reversed ? resources.getString("RunView.BendCell.Label.Underbent") :
                                resources.getString("RunView.BendCell.Label.Overbent"))
                        .orElse(""));

        labelBendName.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty()).mapObservable(StorageEntity::nameProperty).orElse(""));
        // The name is taken from the bend's punch, so both a missing item and a bend without a
        // punch show the "Undefined" text; die and material below follow the same rule.
        labelPunch.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty())
                        .mapObservable(Bend::punchProperty).mapObservable(StorageEntity::nameProperty)
                        .orElse(resources.getString("RunView.BendCell.Label.Undefined")));
        labelDie.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty())
                        .mapObservable(Bend::dieProperty).mapObservable(StorageEntity::nameProperty)
                        .orElse(resources.getString("RunView.BendCell.Label.Undefined")));
        labelMaterial.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty())
                        .mapObservable(Bend::materialProperty).mapObservable(StorageEntity::nameProperty)
                        .orElse(resources.getString("RunView.BendCell.Label.Undefined")));
        labelMaterialThickness.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::materialThicknessProperty)
                        .filter(FxUtil::isNotNan)
                        .map(resources.getString("RunView.BendCell.Format.MaterialThickness")::formatted)
                        .orElse(""));

        // Unlike the other labels, this one takes its value straight from the calculator with no
        // NaN or empty-item fallback.
        labelBendTonnage.textProperty()
                .bind(EasyBind.map(bendCalculator.bendTonnageProperty(),
                        resources.getString("RunView.BendCell.Format.Tonnage")::formatted));

        // The whole backgauge block is shown only when the bend enables its reference edge stop;
        // an empty cell hides it.
        panelBackgauge.visibleProperty()
                .bind(EasyBind.wrapNullable(itemProperty())
                        .mapObservable(Bend::backGaugeRefEdgeStopEnabledProperty)
                        .orElse(false));
        // Recomputed when either the names map or the bend's coordinate system changes. A system
        // with no entry in the map shows the "UntitledBackgaugeReference" text, and an empty cell
        // looks up a null key.
        labelBackgaugeCoordinateSystem.textProperty()
                .bind(EasyBind.combine(
                        coordinateSystemNamesModel.storageProperty(),
                        EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::backGaugeRefEdgeStopProperty)
                                .orElse((GrblCoordinateSystem) null),
                        (names, item) -> names.getOrDefault(item, resources
                                .getString("RunView.BendCell.Text.UntitledBackgaugeReference"))));
        labelBackgaugeXAxis.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::backGaugeXPositionProperty)
                        .filter(FxUtil::isNotNan)
                        .map(resources.getString("RunView.BendCell.Format.Position")::formatted)
                        .orElse(""));
        labelBackgaugeRAxis.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::backGaugeRPositionProperty)
                        .filter(FxUtil::isNotNan)
                        .map(resources.getString("RunView.BendCell.Format.Position")::formatted)
                        .orElse(""));
        labelBackgaugeSpeed.textProperty()
                .bind(EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::backGaugeJogSpeedProperty)
                        .filter(FxUtil::isNotNan)
                        .map(resources.getString("RunView.BendCell.Format.Speed")::formatted)
                        .orElse(""));

        // An invalid bend is drawn at half opacity (0.5); a valid bend and an empty cell stay
        // fully opaque.
        opacityProperty().bind(
                EasyBind.wrapNullable(itemProperty())
                        .mapObservable(Bend::validProperty)
                        .map(valid -> valid ? 1 : 0.5)
                        .orElse(1.0));

        // Binding managed as well as visible makes a hidden label give up its layout space instead
        // of leaving a gap; each indicator below follows this pairing.
        labelUpperTravelLimitExceededError.visibleProperty().bind(bendCalculator.upperLimitExceededErrorProperty());
        labelUpperTravelLimitExceededError.managedProperty().bind(bendCalculator.upperLimitExceededErrorProperty());

        labelLowerTravelLimitExceededError.visibleProperty().bind(bendCalculator.lowerLimitExceededErrorProperty());
        labelLowerTravelLimitExceededError.managedProperty().bind(bendCalculator.lowerLimitExceededErrorProperty());

        labelFinalBendPosOutRangeError.visibleProperty().bind(bendCalculator.finalBendPositionOutLimit());
        labelFinalBendPosOutRangeError.managedProperty().bind(bendCalculator.finalBendPositionOutLimit());

        labelPunchToMaterialClearanceWarning.visibleProperty().bind(bendCalculator.punchToMaterialClearanceWarningProperty());
        labelPunchToMaterialClearanceWarning.managedProperty().bind(bendCalculator.punchToMaterialClearanceWarningProperty());

        // Kept as its own property because the same override flag feeds the warning label and both
        // panel conditions below.
        BooleanProperty finalBendPosOverridden = new SimpleBooleanProperty();
        finalBendPosOverridden.bind(
                EasyBind.wrapNullable(itemProperty()).mapObservable(Bend::overrideFinalBendPositionEnabledProperty)
                .orElse(false)
        );
        labelFinalBendPosOverriddenWarning.visibleProperty().bind(finalBendPosOverridden);
        labelFinalBendPosOverriddenWarning.managedProperty().bind(finalBendPosOverridden);

        labelBendTonnageWarning.visibleProperty().bind(bendCalculator.tonnageWarningProperty());
        labelBendTonnageWarning.managedProperty().bind(bendCalculator.tonnageWarningProperty());

        labelBendTonnageError.visibleProperty().bind(bendCalculator.tonnageErrorProperty());
        labelBendTonnageError.managedProperty().bind(bendCalculator.tonnageErrorProperty());

        // The warnings panel appears when any one of the seven flags is true. The managed binding
        // below repeats the same list, so a flag added to one list must also be added to the other
        // or the panel's space and visibility drift apart.
        panelBendWarnings.visibleProperty().bind(bendCalculator.upperLimitExceededErrorProperty()
                .or(bendCalculator.lowerLimitExceededErrorProperty())
                .or(bendCalculator.punchToMaterialClearanceWarningProperty())
                .or(bendCalculator.tonnageErrorProperty())
                .or(bendCalculator.tonnageWarningProperty())
                .or(finalBendPosOverridden)
                .or(bendCalculator.finalBendPositionOutLimit())
        );
        panelBendWarnings.managedProperty().bind(bendCalculator.upperLimitExceededErrorProperty()
                .or(bendCalculator.lowerLimitExceededErrorProperty())
                .or(bendCalculator.punchToMaterialClearanceWarningProperty())
                .or(bendCalculator.tonnageErrorProperty())
                .or(bendCalculator.tonnageWarningProperty())
                .or(finalBendPosOverridden)
                .or(bendCalculator.finalBendPositionOutLimit())
        );
    }

    // Actions

    @FXML
    void remove() {
        // Sends the position rather than the item, so the receiver removes by index.
        bendRecycler.requestRemoval(getIndex());
    }

    @FXML
    void edit() {
        // Sends the bend itself, so the receiver can edit it without looking it up by index.
        bendRecycler.requestEdit(getItem());
    }
}
