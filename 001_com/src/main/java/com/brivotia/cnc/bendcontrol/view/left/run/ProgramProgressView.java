/*
 * Shows the progress of a running bend as a row of up to six step indicators under a title, all
 * driven by bindings to the view model. initialize first builds the six ProgramProgressStep nodes
 * into paneRoot. It then binds each node's count, number, name, visibility and executed or
 * executing state to view model properties, so later updates arrive only through those bindings.
 * The back gauge enable flag hides steps 1 and 4 and renumbers the rest. The current BendMoveStep,
 * compared by ordinal, decides which steps are done and which one is running.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

import com.brivotia.cnc.bendcontrol.core.ui.ProgramProgressStep;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.ProgramProgressViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.ProgramProgressViewModel.BendMoveStep;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import javax.inject.Inject;

public class ProgramProgressView implements FxmlView<ProgramProgressViewModel> {

    @InjectViewModel
    ProgramProgressViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    private Label labelProgressTitle;
    @FXML
    private Pane paneRoot;

    private ProgramProgressStep programStep1;
    private ProgramProgressStep programStep2;
    private ProgramProgressStep programStep3;
    private ProgramProgressStep programStep4;
    private ProgramProgressStep programStep5;
    private ProgramProgressStep programStep6;

    private final NotificationCenter notificationCenter;

    @Inject
    public ProgramProgressView(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    /**
     * initUi must run before initBindings because the bindings dereference the step nodes it
     * creates; in the other order those fields would still be null.
     */
    public void initialize() {
        initUi();
        initBindings();
        initListeners();
    }

    private void initListeners() {

    }

    private void initUi() {

        // Each step gets its display position, a localized name and the ordinal of the
        // BendMoveStep it stands for, which the bindings later compare with the current step's
        // ordinal.
        programStep1 = new ProgramProgressStep(resources, 1,
                resources.getString("ProgramProgressView.Label.Step.BackGaugeMove"),
                ProgramProgressViewModel.BendMoveStep.BACK_GAUGE_MOVE.ordinal(),
                paneRoot);
        programStep2 = new ProgramProgressStep(resources, 2,
                resources.getString("ProgramProgressView.Label.Step.SafetyStartPosition"),
                ProgramProgressViewModel.BendMoveStep.SAFETY_START_POS.ordinal(),
                paneRoot);
        programStep3 = new ProgramProgressStep(resources, 3,
                resources.getString("ProgramProgressView.Label.Step.ClampMaterial"),
                ProgramProgressViewModel.BendMoveStep.CLAMP_MATERIAL_MOVE.ordinal(),
                paneRoot);
        programStep4 = new ProgramProgressStep(resources, 4,
                resources.getString("ProgramProgressView.Label.Step.BackGaugeBump"),
                ProgramProgressViewModel.BendMoveStep.BACK_GAUGE_BUMP.ordinal(),
                paneRoot);
        programStep5 = new ProgramProgressStep(resources, 5,
                resources.getString("ProgramProgressView.Label.Step.BendMove"),
                ProgramProgressViewModel.BendMoveStep.BEND_MOVE.ordinal(),
                paneRoot);
        // The last step starts with an empty name because initBindings replaces it with a name
        // that depends on whether the back gauge moves.
        programStep6 = new ProgramProgressStep(resources, 6,
                "",
                ProgramProgressViewModel.BendMoveStep.BACK_GAUGE_RAM_RETRACT_MOVE.ordinal(),
                paneRoot);

        // All six nodes stay children at all times; steps hidden later are made unmanaged instead
        // of removed, so the child order never changes.
        paneRoot.getChildren().addAll(programStep1, programStep2, programStep3, programStep4, programStep5, programStep6);

        // Steps take grid columns 1 through 6 of row 0, each spanning two rows and allowed to grow
        // horizontally so the width is shared among the visible steps.
        GridPane.setConstraints(programStep1, 1, 0);
        GridPane.setRowSpan(programStep1, 2);
        GridPane.setHgrow(programStep1, Priority.ALWAYS);

        GridPane.setConstraints(programStep2, 2, 0);
        GridPane.setRowSpan(programStep2, 2);
        GridPane.setHgrow(programStep2, Priority.ALWAYS);

        GridPane.setConstraints(programStep3, 3, 0);
        GridPane.setRowSpan(programStep3, 2);
        GridPane.setHgrow(programStep3, Priority.ALWAYS);

        GridPane.setConstraints(programStep4, 4, 0);
        GridPane.setRowSpan(programStep4, 2);
        GridPane.setHgrow(programStep4, Priority.ALWAYS);

        GridPane.setConstraints(programStep5, 5, 0);
        GridPane.setRowSpan(programStep5, 2);
        GridPane.setHgrow(programStep5, Priority.ALWAYS);

        GridPane.setConstraints(programStep6, 6, 0);
        GridPane.setRowSpan(programStep6, 2);
        GridPane.setHgrow(programStep6, Priority.ALWAYS);
    }

    public void initBindings() {

        // Bind the visible the pane if the program is running...
        paneRoot.visibleProperty().bind(viewModel.programRunningProperty());

        // Set the step1 and step2 property based upon back gauge being movable...
        programStep1.firstStep().bind(viewModel.backGaugeMoveEnableProperty());
        // Exactly one of steps 1 and 2 is marked first: step 1 when the back gauge moves,
        // otherwise step 2, because step 1 is hidden in that case.
        programStep2.firstStep().bind(viewModel.backGaugeMoveEnableProperty().not());
        // Step 6 is the last step in every configuration, so it gets a constant true binding.
        programStep6.lastStep().bind(Bindings.createBooleanBinding(() -> true));

        // Bind the total step properties...
        programStep1.stepCountProperty().bind(viewModel.totalStepProperty());
        programStep2.stepCountProperty().bind(viewModel.totalStepProperty());
        programStep3.stepCountProperty().bind(viewModel.totalStepProperty());
        programStep4.stepCountProperty().bind(viewModel.totalStepProperty());
        programStep5.stepCountProperty().bind(viewModel.totalStepProperty());
        programStep6.stepCountProperty().bind(viewModel.totalStepProperty());

        // Bind programStep1 visible based upon back gauge being movable...
        programStep1.visibleProperty().bind(viewModel.backGaugeMoveEnableProperty());
        // Binding managed along with visible takes the hidden step out of layout, so the remaining
        // steps close the gap instead of leaving an empty column.
        programStep1.managedProperty().bind(viewModel.backGaugeMoveEnableProperty());

        // Bind programStep4 visible based upon back gauge being movable...
        programStep4.visibleProperty().bind(viewModel.backGaugeMoveEnableProperty());
        programStep4.managedProperty().bind(viewModel.backGaugeMoveEnableProperty());

        // Bind the current executing step id for each step (-1 when no step is running)...
        programStep1.currentExecutingStepId().bind(EasyBind.wrapNullable(viewModel.currentStepProperty()).map(BendMoveStep::ordinal).orElse(-1));
        programStep2.currentExecutingStepId().bind(EasyBind.wrapNullable(viewModel.currentStepProperty()).map(BendMoveStep::ordinal).orElse(-1));
        programStep3.currentExecutingStepId().bind(EasyBind.wrapNullable(viewModel.currentStepProperty()).map(BendMoveStep::ordinal).orElse(-1));
        programStep4.currentExecutingStepId().bind(EasyBind.wrapNullable(viewModel.currentStepProperty()).map(BendMoveStep::ordinal).orElse(-1));
        programStep5.currentExecutingStepId().bind(EasyBind.wrapNullable(viewModel.currentStepProperty()).map(BendMoveStep::ordinal).orElse(-1));
        programStep6.currentExecutingStepId().bind(EasyBind.wrapNullable(viewModel.currentStepProperty()).map(BendMoveStep::ordinal).orElse(-1));

        // Bind to stepNumberProperty for each step to appropriately change the numbering...
        programStep2.stepNumberProperty().bind(Bindings.when(viewModel.backGaugeMoveEnableProperty()).then(2).otherwise(1));
        programStep3.stepNumberProperty().bind(Bindings.when(viewModel.backGaugeMoveEnableProperty()).then(3).otherwise(2));
        programStep5.stepNumberProperty().bind(Bindings.when(viewModel.backGaugeMoveEnableProperty()).then(5).otherwise(3));
        programStep6.stepNumberProperty().bind(Bindings.when(viewModel.backGaugeMoveEnableProperty()).then(6).otherwise(4));

        // Change the step name property for the ram retract step...
        programStep6.stepNameProperty().bind(Bindings.when(viewModel.backGaugeMoveEnableProperty())
            .then(resources.getString("ProgramProgressView.Label.Step.BackGaugeRamRetract"))
            .otherwise(resources.getString("ProgramProgressView.Label.Step.RamRetract")));

        // Bind the progress title label...
        labelProgressTitle.textProperty().bind(Bindings.createStringBinding(this::formatProgressTitle,
            viewModel.executingBendIndexProperty(), viewModel.currentExecutingBendCountProperty(), viewModel.totalExecutingBendCountProperty()));

        // A step is executed once the current step has moved past it (0 when no step is running)...
        IntegerProperty currentStep = new SimpleIntegerProperty();
        // Here a null current step maps to 0 rather than -1, so greaterThan is false for every
        // step, as no ordinal is below 0. With a current ordinal of 3, steps with ordinals 0 to 2
        // are executed and the step with ordinal 3 is not.
        currentStep.bind(EasyBind.wrapNullable(viewModel.currentStepProperty()).map(BendMoveStep::ordinal).orElse(0));
        programStep1.executedProperty().bind(currentStep.greaterThan(BendMoveStep.BACK_GAUGE_MOVE.ordinal()));
        programStep2.executedProperty().bind(currentStep.greaterThan(BendMoveStep.SAFETY_START_POS.ordinal()));
        programStep3.executedProperty().bind(currentStep.greaterThan(BendMoveStep.CLAMP_MATERIAL_MOVE.ordinal()));
        programStep4.executedProperty().bind(currentStep.greaterThan(BendMoveStep.BACK_GAUGE_BUMP.ordinal()));
        programStep5.executedProperty().bind(currentStep.greaterThan(BendMoveStep.BEND_MOVE.ordinal()));
        programStep6.executedProperty().bind(currentStep.greaterThan(BendMoveStep.BACK_GAUGE_RAM_RETRACT_MOVE.ordinal()));

        // Bind the executing state for each step...
        programStep1.executingProperty().bind(viewModel.currentStepProperty().isEqualTo(BendMoveStep.BACK_GAUGE_MOVE));
        programStep2.executingProperty().bind(viewModel.currentStepProperty().isEqualTo(BendMoveStep.SAFETY_START_POS));
        programStep3.executingProperty().bind(viewModel.currentStepProperty().isEqualTo(BendMoveStep.CLAMP_MATERIAL_MOVE));
        programStep4.executingProperty().bind(viewModel.currentStepProperty().isEqualTo(BendMoveStep.BACK_GAUGE_BUMP));
        programStep5.executingProperty().bind(viewModel.currentStepProperty().isEqualTo(BendMoveStep.BEND_MOVE));
        programStep6.executingProperty().bind(viewModel.currentStepProperty().isEqualTo(BendMoveStep.BACK_GAUGE_RAM_RETRACT_MOVE));
    }

    /**
     * The bend index is zero-based, so 1 is added for display. With index 0, a current count of 2
     * and a total of 5, the format string receives 1, 2 and 5 in that order.
     */
    private String formatProgressTitle() {
        return String.format(resources.getString("ProgramProgressView.Label.Title.Format"),
            viewModel.executingBendIndexProperty().get() + 1,
            viewModel.currentExecutingBendCountProperty().get(),
            viewModel.totalExecutingBendCountProperty().get());
    }
}
