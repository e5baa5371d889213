/*
 * Drives the curing editor panel by binding its FXML controls to CuringViewModel and letting one
 * local editing flag decide which controls show, which buttons work and what EditingModel records.
 * Edit mode starts from addNew, edit, duplicate or focusing the mass, material or powder coat
 * input, and ends only through cancel, a successful save or a confirmed delete. Selection, name,
 * mass, material and powder coat flow both ways between controls and view model. Dialogs go
 * through PopupManager, and info requests go out on NotificationCenter.
 */
package com.brivotia.cnc.curecontrol.view.left.create;

import com.brivotia.cnc.curecontrol.controls.MeasurementTextField;
import com.brivotia.cnc.curecontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.curecontrol.entity.Curing;
import com.brivotia.cnc.curecontrol.entity.Material;
import com.brivotia.cnc.curecontrol.entity.PowderCoat;
import com.brivotia.cnc.curecontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.curecontrol.model.EditingModel;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.util.ui.CureControlPseudoClasses;
import com.brivotia.cnc.curecontrol.view.popup.InfoView;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CuringViewModel;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.time.Duration;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class CuringView implements FxmlView<CuringViewModel> {
    @InjectViewModel
    CuringViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    VBox root;

    @FXML
    StorageEntityComboBox<Curing> comboBoxCuring;

    @FXML
    StorageEntityComboBox<PowderCoat> comboBoxPowderCoat;

    @FXML
    StorageEntityComboBox<Material> comboBoxMaterial;

    @FXML
    TextArea taName;

    @FXML
    MeasurementTextField tfMassGrams;

    @FXML
    MeasurementTextField tfCalculatedCuringTime;

    @FXML
    Button buttonEdit;

    @FXML
    Button buttonDelete;

    @FXML
    Button buttonAddNew;

    @FXML
    Button buttonSave;

    @FXML
    Button buttonDuplicate;

    @FXML
    Button buttonCancel;

    /**
     * fieldsFocused is true while an input holds focus, editing is the panel's edit mode, and
     * cancelSuggested is true when editing with nothing savable.
     */
    private final BooleanProperty fieldsFocused = new SimpleBooleanProperty();
    private final BooleanProperty editing = new SimpleBooleanProperty();
    private final BooleanProperty cancelSuggested = new SimpleBooleanProperty();

    private final PopupManager popupManager;
    private final EditingModel editingModel;
    private final NotificationCenter notificationCenter;

    @Inject
    public CuringView(PopupManager popupManager,
                      EditingModel editingModel,
                      NotificationCenter notificationCenter) {

        this.popupManager = popupManager;
        this.editingModel = editingModel;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        // The curing picker ignores the mouse while editing or with no selection, so the selected
        // item can't be swapped mid-edit.
        comboBoxCuring.mouseTransparentProperty().bind(editing.or(viewModel.selectedItemProperty().isNull()));
        buttonEdit.disableProperty().bind(viewModel.selectedItemProperty().isNull());

        comboBoxPowderCoat.mouseTransparentProperty().bind(viewModel.selectedItemProperty().isNull());
        // With no selection the curing time field shows its override text instead of a number.
        tfCalculatedCuringTime.showOverrideTextProperty().bind(viewModel.selectedItemProperty().isNull());
        // Minutes come from Duration.toMinutes, which drops the remainder, so 2 min 59 s shows as
        // 2.
        tfCalculatedCuringTime.valueProperty().bind(EasyBind.map(viewModel.calculatedCuringTimeProperty(), Duration::toMinutes));

        comboBoxMaterial.mouseTransparentProperty().bind(viewModel.selectedItemProperty().isNull());

        tfMassGrams.mouseTransparentProperty().bind(viewModel.selectedItemProperty().isNull());

        //Bottom Combo Box
        comboBoxCuring.itemsProperty().set(viewModel.itemsProperty());
        // Two-way, so picking an entry sets the view model's selection and a selection made in the
        // view model shows in the picker.
        comboBoxCuring.valueProperty().bindBidirectional(viewModel.selectedItemProperty());
        comboBoxCuring.showStockIconProperty().set(false);

        //Determine if any of the fields is focused, used below to enter edit mode
        fieldsFocused.bind(FxUtil.createCommonFocusedBinding(tfMassGrams, comboBoxMaterial, comboBoxPowderCoat));

        comboBoxMaterial.showStockIconProperty().set(true);
        comboBoxPowderCoat.showColorIconProperty().set(true);

        //make sure can't click combo box pop up when in edit mode, otherwise selected item could be changed while in edit mode
        comboBoxCuring.disableProperty().bind(editing);
        // The picker and the name area take turns: the picker shows when not editing and stays for
        // stock items. Their name area is hidden below, so stock names can't be edited here.
        comboBoxCuring.visibleProperty().bind(editing.not().or(viewModel.stockProperty()));
        buttonEdit.visibleProperty().bind(editing.not());

        taName.setWrapText(true);
        taName.visibleProperty().bind(editing.and(viewModel.selectedItemProperty().isNotNull()).and(viewModel.stockProperty().not()));
        buttonDelete.visibleProperty().bind(editing);
        // Delete stays greyed out for stock items and whenever the view model reports
        // canNotDelete.
        buttonDelete.disableProperty().bind(viewModel.canNotDeleteProperty().or(viewModel.stockProperty()));

        taName.textProperty().bindBidirectional(viewModel.nameProperty());

        //Register the edited entity while edit mode is on, other panels are disabled meanwhile
        EasyBind.subscribe(editing, editing ->
            editingModel.setEditingEntity(editing ? EditingModel.EditingEntity.MATERIAL : null)
        );
        root.disableProperty().bind(EasyBind.map(
            editingModel.editingEntityProperty(),
            entity -> entity != null && entity != EditingModel.EditingEntity.MATERIAL
        ));

        // Focusing an input turns edit mode on, but losing focus never turns it off; only cancel,
        // save and delete do that.
        EasyBind.subscribe(fieldsFocused, focused -> {
            if (focused) {
                editing.set(true);
            }
        });

        //MassGrams
        tfMassGrams.valueProperty().bindBidirectional(viewModel.massGramsProperty());
        //show NAN indicator on field when its value is nan
        tfMassGrams.showOverrideTextProperty().bind(EasyBind.map(tfMassGrams.valueProperty(), FxUtil::isNan));
        // Values entered in the mass field pass through a ClampAndSetValueListener built from the
        // view model's mass limits, which writes its result back with setValue.
        tfMassGrams.setValueListener(new ClampAndSetValueListener(viewModel.massGramsLimits(), tfMassGrams::setValue));

        //PowderCoat
        comboBoxPowderCoat.itemsProperty().set(viewModel.powderCoatItemsProperty());
        // Two one-way subscriptions take the place of a two-way binding, and EasyBind.subscribe
        // runs each one at once with the current value. The echo between them stops because
        // setting a property to the same object fires no change.
        EasyBind.subscribe(viewModel.powderCoatProperty(), comboBoxPowderCoat::setValue);
        EasyBind.subscribe(comboBoxPowderCoat.valueProperty(), viewModel.powderCoatProperty()::set);

        //Material
        comboBoxMaterial.itemsProperty().set(viewModel.materialsItemsProperty());
        EasyBind.subscribe(viewModel.materialProperty(), comboBoxMaterial::setValue);
        EasyBind.subscribe(comboBoxMaterial.valueProperty(), viewModel.materialProperty()::set);

        buttonAddNew.visibleProperty().bind(editing.not());
        buttonCancel.visibleProperty().bind(editing);
        buttonSave.disableProperty().bind(viewModel.canSaveProperty().not());
        // Duplicate needs a selection and is blocked while editing, since duplicate itself opens
        // edit mode.
        buttonDuplicate.disableProperty().bind(editing.or(viewModel.selectedItemProperty().isNull()));

        // Cancel is flagged as the suggested action while in edit mode and the view model reports
        // nothing savable.
        cancelSuggested.bind(editing.and(viewModel.canSaveProperty().not()));

        // These listeners react only to changes, so each highlight follows its flag from the first
        // change after setup onward.
        viewModel.canSaveProperty().addListener((observable, oldValue, newValue) -> {
            buttonSave.pseudoClassStateChanged(CureControlPseudoClasses.HIGHLIGHTED, newValue);
        });

        cancelSuggested.addListener((observable, oldValue, newValue) -> {
            buttonCancel.pseudoClassStateChanged(CureControlPseudoClasses.HIGHLIGHTED, newValue);
        });

        // Edit, name area and delete share the picker's minimum height, keeping the controls that
        // alternate in that spot the same size.
        buttonEdit.minHeightProperty().bind(comboBoxCuring.minHeightProperty());
        taName.minHeightProperty().bind(comboBoxCuring.minHeightProperty());
        buttonDelete.minHeightProperty().bind(comboBoxCuring.minHeightProperty());
    }

    @FXML
    public void addNew() {
        // The view model creates the new item first, and then edit mode opens on it.
        viewModel.addNew();
        editing.set(true);
    }

    /**
     * Enters edit mode. When isOskAlwaysOn() is true it also fires a synthesized single primary
     * click at 0,0 on the name area so the cursor lands there.
     */
    public void edit() {
        editing.set(true);
        if (viewModel.isOskAlwaysOn()) {
            //fire a mouse click into the field so the cursor is positioned in it
            taName.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED,
                0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false,
                false, false, false, false, true, true, false, null));
        }
    }

    @FXML
    public void cancel() {
        // Focus moves to root first so the inputs lose it. If it stayed, fieldsFocused would
        // remain true, and clicking that same field again would not restart edit mode, because the
        // subscription reacts only to a change to true.
        root.requestFocus();
        viewModel.cancel();
        editing.set(false);
    }

    @FXML
    public void save() {
        root.requestFocus();

        // A taken name shows the error dialog and returns early, leaving edit mode on so the user
        // can rename.
        if (viewModel.isCurrentNameUsed()) {
            showNewItemNameTakenDialog();
            return;
        }

        viewModel.save();
        editing.set(false);
    }

    @FXML
    public void duplicate() {
        viewModel.duplicate();
        editing.set(true);
    }

    @FXML
    public void delete() {
        // None of these steps run unless Yes is picked; Cancel, the default button, carries no
        // command. Edit mode is switched off before the view model deletes the item.
        showDeleteConfirmationPopup(() -> {
            root.requestFocus();
            editing.set(false);
            viewModel.delete();
        });
    }

    /**
     * Fills the shared name-taken markdown with item_class from the bundle and shows it as a
     * width-400 error dialog with a single Ok button.
     */
    private void showNewItemNameTakenDialog() {
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withTitle(resources.getString("Popup.MaterialNameTaken.Title"))
            .withDialogType(DialogType.ERROR)
            .withContent(getClass().getResource("/markdown/editing/storage_item_name_taken.md"))
            .withParameter("item_class", resources.getString("Popup.MaterialNameTaken.ClassName"))
            .withButton(resources.getString("Popup.Button.Ok"))
            .withWidth(400)
            .build());
    }

    /**
     * Takes the action to run on Yes, so the caller decides what confirming does.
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
     * Publishes an info request on the notification center; the mouse event argument is not read.
     */
    public void showInsideRadiusInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.MATERIAL_DENSITY);
    }

    public void showMaterialSpringbackInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.CURING_TIME);
    }
}
