/*
 * Drives the material editor panel by binding its FXML controls to MaterialViewModel and letting
 * one editing flag decide which controls show, which buttons work and what EditingModel records.
 * Edit mode starts from addNew, edit, duplicate or focusing the heat capacity or density field,
 * and ends only through cancel, a successful save or a confirmed delete. While it is on,
 * EditingModel holds MATERIAL. This panel's root is disabled whenever EditingModel holds some
 * other entity.
 */
package com.brivotia.cnc.curecontrol.view.left.create;

import com.brivotia.cnc.curecontrol.controls.MeasurementTextField;
import com.brivotia.cnc.curecontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.curecontrol.entity.Material;
import com.brivotia.cnc.curecontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.curecontrol.model.EditingModel;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.util.ui.CureControlPseudoClasses;
import com.brivotia.cnc.curecontrol.view.popup.InfoView;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.MaterialViewModel;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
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

import javax.inject.Inject;

/**
 * Panel
 */
public class MaterialView implements FxmlView<MaterialViewModel> {
    @InjectViewModel
    MaterialViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;
    @FXML
    VBox panelEmpty;

    @FXML
    VBox root;

    @FXML
    StorageEntityComboBox<Material> comboBox;

    @FXML
    TextArea taName;

    @FXML
    MeasurementTextField tfSpecificHeatCapacity;
    @FXML
    MeasurementTextField tfDensity;

    @FXML
    Button buttonEdit;

    @FXML
    Button buttonDelete;

    @FXML
    Button buttonAddNew;

    @FXML
    Button buttonCancel;

    @FXML
    Button buttonSave;
    @FXML
    Button buttonDuplicate;

    /**
     * fieldsFocused is true while either input holds focus, editing is the edit mode, and
     * cancelSuggested is true when editing with nothing savable.
     */
    private final BooleanProperty fieldsFocused = new SimpleBooleanProperty();
    private final BooleanProperty editing = new SimpleBooleanProperty();
    private final BooleanProperty cancelSuggested = new SimpleBooleanProperty();

    private final PopupManager popupManager;
    private final EditingModel editingModel;
    private final NotificationCenter notificationCenter;

    @Inject
    public MaterialView(PopupManager popupManager,
                        EditingModel editingModel,
                        NotificationCenter notificationCenter) {

        this.popupManager = popupManager;
        this.editingModel = editingModel;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        // The empty placeholder shows only while no material is selected.
        panelEmpty.visibleProperty().bind(viewModel.selectedItemProperty().isNull());

        //Bottom Combo Box
        comboBox.itemsProperty().set(viewModel.itemsProperty());
        // Two-way, so the picker and the view model's selection always agree.
        comboBox.valueProperty().bindBidirectional(viewModel.selectedItemProperty());
        comboBox.showStockIconProperty().set(false);

        //Determine if any of the fields is focused, used below to enter edit mode
        fieldsFocused.bind(FxUtil.createCommonFocusedBinding(tfSpecificHeatCapacity, tfDensity));

        comboBox.showStockIconProperty().set(true);

        //make sure can't click combo box pop up when in edit mode, otherwise selected item could be changed while in edit mode
        comboBox.disableProperty().bind(editing);
        // The picker shows when not editing and stays for stock items. Their name area is hidden
        // below, so stock names can't be edited here.
        comboBox.visibleProperty().bind(editing.not().or(viewModel.stockProperty()));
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
        // A null entity means no one is editing and MATERIAL is this panel's own edit, so only
        // some other entity disables the root.
        root.disableProperty().bind(EasyBind.map(
            editingModel.editingEntityProperty(),
            entity -> entity != null && entity != EditingModel.EditingEntity.MATERIAL
        ));

        // Focusing either input turns edit mode on, and losing focus never turns it off.
        EasyBind.subscribe(fieldsFocused, focused -> {
            if (focused) {
                editing.set(true);
            }
        });

        //Specific Heat Capacity
        tfSpecificHeatCapacity.valueProperty().bindBidirectional(viewModel.specificHeatCapacityProperty());
        //show NAN indicator on field when its value is nan
        tfSpecificHeatCapacity.showOverrideTextProperty().bind(EasyBind.map(tfSpecificHeatCapacity.valueProperty(), FxUtil::isNan));
        // Values entered pass through a ClampAndSetValueListener built from the view model's
        // limits, which writes its result back with setValue; density below works the same way.
        tfSpecificHeatCapacity.setValueListener(new ClampAndSetValueListener(viewModel.specificHeatCapacityLimits(), tfSpecificHeatCapacity::setValue));


        //Density
        tfDensity.valueProperty().bindBidirectional(viewModel.densityGramsPerCmCubicProperty());
        //show NAN indicator on field when its value is nan
        tfDensity.showOverrideTextProperty().bind(EasyBind.map(tfDensity.valueProperty(), FxUtil::isNan));
        tfDensity.setValueListener(new ClampAndSetValueListener(viewModel.densityLimits(), tfDensity::setValue));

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

        // Edit, name area and delete keep the picker's minimum height, so the controls that
        // alternate in that spot match in size.
        buttonEdit.minHeightProperty().bind(comboBox.minHeightProperty());
        taName.minHeightProperty().bind(comboBox.minHeightProperty());
        buttonDelete.minHeightProperty().bind(comboBox.minHeightProperty());
    }

    @FXML
    public void addNew() {
        viewModel.addNew();
        // The view model creates the new item first, and then edit mode opens on it.
        editing.set(true);
    }

    @FXML
    public void edit() {
        editing.set(true);
        // When isOskAlwaysOn() is true, a synthesized single primary click at 0,0 is fired on the
        // name area so the cursor lands there.
        if (viewModel.isOskAlwaysOn()) {
            //fire a mouse click into the field so the cursor is positioned in it
            taName.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED,
                0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false,
                false, false, false, false, true, true, false, null));
        }
    }

    @FXML
    public void cancel() {
        // Focus leaves the inputs first. Otherwise fieldsFocused would stay true, and clicking
        // that same field again would not restart edit mode.
        root.requestFocus();
        viewModel.cancel();
        editing.set(false);
    }

    @FXML
    public void save() {
        root.requestFocus();

        // A taken name shows the error dialog and returns early, so edit mode stays on for a
        // rename.
        if (viewModel.isCurrentNameUsed()) {
            showNewItemNameTakenDialog();
            return;
        }

        viewModel.save();
        editing.set(false);
    }

    @FXML
    public void delete() {
        // These steps run only if Yes is picked; Cancel, the default button, has no command.
        showDeleteConfirmationPopup(() -> {
            root.requestFocus();
            editing.set(false);
            viewModel.delete();
        });
    }

    @FXML
    public void duplicate() {
        viewModel.duplicate();
        editing.set(true);
    }

    /**
     * Shows the shared name-taken markdown with item_class filled from the bundle, as a width-350
     * error dialog with one Ok button.
     */
    private void showNewItemNameTakenDialog() {
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withTitle(resources.getString("Popup.DieNameTaken.Title"))
            .withDialogType(DialogType.ERROR)
            .withContent(getClass().getResource("/markdown/editing/storage_item_name_taken.md"))
            .withParameter("item_class", resources.getString("Popup.DieNameTaken.ClassName"))
            .withButton(resources.getString("Popup.Button.Ok"))
            .withWidth(350)
            .build());
    }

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
    public void showSpecificHeatCapacityInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.MATERIAL_SPECIFIC_HEAT_CAPACITY);
    }

    public void showDensityInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.MATERIAL_DENSITY);
    }
}
