package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.entity.system.BendStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.EntityEditingManager;
import com.brivotia.cnc.bendcontrol.entity.system.ProgramStorageSystem;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.external.UnitValueRange;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.NumberBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Backs the Run tab: edits the selected program and its bends, and checks each bend against
 * machine limits before adding it to the program.
 */
public class RunViewModel implements ViewModel{
    /**
     * Flags are added to an error list in this declared order, so listeners see them in this
     * order.
     */
    public static enum AddingBendErrorFlag {OUT_OF_TRAVEL_LIMIT, TONNAGE_ERROR, FINAL_BEND_POS_OUT_RANGE}

    @InjectResourceBundle
    ResourceBundle resources;

    private final BooleanProperty canSave = new SimpleBooleanProperty();
    private final EntityEditingManager<Program> manager;
    private final BendStorageSystem bendStorageSystem;
    private final BendCalculator bendCalculator;
    private final EditingModel editingModel;
    private final ExecutionModel executionModel;
    private final BendProgramModel bendProgramModel;
    private final MachineModel machineModel;
    private final ApplicationLimits applicationLimits;
    private final LocalSettingsModel localSettingsModel;
    private final Provider<BendCalculator> bendCalculatorProvider;
    /**
     * Carries the rejected bend together with every flag it tripped. The list is never empty when
     * published.
     */
    private final Event<Pair<Bend, List<AddingBendErrorFlag>>> onAddingBendErrorEvent = new Event<>();
    private final Event<Bend> onNewBendAddedEvent = new Event<>();

    /**
     * Construct a new RunViewModel with references to the storage, execution and bend-program models.
     * @param storageSystem Program storage.
     * @param bendStorageSystem Bend storage.
     * @param bendCalculator Bend calculator.
     * @param editingModel Editing model.
     * @param executionModel Execution model.
     * @param bendProgramModel Bend Program model.
     * @param machineModel{@Link MachineModel}
     * @param applicationLimits{@Link ApplicationLimits}
     * @param localSettingsModel the localSettingsModel.
     */
    @Inject
    public RunViewModel(ProgramStorageSystem storageSystem,
                        BendStorageSystem bendStorageSystem,
                        BendCalculator bendCalculator,
                        EditingModel editingModel,
                        ExecutionModel executionModel,
                        BendProgramModel bendProgramModel,
                        MachineModel machineModel,
                        ApplicationLimits applicationLimits,
                        LocalSettingsModel localSettingsModel,
                        Provider<BendCalculator> bendCalculatorProvider){

        // Program::new is used whenever the manager needs a fresh program, for example in
        // addNew().
        this.manager = new EntityEditingManager<>(storageSystem, Program::new);
        this.bendStorageSystem = bendStorageSystem;
        this.bendCalculator = bendCalculator;
        this.editingModel = editingModel;
        this.executionModel = executionModel;
        this.bendProgramModel = bendProgramModel;
        this.machineModel = machineModel;
        this.applicationLimits = applicationLimits;
        this.localSettingsModel = localSettingsModel;
        this.bendCalculatorProvider = bendCalculatorProvider;
    }

    /**
     * Needs the resource bundle to be injected first, because the manager's untitled name and
     * duplicate suffix come from it. It binds the shared bendCalculator to the selected bend, so
     * that instance always reflects the UI selection and cannot be set by hand.
     */
    @FXML
    public void initialize(){
        manager.setUntitledName(resources.getString("RunView.Text.UntitledProgram"));
        manager.setDuplicateSuffix(resources.getString("RunView.Text.DuplicateSuffix"));

        manager.registerList(Program::bends);
        // Bidirectional, so selecting a program here or in the execution model moves the other
        // side.
        executionModel.selectedProgramProperty().bindBidirectional(manager.selectedItemProperty());
        // Saving needs a valid edit that is either a new program or differs from the stored one.
        // An unchanged, valid existing program cannot be saved.
        canSave.bind(manager.getLiveEditedItem().validProperty().and(manager.creatingNewProperty().or(manager.liveEditedItemChanged())));

        // bind selected bend
        bendCalculator.bendProperty().bind(executionModel.selectedBendProperty());

        // register the handler
        editingModel.setOnAddBendToProgramRequested(this::addBendToProgram);
    }


    /**
     * Add a new program.
     */
    public void addNew() {
        manager.addNew();
    }

    /**
     * Save the current program.
     */
    public void save() {
        manager.save();
    }

    /**
     * Duplicate the current program.
     */
    public void duplicate() {
        manager.duplicate();
    }

    /**
     * Cancel editing the current program.
     */
    public void cancel() {
        manager.cancel();
    }

    /**
     * Delete the current program.
     */
    public void delete() {
        manager.delete();
    }

    /**
     * Check to see if the current program name is already used.
     * @return true if the current name is used already, false otherwise.
     */
    public boolean isCurrentNameUsed() {
        return manager.isCurrentNameUsed();
    }

    /**
     * Adds a bend to the bend list if it passes validation, otherwise publishes the error flags it triggered.
     */
    public void addBendToProgram(Bend bend){
        // With no program selected the bend is dropped and neither event fires.
        if(manager.getSelectedItem() != null){

            // All three checks always run, so the user sees every failing limit at once and not
            // just the first.
            final boolean bendOutOfTravelLimit = !isBendWithinMachineTravelLimit(bend); // out of travel limit error
            final boolean bendTonnageError = isBendTonnageError(bend);                  // get tonnage error
            final boolean finalBendPositionOutOfRange = isFinalBendPositionOutOfRange(bend);
            final List<AddingBendErrorFlag> errorFlags = new ArrayList<>();

            // in case no error flag has been triggered
            if(!bendOutOfTravelLimit && !bendTonnageError && !finalBendPositionOutOfRange){
                // Goes into the live edited copy, so the program counts as changed and must still
                // be saved.
                programBendsProperty().add(bend); // add the bend to bendlist of selected program
                onNewBendAddedEvent.publish();
            }
            else {
                if(bendOutOfTravelLimit) errorFlags.add(AddingBendErrorFlag.OUT_OF_TRAVEL_LIMIT);
                if(bendTonnageError)  errorFlags.add(AddingBendErrorFlag.TONNAGE_ERROR);
                if(finalBendPositionOutOfRange) errorFlags.add(AddingBendErrorFlag.FINAL_BEND_POS_OUT_RANGE);
                onAddingBendErrorEvent.publish(new Pair<>(bend, errorFlags));
            }
        }
    }

    public void focusRunTab() {
        editingModel.setSelectedTab(EditingModel.SelectedTab.RUN);
    }

    /**
     * Check to see if the start safety clearance, final bend position and clamp position of param bend are within machine travel limit.
     * @param bend to be check.
     * @return true if all these positions of the bend are within machine travel limit, otherwise false.
     */
    private boolean isBendWithinMachineTravelLimit(Bend bend){
        final double machineMaxPosition = machineModel.getMachineTravelLimit().inches().max();
        final double machineMinPosition = machineModel.getMachineTravelLimit().inches().min();

        // Uses a calculator from the provider and not the bendCalculator field. That field's
        // bendProperty is bound in initialize, and JavaFX throws when set() is called on a bound
        // property.
        final BendCalculator calculator = bendCalculatorProvider.get();
        calculator.bendProperty().set(bend);
        // Bounds are inclusive and in inches. With limits 0 to 120, a clamp position of 120 passes
        // and 120.01 fails. This check always uses the calculated final position, even when an
        // override is enabled.
        return ((calculator.startSafetyClearanceProperty().get() >= machineMinPosition) &&
            (calculator.startSafetyClearanceProperty().get() <= machineMaxPosition) &&
            (calculator.calculatedFinalBendPositionProperty().get() >= machineMinPosition) &&
            (calculator.calculatedFinalBendPositionProperty().get() <= machineMaxPosition) &&
            (calculator.clampPositionProperty().get() >= machineMinPosition) &&
            (calculator.clampPositionProperty().get() <= machineMaxPosition));
    }

    /**
     * Same provider pattern as the travel check, for the same reason.
     */
    private boolean isFinalBendPositionOutOfRange(Bend bend){
        final BendCalculator calculator = bendCalculatorProvider.get();
        calculator.bendProperty().set(bend);
        return calculator.finalBendPositionOutLimit().get();
    }

    private boolean isBendTonnageError(Bend bend){
        final BendCalculator calculator = bendCalculatorProvider.get();
        calculator.bendProperty().set(bend);
        return calculator.tonnageErrorProperty().get();
    }

    public UnitValueRange getMachineTravelLimit(){
       return machineModel.getMachineTravelLimit();
    }

    // return the limit for final bend position(overridden)
    public SimpleValueRange getOverriddenFinalBendPositionRange(Bend bend){
        final BendCalculator calculator = bendCalculatorProvider.get();
        calculator.bendProperty().set(bend);
        return calculator.finalBendPositionLimitsProperty().get();
    }
 // ------------------properties in entity editing manager------------------------
    public String getName() {
        return manager.getLiveEditedItem().getName();
    }

    public StringProperty nameProperty() {
        return manager.getLiveEditedItem().nameProperty();
    }

    /**
     * Returns the live edited program's list, not the stored program's.
     */
    public ObservableList<Bend> programBendsProperty(){
        return manager.getLiveEditedItem().bends();
    }

    public ReadOnlyBooleanProperty canSaveProperty() {
        return canSave;
    }

    /**
     * A program that is still being created has not been stored yet, so it cannot be deleted.
     */
    public ReadOnlyBooleanProperty canNotDeleteProperty() {
        return manager.creatingNewProperty();
    }

    public ReadOnlyBooleanProperty liveEditedItemChanged() {
        return manager.liveEditedItemChanged();
    }

    public ListProperty<Program> itemsProperty() {
        return manager.itemsProperty();
    }

    public ObjectProperty<Program> selectedItemProperty() {
        return manager.selectedItemProperty();
    }

    // ------------------properties in bend storage system---------------------------
    public ObservableList<Bend> allBendsProperty(){
        return bendStorageSystem.items();
    }

    // ------------------------properties in execution-model--------------
    public IntegerProperty selectedBendIndexProperty() { return executionModel.selectedBendIndexProperty(); }

    // bindings of bend calculator
    public ReadOnlyDoubleProperty startSafetyClearanceProperty(){return bendCalculator.startSafetyClearanceProperty();}

    public ReadOnlyDoubleProperty clampPositionProperty(){return bendCalculator.clampPositionProperty();}

    /**
     * Builds a new binding on each call. It follows the overridden position while the override is
     * enabled, and the calculated one otherwise.
     */
    public NumberBinding finalBendPositionProperty() {return Bindings.when(bendCalculator.overriddeFinalBendPositionEnabledProperty())
                                                        .then(bendCalculator.overriddenFinalBendPositionProperty())
                                                        .otherwise(bendCalculator.calculatedFinalBendPositionProperty());};

    //-------is the program running or not-------------------
    public ReadOnlyBooleanProperty programRunningProperty(){return bendProgramModel.programRunningProperty();}

    //------- if the virtual OSK mode is always on------------
    public boolean isOskAlwaysOn(){return localSettingsModel.virtualInputModeProperty().get() == VirtualInputManager.Mode.ALWAYS;}

    public double tonnageErrorThreshold(){ return applicationLimits.tonnageErrorThreshold();}

    //------other method------------
    public boolean isProgramRunning(){return programRunningProperty().get();}

    //----------events---------
    public Event<Pair<Bend, List<AddingBendErrorFlag>>> onAddingBendErrorEvent() { return onAddingBendErrorEvent; }
    public Event<Bend> onNewBendAddedEvent() { return onNewBendAddedEvent; }
}
