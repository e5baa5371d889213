package com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.entity.Die;
import com.brivotia.cnc.bendcontrol.entity.system.DieStorageSystem;
import com.brivotia.cnc.bendcontrol.entity.system.EntityEditingManager;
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
 * The {@code DieViewModel} is used to store, in JavaFX properties, the information about the current
 * die being edited by the user. It also stores information about the available die in a list to
 * be accessed by the user interface.
 * <p>
 * <em>Presentation Methods:</em>
 * </p>
 * <ul>
 *   <li>{@link #nameProperty()}</li>
 *   <li>{@link #dieHeightProperty()}</li>
 *   <li>{@link #vDieOpeningProperty()}</li>
 *   <li>{@link #itemsProperty()}</li>
 *   <li>{@link #selectedItemProperty()}</li>
 *   <li>{@link #stockProperty()}</li>
 *   <li>{@link #canSaveProperty()}</li>
 *   <li>{@link #canNotDeleteProperty()}</li>
 *   <li>{@link #dieHeightLimits()}</li>
 *   <li>{@link #vDieOpeningLimits()}</li>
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
 * @see DieStorageSystem
 * @see LocalSettingsModel
 * @see ApplicationLimits
 * @see DieView
 */
public class DieViewModel implements ViewModel {

    /**
     * mvvmfx fills this in before initialize() runs. It is still null inside the constructor,
     * which is why the bundle lookups live in initialize().
     */
    @InjectResourceBundle
    ResourceBundle resources;

    private final BooleanProperty canSave = new SimpleBooleanProperty();
    /**
     * Holds the die list, the selection and a live edited copy of the die. Every property getter
     * below reads through it.
     */
    private final EntityEditingManager<Die> manager;

    private final ApplicationLimits applicationLimits;
    private final LocalSettingsModel localSettingsModel;

    @Inject
    public DieViewModel(DieStorageSystem dieStorageSystem, ApplicationLimits applicationLimits,
            LocalSettingsModel localSettingsModel) {

        // Die::new is the supplier the manager is given for creating blank die instances.
        this.manager = new EntityEditingManager<>(dieStorageSystem, Die::new);

        this.applicationLimits = applicationLimits;
        this.localSettingsModel = localSettingsModel;
    }

    @FXML
    public void initialize() {

        // Both texts come from the shared bundle. A missing key throws MissingResourceException
        // and aborts initialize().
        manager.setUntitledName(resources.getString("PunchDieMaterialView.Text.UntitledDie"));
        manager.setDuplicateSuffix(resources.getString("PunchDieMaterialView.Text.DuplicateSuffix"));

        // Registers the die fields the manager tracks while editing. The punch and material view
        // models register their own sets.
        manager.registerProperty(Die::heightInchProperty);
        manager.registerProperty(Die::vdieOpeningInchProperty);

        // Saving needs a valid live item that is either new or changed. For example, an unchanged
        // new die can be saved, but an unchanged existing die cannot. The binding captures the
        // live item as it is at this moment.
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

    public DoubleProperty dieHeightProperty() {
        return manager.getLiveEditedItem().heightInchProperty();
    }

    public DoubleProperty vDieOpeningProperty() {
        return manager.getLiveEditedItem().vdieOpeningInchProperty();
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
     * This is exactly creatingNewProperty, so delete is blocked while a new die is being created.
     */
    public ReadOnlyBooleanProperty canNotDeleteProperty() {
        return manager.creatingNewProperty();
    }

    /**
     * Limits are converted with inches() to match the inch-valued height and opening properties.
     */
    public SimpleValueRange vDieOpeningLimits() {
        return applicationLimits.vDieOpeningLimits().inches();
    }

    public SimpleValueRange dieHeightLimits() {
        return applicationLimits.dieHeightLimits().inches();
    }

    public SimpleValueRange tonnageCapacityLimits() {
        return applicationLimits.tonnageCapacityLimits().inches();
    }

    public ListProperty<Die> itemsProperty() {
        return manager.itemsProperty();
    }

    public ObjectProperty<Die> selectedItemProperty() {
        return manager.selectedItemProperty();
    }

    /**
     * The setting is read once per call and not observed, so a later mode change is only seen on
     * the next call.
     */
    public boolean isOskAlwaysOn() {
        return localSettingsModel.virtualInputModeProperty().get() == VirtualInputManager.Mode.ALWAYS;
    }

    public ReadOnlyBooleanProperty stockProperty() {
        return manager.getLiveEditedItem().stockProperty();
    }
}
