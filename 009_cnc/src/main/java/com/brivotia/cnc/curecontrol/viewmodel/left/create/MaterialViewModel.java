/*
 * Backs the material editor using an EntityEditingManager over material storage, which holds the
 * list, selection and live edited item; the public actions forward to that manager. The live
 * item's specific heat capacity and density properties are exposed for binding, and their allowed
 * ranges come from ApplicationLimits. initialize sets the localized untitled name and duplicate
 * suffix, registers the two numeric fields and builds the canSave binding, so it must run after
 * resources are injected.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.create;

import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.entity.Material;
import com.brivotia.cnc.curecontrol.entity.system.EntityEditingManager;
import com.brivotia.cnc.curecontrol.entity.system.MaterialStorageSystem;
import com.brivotia.cnc.curecontrol.external.SimpleValueRange;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class MaterialViewModel implements ViewModel {

    /**
     * Injected by mvvmFX after the constructor, so it is read in initialize rather than in the
     * constructor.
     */
    @InjectResourceBundle
    ResourceBundle resources;
    private final BooleanProperty canSave = new SimpleBooleanProperty();
    private final EntityEditingManager<Material> manager;
    private final ApplicationLimits applicationLimits;
    private final LocalSettingsModel localSettingsModel;

    @Inject
    public MaterialViewModel(MaterialStorageSystem materialStorageSystem, ApplicationLimits applicationLimits, LocalSettingsModel localSettingsModel) {
        // Material::new is passed as the manager's supplier of new Material objects, and each
        // instance of this view model gets its own manager.
        manager = new EntityEditingManager<>(materialStorageSystem, Material::new);
        this.applicationLimits = applicationLimits;
        this.localSettingsModel = localSettingsModel;
    }

    @SuppressWarnings("unused")
    @FXML
    public void initialize() {
        manager.setUntitledName(resources.getString("CreateView.Text.UntitledMaterial"));
        manager.setDuplicateSuffix(resources.getString("CreateView.Text.DuplicateSuffix"));

        // The accessors below expose these same two registered properties from the live edited
        // item.
        manager.registerProperty(Material::specificHeatCapacityJoulePerGramsKelvinProperty);
        manager.registerProperty(Material::densityGramsPerCmCubicProperty);

        // Same rule as the other editors, valid and either new or changed: a valid, unchanged
        // existing material gives false, and changing its density gives true.
        canSave.bind(manager.getLiveEditedItem().validProperty().and(manager.creatingNewProperty().or(manager.liveEditedItemChanged())));
    }

    public void addNew() {
        manager.addNew();
    }

    public void save() {
        manager.save();
    }

    public void duplicate() {
        manager.duplicate();
    }

    public void cancel() {
        manager.cancel();
    }

    public void delete() {
        manager.delete();
    }

    public boolean isCurrentNameUsed() {
        return manager.isCurrentNameUsed();
    }

    /**
     * The public name is shorter than the entity's; the getter behind it carries the
     * joule-per-gram-kelvin unit.
     */
    public DoubleProperty specificHeatCapacityProperty() {
        return manager.getLiveEditedItem().specificHeatCapacityJoulePerGramsKelvinProperty();
    }

    public DoubleProperty densityGramsPerCmCubicProperty() {
        return manager.getLiveEditedItem().densityGramsPerCmCubicProperty();
    }

    public String getName() {
        return manager.getLiveEditedItem().getName();
    }

    public StringProperty nameProperty() {
        return manager.getLiveEditedItem().nameProperty();
    }

    public ReadOnlyBooleanProperty canSaveProperty() {
        return canSave;
    }

    public ReadOnlyBooleanProperty canNotDeleteProperty() {
        return manager.creatingNewProperty();
    }

    /**
     * The ranges come straight from ApplicationLimits on each call, with no caching here.
     */
    public SimpleValueRange specificHeatCapacityLimits() {
        return applicationLimits.materialSpecificHeatCapacityJoulePerGramsKelvinLimits();
    }

    public SimpleValueRange densityLimits() {
        return applicationLimits.materialDensityGramsPerCmCubicLimits();
    }

    public ListProperty<Material> itemsProperty() {
        return manager.itemsProperty();
    }

    public ObjectProperty<Material> selectedItemProperty() {
        return manager.selectedItemProperty();
    }

    /**
     * Checked on each call rather than bound, so a later change of the input mode is seen only on
     * the next call.
     */
    public boolean isOskAlwaysOn() {
        return localSettingsModel.virtualInputModeProperty().get() == VirtualInputManager.Mode.ALWAYS;
    }

    public ReadOnlyBooleanProperty stockProperty() {
        return manager.getLiveEditedItem().stockProperty();
    }
}
