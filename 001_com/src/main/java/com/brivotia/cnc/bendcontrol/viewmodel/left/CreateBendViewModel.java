package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Die;
import com.brivotia.cnc.bendcontrol.entity.Material;
import com.brivotia.cnc.bendcontrol.entity.Punch;
import com.brivotia.cnc.bendcontrol.entity.system.BendCalculator;
import com.brivotia.cnc.bendcontrol.entity.system.BendStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.DieStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.EntityEditingManager;
import com.brivotia.cnc.bendcontrol.entity.system.MaterialStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.PunchStorageSystem;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.external.UnitValueRange;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.MapProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;

import javax.inject.Inject;

/**
 * ViewModel for creating, editing, and saving bends.
 */
public class CreateBendViewModel implements ViewModel {

	/**
	 * mvvmFX injects this after construction, so it can be read from initialize() onward but never
	 * from the constructor.
	 */
	@InjectResourceBundle
	ResourceBundle resources;

	/**
	 * Reads false until initialize() binds it. Once bound it cannot be set directly, which is why
	 * callers only get it through canSaveProperty() as read-only.
	 */
	private final BooleanProperty canSave = new SimpleBooleanProperty();

	private final EntityEditingManager<Bend> manager;

	private final BendCalculator bendCalculator;
	private final PunchStorageSystem punchStorageSystem;
	private final DieStorageSystem dieStorageSystem;
	private final MaterialStorageSystem materialStorageSystem;
	private final ApplicationLimits applicationLimits;
	private final CoordinateSystemNamesModel coordinateSystemNamesModel;
	private final EditingModel editingModel;
	private final MachineModel machineModel;
	private final LocalSettingsModel localSettingsModel;
	private final MachineJogModel machineJogModel;

	@Inject
	public CreateBendViewModel(BendStorageSystem bendStorageSystem, BendCalculator bendCalculator,
                               PunchStorageSystem punchStorageSystem, DieStorageSystem dieStorageSystem,
                               MaterialStorageSystem materialStorageSystem, ApplicationLimits applicationLimits,
                               CoordinateSystemNamesModel coordinateSystemNamesModel,
							   EditingModel editingModel, MachineModel machineModel, LocalSettingsModel localSettingsModel,
							   MachineJogModel machineJogModel) {
		// The manager holds the stored list, the selection and the live edited copy. Bend::new is
		// how it makes fresh bends for addNew and defaults.
		this.manager = new EntityEditingManager<>(bendStorageSystem, Bend::new);
		this.bendCalculator = bendCalculator;
		this.punchStorageSystem = punchStorageSystem;
		this.dieStorageSystem = dieStorageSystem;
		this.materialStorageSystem = materialStorageSystem;
		this.applicationLimits = applicationLimits;
		this.coordinateSystemNamesModel = coordinateSystemNamesModel;
		this.editingModel = editingModel;
		this.machineModel = machineModel;
		this.localSettingsModel = localSettingsModel;
		this.machineJogModel = machineJogModel;
	}

	/**
	 * Initializer for the ViewModel.
	 * <p>
	 * Registers all properties of a Bend to watch for changes and determine if the ViewModel is dirty.
	 * Binds the canSave property to determine if any changes must be saved.
	 * </p>
	 */
	@FXML
	public void initialize() {
		// Settings for the EntityEditingManager
		manager.setUntitledName(resources.getString("CreateBendView.Text.UntitledBend"));
		// Both strings come from the resource bundle, so this setup has to stay in initialize()
		// rather than move to the constructor.
		manager.setDuplicateSuffix(resources.getString("CreateBendView.Text.DuplicateSuffix"));

		// Register all bend properties to the manager
		manager.registerProperty(Bend::materialThicknessProperty);
		// Change tracking covers only the properties registered here. A Bend property left off
		// this list would not mark the bend as changed, so canSave would not react to it.
		manager.registerProperty(Bend::desiredBendAngleProperty);
		manager.registerProperty(Bend::angleCompensationProperty);
		manager.registerProperty(Bend::angleCompensationReversedProperty);
		manager.registerProperty(Bend::punchToMaterialClearanceProperty);
		manager.registerProperty(Bend::additionalRetractAfterBendProperty);
		manager.registerProperty(Bend::bendWidthProperty);
		manager.registerProperty(Bend::backGaugeRefEdgeStopProperty);
		manager.registerProperty(Bend::backGaugeRefEdgeStopEnabledProperty);
		manager.registerProperty(Bend::backGaugeXPositionProperty);
		manager.registerProperty(Bend::backGaugeRPositionProperty);
		manager.registerProperty(Bend::backGaugeJogSpeedProperty);
		manager.registerProperty(Bend::overrideFinalBendPositionEnabledProperty);
		manager.registerProperty(Bend::overriddenFinalBendPositionProperty);
		manager.registerProperty(Bend::notesProperty);
		manager.registerProperty(Bend::xAxisNotesProperty);
		manager.registerProperty(Bend::rAxisNotesProperty);
		manager.registerProperty(Bend::punchProperty);
		manager.registerProperty(Bend::dieProperty);
		manager.registerProperty(Bend::materialProperty);

		// The bend can be saved when the item is valid and there has been an edit,
		// or we are creating a new bend.
		canSave.bind(manager.getLiveEditedItem().validProperty()
				.and(manager.creatingNewProperty().or(manager.liveEditedItemChanged())));

		// This must follow the canSave binding and come before the edit handler, so the calculator
		// is attached before any edit request can arrive.
		initCalculatedProperties();
		// Registered last, so a bend sent here from elsewhere is only selected once the manager
		// settings, tracking and calculator are in place.
		editingModel.setOnEditBendRequested(this::editBend);
	}

	private void initCalculatedProperties() {
		// The calculator is pointed at the live edited item once, here. All the calculated values
		// and limit flags below are derived from that one object as it is edited.
		bendCalculator.bendProperty().set(manager.getLiveEditedItem());
	}

	/**
	 * Sets the live edited item to a new default bend.
	 */
	public void addNew() {
		manager.addNew();
	}

	/**
	 * Saves the current edited bend.
	 */
	public void save() {
		manager.save();
	}

	/**
	 * Requests the manager to duplicate the current bend.
	 */
	public void duplicate() {
		manager.duplicate();
	}

	/**
	 * Reverts the live edited item to match the selectd item, unless no items are selected.
	 */
	public void cancel() {
		manager.cancel();
	}

	/**
	 * Requests the manager to delete the current selected bend.
	 */
	public void delete() {
		manager.delete();
	}

	/**
	 * Resets the current editing bend to its default values.
	 */
	public void reset() {
		manager.setFromDefaults();
	}


	/**
	 * Send the selected Bend to the program page to start adding bends.
	 */
	public void loadIntoProgram() {
		// This sends the selected item, not the live edited copy, so edits that have not been
		// saved are not passed to the program.
		editingModel.requestAddBendToProgram(manager.getSelectedItem());
	}


	private void editBend(Bend bend) {
		// Selecting the bend in the manager is what loads it into the editor when another page
		// asks for it.
		manager.setSelectedItem(bend);
	}

	/**
	 * @return True if the current name is already in use by another bend, false otherwise.
	 */
	public boolean isCurrentNameUsed() {
		return manager.isCurrentNameUsed();
	}

	/**
	 * @return True if any aspect of the editing bend has changed.
	 */
	public ReadOnlyBooleanProperty liveEditedItemChanged() {
		return manager.liveEditedItemChanged();
	}

	/**
	 * @return The name of the current editing bend.
	 */
	public String getName() {
		return manager.getLiveEditedItem().getName();
	}

	/**
	 * @return An observable for the current editing bend's name.
	 */
	public StringProperty nameProperty() {
		return manager.getLiveEditedItem().nameProperty();
	}

	/**
	 * These accessors call getLiveEditedItem() on every call instead of caching the property, so a
	 * binding gets whichever item the manager holds at that moment.
	 */
	public ObjectProperty<Punch> punchProperty(){return  manager.getLiveEditedItem().punchProperty();};

	public ObjectProperty<Die> dieProperty(){return  manager.getLiveEditedItem().dieProperty();};

	public ObjectProperty<Material> materialProperty(){ return  manager.getLiveEditedItem().materialProperty();};

	public DoubleProperty materialThicknessProperty(){return  manager.getLiveEditedItem().materialThicknessProperty();};

	public BooleanProperty angleCompensationReversedProperty(){ return manager.getLiveEditedItem().angleCompensationReversedProperty();};

	public DoubleProperty angleCompensationProperty(){ return manager.getLiveEditedItem().angleCompensationProperty();};

	public DoubleProperty punchToMaterialClearanceProperty(){ return manager.getLiveEditedItem().punchToMaterialClearanceProperty();};

	public DoubleProperty additionalRetractAfterBendProperty(){return manager.getLiveEditedItem().additionalRetractAfterBendProperty();};

	public DoubleProperty bendWidthProperty(){return manager.getLiveEditedItem().bendWidthProperty();};

	public DoubleProperty desiredBendAngleProperty(){return manager.getLiveEditedItem().desiredBendAngleProperty();};

	// back gauge controls
	public BooleanProperty backGaugeEnabledProperty(){ return  manager.getLiveEditedItem().backGaugeRefEdgeStopEnabledProperty();}

	public BooleanProperty overrideFinalBendPositionEnabledProperty(){ return  manager.getLiveEditedItem().overrideFinalBendPositionEnabledProperty();};

	public DoubleProperty overriddenFinalBendPositionProperty(){ return  manager.getLiveEditedItem().overriddenFinalBendPositionProperty();};

	public void resetOverriddenFinalBendPosition(){
		// This copies the current calculated value once rather than binding to it. Later changes
		// to the calculated position do not carry into the override.
		overriddenFinalBendPositionProperty().set(finalBendPositionProperty().get());
	}

	public ObjectProperty<GrblCoordinateSystem> backgaugeRefEdgeStopProperty(){return manager.getLiveEditedItem().backGaugeRefEdgeStopProperty();}

	public DoubleProperty backGaugeXPositionProperty(){return manager.getLiveEditedItem().backGaugeXPositionProperty();}

	public DoubleProperty backGaugeRPositionProperty(){return manager.getLiveEditedItem().backGaugeRPositionProperty();}

	public DoubleProperty backGaugeJogSpeedProperty(){return manager.getLiveEditedItem().backGaugeJogSpeedProperty();}

	/**
	 * @return True if the current editing bend should be saved, false otherwise.
	 */
	public ReadOnlyBooleanProperty canSaveProperty() {
		return canSave;
	}

	/**
	 * @return True if the selected bend can not be deleted, false otherwise.
	 */
	public ReadOnlyBooleanProperty canNotDeleteProperty() {
		// Delete is disabled exactly while the manager is creating a new bend.
		return manager.creatingNewProperty();
	}

	/**
	 * Get limits on material thickness for user inputs.
	 */
	public SimpleValueRange materialThicknessLimits(){return applicationLimits.materialThicknessLimits().inches();}

	/**
	 * Get limits on punch to material clearance for user inputs.
	 */
	public SimpleValueRange punchToMaterialClearanceLimits(){return applicationLimits.punchToMaterialClearanceLimits().inches();}

	/**
	 * Get limits on bend width for user inputs.
	 */
	public SimpleValueRange bendWidthLimits(){return applicationLimits.bendWidthLimits().inches();}

	/**
	 * Get limits on additional retract after bend for user inputs.
	 */
	public SimpleValueRange additionalRetractAfterBendLimits(){return applicationLimits.additionalRetractAfterBendLimits().inches();}

	/**
	 * Get limits on desired bend angle for user inputs.
	 */
	public SimpleValueRange desiredBendAngleLimits(){return applicationLimits.desiredBendAngleLimits();}

	/**
	 * These limits come from the calculator and depend on the bend being edited, so they are
	 * exposed as a property the view can watch.
	 */
	public ReadOnlyObjectProperty<SimpleValueRange> finalBendPositionOverrideLimitsProperty(){return bendCalculator.finalBendPositionLimitsProperty();};

	/**
	 * This returns a one-time snapshot of the same limits; it does not follow later recalculation.
	 */
	public SimpleValueRange finalBendPositionOverrideLimits(){return bendCalculator.finalBendPositionLimitsProperty().get();};
	/**
	 * Get limits on angle compensation for user inputs.
	 */
	public SimpleValueRange angleCompensationLimits(){return applicationLimits.angleCompensationLimits();}

	/**
	 * Get thresholds for various bend tonnage errors and warnings.
	 */
	public double mediumTonnage(){return applicationLimits.mediumTonnage();}
	/**
	 * The thresholds are read from the application limits on each call; none are stored here.
	 */
	public double highTonnage(){return applicationLimits.highTonnage();}
	public double tonnageWarningThreshold(){return applicationLimits.tonnageWarningThreshold();}
	public double tonnageErrorThreshold(){return applicationLimits.tonnageErrorThreshold();}
	public double punchToMaterialClearanceWarningThreshold(){return applicationLimits.punchToMaterialClearanceWarningThreshold();}

	/**
	 * Get the available punches.
	 */
	public ObservableList<Punch> punchesProperty(){return punchStorageSystem.items();}; //Gets a property that can be added as a list to a combobox in the FXML

	/**
	 * Get the available dies.
	 */
	public ObservableList<Die> diesProperty(){return dieStorageSystem.items();};

	/**
	 * Get the available materials.
	 */
	public ObservableList<Material> materialsProperty(){return materialStorageSystem.items();};

	/**
	 * Get the available bend entities.
	 */
	public ListProperty<Bend> itemsProperty(){return manager.itemsProperty();};

	/**
	 * Changing the selection goes through the manager, the same path edit requests from other
	 * pages use.
	 */
	public ObjectProperty<Bend> selectedItemProperty() { return manager.selectedItemProperty(); }

	/**
	 * Get the names of coordinate systems.
	 */
	public MapProperty<GrblCoordinateSystem, String> coordinateSystemNamesProperty(){return coordinateSystemNamesModel.storageProperty();};

	/**
	 * Get the calculated bend parameters.
	 */
	public ReadOnlyDoubleProperty startSafetyClearanceProperty(){return bendCalculator.startSafetyClearanceProperty();};

	/**
	 * The calculated values are read-only; they change only when the live edited bend changes.
	 */
	public ReadOnlyDoubleProperty clampPositionProperty(){return bendCalculator.clampPositionProperty();};

	/**
	 * This is always the calculated position, even while an override is enabled; the override is
	 * in overriddenFinalBendPositionProperty().
	 */
	public ReadOnlyDoubleProperty finalBendPositionProperty(){return bendCalculator.calculatedFinalBendPositionProperty();};

	public ReadOnlyDoubleProperty retractAfterBendProperty(){return bendCalculator.retractAfterBendProperty();};

	public ReadOnlyDoubleProperty totalBendStrokeProperty(){return bendCalculator.totalBendStrokeProperty();};

	public ReadOnlyDoubleProperty overriddenTotalBendStrokeProperty(){return bendCalculator.overriddenTotalBendStrokeProperty();};

	public ReadOnlyDoubleProperty bendTonnageProperty(){return bendCalculator.bendTonnageProperty();};

	public ReadOnlyDoubleProperty predictedInsideBendRadiusProperty(){return bendCalculator.predictedInsideBendRadiusProperty();};

	public StringProperty xAxisNotesProperty(){return manager.getLiveEditedItem().xAxisNotesProperty();}

	public StringProperty rAxisNotesProperty(){return manager.getLiveEditedItem().rAxisNotesProperty();}

	public StringProperty notesProperty(){return manager.getLiveEditedItem().notesProperty();}

	/**
	 * The travel range comes from the machine model, not from the application limits used for the
	 * other inputs.
	 */
	public UnitValueRange getMachineValidRange(){
		return machineModel.getMachineTravelLimit();
	}

	/**
	 * These error and warning flags are worked out by the calculator against the live edited bend.
	 */
	public ReadOnlyBooleanProperty upperTravelLimitExceededProperty(){return bendCalculator.upperLimitExceededErrorProperty();};

	public ReadOnlyBooleanProperty lowerTravelLimitExceededProperty(){return bendCalculator.lowerLimitExceededErrorProperty();};

	public ReadOnlyBooleanProperty finalBendPositionOutLimitProperty(){return bendCalculator.finalBendPositionOutLimit();};

	public ReadOnlyBooleanProperty punchToMaterialClearanceWarningProperty(){return bendCalculator.punchToMaterialClearanceWarningProperty();};
	public ReadOnlyBooleanProperty tonnageWarningProperty(){return bendCalculator.tonnageWarningProperty();};
	public ReadOnlyBooleanProperty tonnageErrorProperty(){return bendCalculator.tonnageErrorProperty();};

	/**
	 * Determines if the on-screen keyboard should be permanently displayed at all times.
	 * @return True to display the on-screen keyboard always.
	 */
	public boolean isOskAlwaysOn(){
		// The setting is checked at call time and a plain boolean is returned, so a later mode
		// change is not picked up.
		return localSettingsModel.virtualInputModeProperty().get() == VirtualInputManager.Mode.ALWAYS;
	}



}
