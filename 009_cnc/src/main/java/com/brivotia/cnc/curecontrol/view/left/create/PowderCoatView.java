/*
 * Runs the powder coat editor panel by wiring its FXML controls to PowderCoatViewModel through
 * bindings, listeners and EasyBind subscriptions. A local editing flag decides which controls are
 * visible, enabled or clickable. The add, duplicate, edit and color actions turn editing on, and
 * so does focusing a measurement field. A cancel, a successful save or a confirmed delete turns it
 * off. While editing, the flag claims POWDER_COAT in the shared EditingModel, and the panel's root
 * is disabled whenever EditingModel names another entity. Save conflicts and deletions go through
 * PopupManager dialogs, and the vendor time info goes out through NotificationCenter.
 */
package com.brivotia.cnc.curecontrol.view.left.create;

import com.brivotia.cnc.curecontrol.controls.MeasurementTextField;
import com.brivotia.cnc.curecontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.curecontrol.controls.colorchooser.ColorChooser;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.entity.PowderCoat;
import com.brivotia.cnc.curecontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.curecontrol.model.EditingModel;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.util.ui.CureControlPseudoClasses;
import com.brivotia.cnc.curecontrol.view.popup.InfoView;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.PowderCoatViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

import javax.inject.Inject;

/**
 * Powder coat view controller.
 */
public class PowderCoatView implements FxmlView<PowderCoatViewModel> {

    /**
     * The view model.
     */
    @InjectViewModel
    PowderCoatViewModel viewModel;

    /**
     * The resource bundle.
     */
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML VBox panelEmpty;
    @FXML VBox panelColorPaletteSelector;
    @FXML VBox root;
    @FXML StorageEntityComboBox<PowderCoat> comboBox;
    @FXML TextArea taName;
    @FXML MeasurementTextField tfVendorProvideTime;
    @FXML MeasurementTextField tfCuringTemperature;
    @FXML Button buttonEdit;
    @FXML Button buttonEditColor;
    @FXML Circle circleColor;
    @FXML Button buttonDelete;
    @FXML Button buttonSave;
    @FXML Button buttonDuplicate;
    @FXML Button buttonAddNew;
    @FXML Button buttonCancel;
    @FXML ColorChooser colorChooser;

    /**
     * True while either measurement field holds focus; each change to true switches the view into
     * editing.
     */
    private final BooleanProperty fieldsFocused = new SimpleBooleanProperty();

    /**
     * Local editing state that most visibility and disable bindings in initialize depend on; it is
     * mirrored into EditingModel.
     */
    private final BooleanProperty editing = new SimpleBooleanProperty();
    /**
     * True while editing with nothing savable; drives the highlight on the cancel button.
     */
    private final BooleanProperty cancelSuggested = new SimpleBooleanProperty();

    private final PopupManager popupManager;
    private final EditingModel editingModel;
    private final NotificationCenter notificationCenter;

    /**
     * Null until the color popup is first shown; closing the popup does not reset it.
     */
    private Popup colorPaletteSelectorPopup;

    /**
     * Constructs a new Powder coat view controller.
     *
     * @param popupManager popup manager
     * @param editingModel editing model
     * @param notificationCenter notification center
     */
    @Inject
    public PowderCoatView(PopupManager popupManager, EditingModel editingModel, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.editingModel = editingModel;
        this.notificationCenter = notificationCenter;
    }

    /**
     * Runs after FXML and view-model injection, because every binding here refers to injected
     * controls or to the injected view model.
     */
    @FXML
    public void initialize() {
        // With no selection, or during an edit, the combo box ignores the mouse, so the selection
        // cannot change under an edit in progress.
        comboBox.mouseTransparentProperty().bind(editing.or(viewModel.selectedItemProperty().isNull()));
        buttonEdit.disableProperty().bind(viewModel.selectedItemProperty().isNull());
        tfVendorProvideTime.mouseTransparentProperty().bind(viewModel.selectedItemProperty().isNull());
        tfCuringTemperature.mouseTransparentProperty().bind(viewModel.selectedItemProperty().isNull());
        buttonEditColor.disableProperty().bind(viewModel.selectedItemProperty().isNull());

        // bind items and value property of combo box
        comboBox.itemsProperty().set(viewModel.itemsProperty());
        // Bidirectional: choosing in the box selects in the view model, and a selection made in
        // the view model shows in the box.
        comboBox.valueProperty().bindBidirectional(viewModel.selectedItemProperty());
        comboBox.showStockIconProperty().set(false);
        fieldsFocused.bind(FxUtil.createCommonFocusedBinding(tfVendorProvideTime, tfCuringTemperature));
        comboBox.disableProperty().bind(editing);
        // While editing, the combo box stays visible only for a stock item; for a non-stock item
        // the name text area bound below takes its place.
        comboBox.visibleProperty().bind(editing.not().or(viewModel.stockProperty()));
        buttonEdit.visibleProperty().bind(editing.not());

        taName.setWrapText(true);
        // The name is editable only for an existing selection that is not stock, so stock item
        // names stay read-only.
        taName.visibleProperty().bind(editing.and(viewModel.selectedItemProperty().isNotNull()).and(viewModel.stockProperty().not()));
        buttonDelete.visibleProperty().bind(editing);
        // Delete is blocked for stock items and whenever the view model reports it cannot delete.
        buttonDelete.disableProperty().bind(viewModel.canNotDeleteProperty().or(viewModel.stockProperty()));

        taName.textProperty().bindBidirectional(viewModel.nameProperty());
        // True claims POWDER_COAT in EditingModel, and false clears the claim to null.
        EasyBind.subscribe(editing, editing -> editingModel.setEditingEntity(editing ? EditingModel.EditingEntity.POWDER_COAT : null));
        // The panel stays enabled when no entity or POWDER_COAT is being edited, and is disabled
        // for any other entity.
        root.disableProperty().bind(EasyBind.map(editingModel.editingEntityProperty(),
                entity -> entity != null && entity != EditingModel.EditingEntity.POWDER_COAT));

        // Focusing either field starts editing, but losing focus does not stop it; only cancel, a
        // successful save or delete do.
        EasyBind.subscribe(fieldsFocused, focused -> {
            if (focused) {
                editing.set(true);
            }
        });

        tfVendorProvideTime.valueProperty().bindBidirectional(viewModel.vendorProvideTimeMinutesProperty());
        // Shows the override text whenever the minutes value satisfies FxUtil.isIntegerMax.
        tfVendorProvideTime.showOverrideTextProperty().bind(EasyBind.map(tfVendorProvideTime.valueProperty(), FxUtil::isIntegerMax));
        // Typed values are clamped to the view model's vendor time limits before being set back on
        // the field.
        tfVendorProvideTime.setValueListener(new ClampAndSetValueListener(viewModel.vendorProvideTimeLimits(), tfVendorProvideTime::setValue));

        circleColor.fillProperty().bind(viewModel.colorProperty());

        // Keeps the chooser selection on the model color; a null color is skipped, so the chooser
        // keeps its last selection.
        EasyBind.subscribe(viewModel.colorProperty(), color -> {
            if (color != null)
                colorChooser.setSelectionColor(color);
        });

        // Model-to-field half of a two-way link: only the number is copied, because the unit label
        // is bound separately below.
        EasyBind.subscribe(viewModel.curingTemperatureProperty(), t -> {
            if (t != null)
                tfCuringTemperature.setValue(t.getValue());
        });

        // Field-to-model half: the number is wrapped with the view model's current unit, and null
        // field values are ignored.
        tfCuringTemperature.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null)
                viewModel.curingTemperatureProperty().set(new TemperatureUnitValue(((Number) newValue).doubleValue(), viewModel.getCurrentTemperatureUnit()));
        });
        tfCuringTemperature.unitTextProperty().bind(EasyBind.map(viewModel.currentTemperatureUnitProperty(), TemperatureUnit::shorthand));
        tfCuringTemperature.showOverrideTextProperty().bind(EasyBind.map(tfCuringTemperature.valueProperty(), FxUtil::isNan));
        // The limits are converted to the unit that is current when initialize runs.
        tfCuringTemperature.setValueListener(new ClampAndSetValueListener(viewModel.curingTemperatureLimits().forUnit(viewModel.getCurrentTemperatureUnit()), tfCuringTemperature::setValue));

        buttonAddNew.visibleProperty().bind(editing.not());
        buttonCancel.visibleProperty().bind(editing);
        buttonSave.disableProperty().bind(viewModel.canSaveProperty().not());
        // Duplicate needs a selection and is unavailable while editing.
        buttonDuplicate.disableProperty().bind(editing.or(viewModel.selectedItemProperty().isNull()));

        // For example, editing with canSave false makes this true, which highlights Cancel instead
        // of Save.
        cancelSuggested.bind(editing.and(viewModel.canSaveProperty().not()));
        viewModel.canSaveProperty().addListener(((observable, oldValue, newValue) ->
                buttonSave.pseudoClassStateChanged(CureControlPseudoClasses.HIGHLIGHTED, newValue)));
        cancelSuggested.addListener(((observable, oldValue, newValue) ->
                buttonCancel.pseudoClassStateChanged(CureControlPseudoClasses.HIGHLIGHTED, newValue)));

        buttonEdit.minHeightProperty().bind(comboBox.minHeightProperty());
        taName.minHeightProperty().bind(comboBox.minHeightProperty());
        buttonDelete.minHeightProperty().bind(comboBox.minHeightProperty());

        colorChooser.sliderVisibleProperty().set(false);
        colorChooser.opacityControlVisibleProperty().set(false);

        // Only proceed events commit the chosen color and close the popup; other events leave the
        // model color untouched.
        colorChooser.addColorChooserObserver((e) -> {
            if (e.isProceed()) {
                viewModel.colorProperty().set(e.getColorChooser().getColor());
                closeColorPaletteSelectorPopup();
            }
        });
    }

    /**
     * Opening the popup starts editing; the chooser is cleared and then preset to the current
     * model color.
     */
    @FXML private void showColorPaletteSelectorPopup() {
        colorPaletteSelectorPopup = popupManager.showPopup(new CustomPopup(panelColorPaletteSelector, true));
        editing.set(true);
        colorChooser.clearSelection();
        colorChooser.setColor(viewModel.colorProperty().get());
    }

    /**
     * Guards against a close request before any popup has been shown.
     */
    @FXML private void closeColorPaletteSelectorPopup() {
        if (colorPaletteSelectorPopup != null)
            colorPaletteSelectorPopup.close();
    }

    /**
     * Adds a new powder coat.
     */
    @FXML public void addNew() {
        // The view model creates the item first, so the editing bindings see it as the selection.
        viewModel.addNew();
        editing.set(true);
    }

    /**
     * Edits the selected powder coat.
     */
    public void edit() {
        editing.set(true);
        // If isOskAlwaysOn is true, a synthetic primary single click is fired on taName, so its
        // click handlers run as they would after a real tap.
        if (viewModel.isOskAlwaysOn()) {
            taName.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, false, false, false, true, true, false, null));
        }
    }

    /**
     * Cancels adding a new powder coat or editing the currently selected item.
     */
    @FXML public void cancel() {
        // Moving focus to the root makes fieldsFocused drop, so focusing a field later raises it
        // again and restarts editing.
        root.requestFocus();
        viewModel.cancel();
        editing.set(false);
    }

    /**
     * Saves the added or edited powder coat.
     */
    @FXML public void save() {
        root.requestFocus();
        // On a name clash only the error dialog appears; nothing is saved, and the view stays in
        // editing mode.
        if (viewModel.isCurrentNameUsed()) {
            showNewItemNameTakenDialog();
        } else {
            viewModel.save();
            editing.set(false);
        }
    }

    /**
     * Deletes the currently selected powder coat.
     */
    @FXML public void delete() {
        // Runs only when Yes is chosen; Cancel leaves both the item and the editing state
        // unchanged.
        showDeleteConfirmationPopup(() -> {
            root.requestFocus();
            editing.set(false);
            viewModel.delete();
        });
    }

    /**
     * Duplicates the selected powder coat.
     */
    @FXML public void duplicate() {
        // The copy is created in the view model before editing starts, so it can be renamed before
        // saving.
        viewModel.duplicate();
        editing.set(true);
    }

    /**
     * The dialog title and class name come from the PunchNameTaken keys, and the class name fills
     * the markdown's item_class parameter.
     */
    private void showNewItemNameTakenDialog() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.PunchNameTaken.Title"))
                .withDialogType(DialogType.ERROR)
                .withContent(getClass().getResource("/markdown/editing/storage_item_name_taken.md"))
                .withParameter("item_class", resources.getString("Popup.PunchNameTaken.ClassName"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(350)
                .build());
    }

    /**
     * The command is bound to Yes, and Cancel is the default button, so dismissing the dialog runs
     * nothing.
     */
    private void showDeleteConfirmationPopup(Runnable command) {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.DeleteConfirmation.Title"))
                .withDialogType(DialogType.CONFIRMATION)
                .withContent(getClass().getResource("/markdown/editing/confirm_deletion_with_removal.md"))
                .withButton(resources.getString("Popup.Button.Yes"), command)
                .withDefaultButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(350)
                .build());
    }

    /**
     * Shows the info view.
     * @param mouseEvent event
     */
    public void showVendorProvideTimeInfo(MouseEvent mouseEvent) {
        // Publishes on InfoView's show-info topic with the vendor provide time entry, leaving the
        // display to the topic's subscribers.
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.POWDER_COAT_VENDOR_PROVIDE_TIME);
    }
}
