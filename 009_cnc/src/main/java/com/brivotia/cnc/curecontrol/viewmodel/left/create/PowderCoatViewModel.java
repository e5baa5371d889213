/*
 * Backs the powder coat editor using an EntityEditingManager over powder coat storage, which
 * supplies the list, selection and live edited item; the actions forward to that manager. The live
 * item's vendor cure time, curing temperature and color are exposed for binding, alongside limits
 * from ApplicationLimits. Temperatures are paired with the machine status model's current unit,
 * which the view can either read once or observe. initialize must run after resource injection,
 * because it sets the localized names, registers the three fields and binds canSave.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.create;

import com.brivotia.cnc.curecontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.entity.PowderCoat;
import com.brivotia.cnc.curecontrol.entity.system.EntityEditingManager;
import com.brivotia.cnc.curecontrol.entity.system.PowderCoatStorageSystem;
import com.brivotia.cnc.curecontrol.external.SimpleValueRange;
import com.brivotia.cnc.curecontrol.external.TemperatureUnitValueRange;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.paint.Color;

import javax.inject.Inject;

public class PowderCoatViewModel implements ViewModel {

    @InjectResourceBundle
    ResourceBundle resources;
    private final BooleanProperty canSave = new SimpleBooleanProperty();
    private final EntityEditingManager<PowderCoat> manager;
    private final ApplicationLimits applicationLimits;
    private final LocalSettingsModel localSettingsModel;
    /**
     * Used only for the temperature unit, and the unit property handed out is this model's own
     * writable one, so a caller that sets it changes it for every user of that model.
     */
    private final MachineStatusModel machineStatusModel;

    @Inject
    public PowderCoatViewModel(ApplicationLimits applicationLimits, PowderCoatStorageSystem powderCoatStorageSystem, LocalSettingsModel localSettingsModel, MachineStatusModel machineStatusModel) {
        this.applicationLimits = applicationLimits;
        // PowderCoat::new is passed as the manager's supplier of new items, and each
        // PowderCoatViewModel gets its own manager.
        manager = new EntityEditingManager<>(powderCoatStorageSystem, PowderCoat::new);
        this.localSettingsModel = localSettingsModel;
        this.machineStatusModel = machineStatusModel;
    }

    @SuppressWarnings("unused")
    @FXML
    public void initialize() {
        manager.setUntitledName(resources.getString("CreateView.Text.UntitledCoat"));
        manager.setDuplicateSuffix(resources.getString("CreateView.Text.DuplicateSuffix"));

        // Registers vendor time, temperature and color, the same three properties that the
        // accessors below expose.
        manager.registerProperty(PowderCoat::vendorProvideTimeToCureMinutesProperty);
        manager.registerProperty(PowderCoat::curingTemperatureProperty);
        manager.registerProperty(PowderCoat::colorProperty);

        // Valid and either new or changed: an existing, valid coat left untouched gives false, and
        // picking a new color then gives true.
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
     * Holds whole minutes, since this is an IntegerProperty; the public name drops the entity's
     * "ToCure" part.
     */
    public IntegerProperty vendorProvideTimeMinutesProperty() {
        return manager.getLiveEditedItem().vendorProvideTimeToCureMinutesProperty();
    }

    public ObjectProperty<TemperatureUnitValue> curingTemperatureProperty() {
        return manager.getLiveEditedItem().curingTemperatureProperty();
    }

    public ObjectProperty<Color> colorProperty() {
        return manager.getLiveEditedItem().colorProperty();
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

    public SimpleValueRange vendorProvideTimeLimits() {
        return applicationLimits.powderCoatVendorTimeMinutesToCureLimits();
    }

    /**
     * Unlike the other limits in this class, temperature limits use TemperatureUnitValueRange
     * instead of SimpleValueRange.
     */
    public TemperatureUnitValueRange curingTemperatureLimits() {
        return applicationLimits.powderCoatCuringTemperatureLimits();
    }

    public ListProperty<PowderCoat> itemsProperty() {
        return manager.itemsProperty();
    }

    public ObjectProperty<PowderCoat> selectedItemProperty() {
        return manager.selectedItemProperty();
    }

    /**
     * A snapshot taken on each call, not an observable value.
     */
    public boolean isOskAlwaysOn() {
        return localSettingsModel.virtualInputModeProperty().get() == VirtualInputManager.Mode.ALWAYS;
    }

    public ReadOnlyBooleanProperty stockProperty() {
        return manager.getLiveEditedItem().stockProperty();
    }

    /**
     * Returns the current value only; bind to currentTemperatureUnitProperty to follow unit
     * changes.
     */
    public TemperatureUnit getCurrentTemperatureUnit() {
        return machineStatusModel.temperatureUnitProperty().get();
    }

    public ObjectProperty<TemperatureUnit> currentTemperatureUnitProperty() {
        return machineStatusModel.temperatureUnitProperty();
    }
}
