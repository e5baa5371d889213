package com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Punch;
import com.brivotia.cnc.bendcontrol.entity.system.EntityEditingManager;
import com.brivotia.cnc.bendcontrol.entity.system.PunchStorageSystem;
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
 * The {@code PunchViewModel} is used to store, in JavaFX properties, the information about the
 * current punch being edited by the user. It also stores information about the available punches in
 * a list to be accessed by the user interface.
 * <p>
 * <em>Presentation Methods:</em>
 * </p>
 * <ul>
 *   <li>{@link #nameProperty()}</li>
 *   <li>{@link #heightInchProperty()}</li>
 *   <li>{@link #stockProperty()}</li>
 *   <li>{@link #itemsProperty()}</li>
 *   <li>{@link #selectedItemProperty()}</li>
 *   <li>{@link #canSaveProperty()}</li>
 *   <li>{@link #canNotDeleteProperty()}</li>
 *   <li>{@link #punchHeightLimits()}</li>
 *   <li>{@link #tonnageCapacityLimits()}</li>
 *   <li>{@link #isOskAlwaysOn()}</li>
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
 * @see ApplicationLimits
 * @see PunchStorageSystem
 * @see PunchView
 */
public class PunchViewModel implements ViewModel {

    /**
     * Injected by mvvmfx after construction and before initialize(). Reading it any earlier finds
     * null.
     */
    @InjectResourceBundle
    ResourceBundle resources;

    private final BooleanProperty canSave = new SimpleBooleanProperty();
    private final EntityEditingManager<Punch> manager;

    private final ApplicationLimits applicationLimits;
    private final LocalSettingsModel localSettingsModel;

    /**
     * Limits come first here, unlike the die and material constructors. The factory's argument
     * order follows this signature.
     */
    @Inject
    public PunchViewModel(ApplicationLimits applicationLimits, PunchStorageSystem punchStorageSystem,
            LocalSettingsModel localSettingsModel) {
        this.applicationLimits = applicationLimits;

        // Punch::new supplies the blank punch instances the manager creates.
        this.manager = new EntityEditingManager<>(punchStorageSystem, Punch::new);

        this.localSettingsModel = localSettingsModel;
    }

    @FXML
    public void initialize() {

        // A missing bundle key throws MissingResourceException and leaves the manager without
        // registrations or the canSave binding.
        manager.setUntitledName(resources.getString("PunchDieMaterialView.Text.UntitledPunch"));
        manager.setDuplicateSuffix(resources.getString("PunchDieMaterialView.Text.DuplicateSuffix"));

        // Height is the only punch field registered with the manager.
        manager.registerProperty(Punch::heightInchProperty);

        // The save button is enabled for a valid live punch that is either new or edited. For
        // example, an untouched existing punch stays unsavable. The binding holds the live item
        // returned here.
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

    public DoubleProperty heightInchProperty() {
        return manager.getLiveEditedItem().heightInchProperty();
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
     * Same property as creatingNew, so delete is disabled until a new punch has been stored.
     */
    public ReadOnlyBooleanProperty canNotDeleteProperty() {
        return manager.creatingNewProperty();
    }

    public SimpleValueRange punchHeightLimits() {
        return applicationLimits.punchHeightLimits().inches();
    }

    public SimpleValueRange tonnageCapacityLimits() {
        return applicationLimits.tonnageCapacityLimits().inches();
    }

    public ListProperty<Punch> itemsProperty() {
        return manager.itemsProperty();
    }

    public ObjectProperty<Punch> selectedItemProperty() {
        return manager.selectedItemProperty();
    }

    /**
     * A single read of the current setting with no listener attached, so a mode change shows only
     * on the next call.
     */
    public boolean isOskAlwaysOn() {
        return localSettingsModel.virtualInputModeProperty().get() == VirtualInputManager.Mode.ALWAYS;
    }

    public ReadOnlyBooleanProperty stockProperty() {
        return manager.getLiveEditedItem().stockProperty();
    }
}
