package com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Material;
import com.brivotia.cnc.bendcontrol.entity.system.EntityEditingManager;
import com.brivotia.cnc.bendcontrol.entity.system.MaterialStorageSystem;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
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

/**
 * The {@code MaterialViewModel} is used to store, in JavaFX properties, the information about the
 * current material being edited by the user. It also stores information about the available material
 * in a list to be accessed by the user interface.
 * <p>
 * <em>Presentation Methods:</em>
 * </p>
 * <ul>
 *   <li>{@link #nameProperty()}</li>
 *   <li>{@link #insideRadiusProperty()}</li>
 *   <li>{@link #tensileStrengthProperty()}</li>
 *   <li>{@link #materialSpringBackProperty()}</li>
 *   <li>{@link #itemsProperty()}</li>
 *   <li>{@link #selectedItemProperty()}</li>
 *   <li>{@link #stockProperty()}</li>
 *   <li>{@link #canSaveProperty()}</li>
 *   <li>{@link #canNotDeleteProperty()}</li>
 *   <li>{@link #isOskAlwaysOn()}</li>
 *   <li>{@link #materialSpringBackLimits()}</li>
 * </ul>
 * <p>
 * <em>Intention Methods:</em>
 * </p>
 * <ul>
 *   <li>{@link #addNew()}</li>
 *   <li>{@link #save()}</li>
 *   <li>{@link #duplicate()}</li>
 *   <li>{@link #cancel()}</li>
 *   <li>{@link #delete()}</li>
 * </ul>
 *
 * @see de.saxsys.mvvmfx.ViewModel
 * @see javax.inject.Inject
 * @see LocalSettingsModel
 * @see MaterialStorageSystem
 * @see ApplicationLimits
 * @see MaterialView
 */
public class MaterialViewModel implements ViewModel {

    /**
     * mvvmfx injects this before initialize(). It is null during construction, so no bundle lookup
     * may move into the constructor.
     */
    @InjectResourceBundle
    ResourceBundle resources;

    private final BooleanProperty canSave = new SimpleBooleanProperty();
    /**
     * Holds the material list, the selection and the live edited copy that all getters below read
     * from.
     */
    private final EntityEditingManager<Material> manager;

    private final LocalSettingsModel localSettingsModel;
    private final ApplicationLimits applicationLimits;

    @Inject
    public MaterialViewModel(MaterialStorageSystem materialStorageModel, LocalSettingsModel localSettingsModel,
            ApplicationLimits applicationLimits) {

        // Create an entity editing manager for the material.
        this.manager = new EntityEditingManager<>(materialStorageModel, Material::new);

        this.localSettingsModel = localSettingsModel;
        this.applicationLimits = applicationLimits;
    }

    @FXML
    public void initialize() {

        // A missing bundle key throws MissingResourceException, and none of the registrations or
        // the canSave binding below happen.
        manager.setUntitledName(resources.getString("PunchDieMaterialView.Text.UntitledMaterial"));
        manager.setDuplicateSuffix(resources.getString("PunchDieMaterialView.Text.DuplicateSuffix"));

        // Register properties that can be edited.
        manager.registerProperty(Material::materialTensileStrengthPsiProperty);
        // Material registers three fields, more than die or punch. Each getter below returns the
        // live copy's property for one of them.
        manager.registerProperty(Material::insideRadiusRuleOfThumbProperty);
        manager.registerProperty(Material::materialSpringBackProperty);

        // Saving is enabled only for a valid live item that is new or has changed. An existing
        // material left untouched cannot be saved. The binding holds the live item returned at
        // this point.
        canSave.bind(manager.getLiveEditedItem().validProperty()
                .and(manager.creatingNewProperty().or(manager.liveEditedItemChanged())));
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

    public DoubleProperty insideRadiusProperty() {
        return manager.getLiveEditedItem().insideRadiusRuleOfThumbProperty();
    }

    public DoubleProperty tensileStrengthProperty() {
        return manager.getLiveEditedItem().materialTensileStrengthPsiProperty();
    }

    public DoubleProperty materialSpringBackProperty() {
        return manager.getLiveEditedItem().materialSpringBackProperty();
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

    /**
     * Mirrors creatingNewProperty, so a material that has not been stored yet cannot be deleted.
     */
    public ReadOnlyBooleanProperty canNotDeleteProperty() {
        return manager.creatingNewProperty();
    }

    public ListProperty<Material> itemsProperty() {
        return manager.itemsProperty();
    }

    public ObjectProperty<Material> selectedItemProperty() {
        return manager.selectedItemProperty();
    }

    /**
     * This is a one-time read of the current mode, not a binding. Callers must call it again to
     * see a change.
     */
    public boolean isOskAlwaysOn() {
        return localSettingsModel.virtualInputModeProperty().get() == VirtualInputManager.Mode.ALWAYS;
    }

    public SimpleValueRange materialSpringBackLimits() {
        // Returned as is, unlike the die and punch limits, which go through inches().
        return applicationLimits.materialSpringBackLimits();
    }

    public ReadOnlyBooleanProperty stockProperty() {
        return manager.getLiveEditedItem().stockProperty();
    }
}
