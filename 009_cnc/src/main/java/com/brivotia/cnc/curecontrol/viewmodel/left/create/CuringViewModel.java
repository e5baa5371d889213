/*
 * Backs the curing editor by wrapping an EntityEditingManager over curing storage and exposing the
 * live edited item's properties, the item list and selection, and save, cancel, duplicate and
 * delete actions that forward to the manager. Material and powder coat lists come from their own
 * storage systems, so the view can offer them as choices for a curing. The calculator's curing
 * property follows the selection, and its computed duration is passed through for display.
 * initialize must run after the resource bundle is injected and before the view relies on
 * canSaveProperty, because the naming, registration and bindings are set up there.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.create;

import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.entity.Curing;
import com.brivotia.cnc.curecontrol.entity.Material;
import com.brivotia.cnc.curecontrol.entity.PowderCoat;
import com.brivotia.cnc.curecontrol.entity.system.CureControlCalculator;
import com.brivotia.cnc.curecontrol.entity.system.CuringStorageSystem;
import com.brivotia.cnc.curecontrol.entity.system.EntityEditingManager;
import com.brivotia.cnc.curecontrol.entity.system.MaterialStorageSystem;
import com.brivotia.cnc.curecontrol.entity.system.PowderCoatStorageSystem;
import com.brivotia.cnc.curecontrol.external.SimpleValueRange;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.time.Duration;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class CuringViewModel implements ViewModel {

    /**
     * mvvmFX fills this in after construction, so it is still null inside the constructor, which
     * is why the localized names are read in initialize.
     */
    @InjectResourceBundle
    ResourceBundle resources;
    /**
     * Private writable backing for canSaveProperty; callers get only the read-only view, and its
     * value comes solely from the binding made in initialize.
     */
    private final BooleanProperty canSave = new SimpleBooleanProperty();
    private final EntityEditingManager<Curing> manager;
    private final LocalSettingsModel localSettingsModel;
    private final ApplicationLimits applicationLimits;
    private final MaterialStorageSystem materialStorageSystem;
    private final PowderCoatStorageSystem powderCoatStorageSystem;
    private final CureControlCalculator calculator;

    @Inject
    public CuringViewModel(CuringStorageSystem curingStorageSystem,
                           LocalSettingsModel localSettingsModel, ApplicationLimits applicationLimits, MaterialStorageSystem materialStorageSystem, PowderCoatStorageSystem powderCoatStorageSystem, CureControlCalculator calculator) {
        // Each CuringViewModel builds its own manager here over the injected curing storage, with
        // Curing::new passed as its supplier of new items.
        manager = new EntityEditingManager<>(curingStorageSystem, Curing::new);
        this.localSettingsModel = localSettingsModel;
        this.applicationLimits = applicationLimits;
        this.materialStorageSystem = materialStorageSystem;
        this.powderCoatStorageSystem = powderCoatStorageSystem;
        this.calculator = calculator;
    }

    @SuppressWarnings("unused")
    @FXML
    public void initialize() {
        manager.setUntitledName(resources.getString("CreateView.Text.UntitledCuring"));
        manager.setDuplicateSuffix(resources.getString("CreateView.Text.DuplicateSuffix"));

        // Powder coat, material and mass are registered with the manager, and the same three
        // fields are exposed below from the live edited item.
        manager.registerProperty(Curing::powderCoatProperty);
        manager.registerProperty(Curing::materialProperty);
        manager.registerProperty(Curing::massGramsProperty);
        // After this bind, the calculator's curing property follows the selection and can no
        // longer be set directly, since JavaFX rejects set on a bound property.
        calculator.curingProperty().bind(manager.selectedItemProperty());

        // True only when the live item is valid and is either new or changed; for example, valid,
        // not new and unchanged gives false, and then editing the mass gives true. The binding
        // captures the live item object returned at this moment.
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

    public String getName() {
        return manager.getLiveEditedItem().getName();
    }

    public StringProperty nameProperty() {
        return manager.getLiveEditedItem().nameProperty();
    }

    public DoubleProperty massGramsProperty() {
        return manager.getLiveEditedItem().massGramsProperty();
    }

    public ObjectProperty<PowderCoat> powderCoatProperty() {
        return manager.getLiveEditedItem().powderCoatProperty();
    }

    public ObjectProperty<Material> materialProperty() {
        return manager.getLiveEditedItem().materialProperty();
    }

    public ReadOnlyObjectProperty<Duration> calculatedCuringTimeProperty() {
        return calculator.curingTimeDurationProperty();
    }

    public ReadOnlyBooleanProperty canSaveProperty() {
        return canSave;
    }

    /**
     * Reuses the creating-new flag, so delete is blocked exactly while a new item is being
     * created.
     */
    public ReadOnlyBooleanProperty canNotDeleteProperty() {
        return manager.creatingNewProperty();
    }

    public SimpleValueRange massGramsLimits() {
        return applicationLimits.curingMassGramsLimits();
    }

    public ListProperty<Curing> itemsProperty() {
        return manager.itemsProperty();
    }

    public ObjectProperty<Curing> selectedItemProperty() {
        return manager.selectedItemProperty();
    }

    /**
     * Reads the setting once per call, so the result does not update by itself when the input mode
     * changes later.
     */
    public boolean isOskAlwaysOn() {
        return localSettingsModel.virtualInputModeProperty().get() == VirtualInputManager.Mode.ALWAYS;
    }

    public ReadOnlyBooleanProperty stockProperty() {
        return manager.getLiveEditedItem().stockProperty();
    }

    public ObservableList<PowderCoat> powderCoatItemsProperty() {
        return powderCoatStorageSystem.items();
    }

    public ObservableList<Material> materialsItemsProperty() {
        return materialStorageSystem.items();
    }
}
