/*
 * Drives the material panel: the material combo box, the name area and three measurement fields
 * are bound to MaterialViewModel, and a local editing flag switches the panel between browsing and
 * editing. Edit, add, duplicate and gaining focus in any measurement field raise the flag. Cancel,
 * save and a confirmed delete lower it. Each change is mirrored into the shared EditingModel as
 * MATERIAL or null, and the root is disabled while any other entity is named there. The inside
 * radius is converted between the view model's fraction and the field's percentage. Name clashes
 * and deletions go through PopupManager dialogs.
 */
package com.brivotia.cnc.bendcontrol.view.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.controls.MeasurementTextField;
import com.brivotia.cnc.bendcontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.bendcontrol.entity.Material;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.MaterialViewModel;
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
    MeasurementTextField tfMaterialTensileStrength;
    @FXML
    MeasurementTextField tfInsideRadius;
    @FXML
    MeasurementTextField tfMaterialSpringBack;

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
     * Combined focus of the three measurement fields; only its change to true is used, to start
     * editing.
     */
    private final BooleanProperty fieldsFocused = new SimpleBooleanProperty();
    /**
     * Mode flag read by most bindings in initialize; each change is written into EditingModel.
     */
    private final BooleanProperty editing = new SimpleBooleanProperty();
    /**
     * True while editing with nothing that can be saved; used only to highlight Cancel.
     */
    private final BooleanProperty cancelSuggested = new SimpleBooleanProperty();

    private final PopupManager popupManager;
    private final EditingModel editingModel;
    private final NotificationCenter notificationCenter;

    @Inject
    public MaterialView(PopupManager popupManager, EditingModel editingModel, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.editingModel = editingModel;
        this.notificationCenter = notificationCenter;
    }

    /**
     * Runs after the FXML nodes and the view model are injected; the bindings made here last as
     * long as the view.
     */
    @FXML
    public void initialize() {

        // The placeholder shows only while no material is selected.
        panelEmpty.visibleProperty().bind(viewModel.selectedItemProperty().isNull());
        comboBox.itemsProperty().set(viewModel.itemsProperty());
        // The selection is shared both ways with the view model, and stock icons are turned off
        // for material entries.
        comboBox.valueProperty().bindBidirectional(viewModel.selectedItemProperty());
        comboBox.showStockIconProperty().set(false);

        fieldsFocused.bind(FxUtil.createCommonFocusedBinding(
                tfMaterialTensileStrength,
                tfInsideRadius,
                tfMaterialSpringBack));

        // While editing, the combo box is locked, and it stays visible only for a stock item,
        // whose name cannot be edited.
        comboBox.disableProperty().bind(editing);
        comboBox.visibleProperty().bind(editing.not().or(viewModel.stockProperty()));
        buttonEdit.visibleProperty().bind(editing.not());
        taName.setWrapText(true);
        // The editable name appears only while editing a selected material that is not stock.
        taName.visibleProperty().bind(editing.and(viewModel.selectedItemProperty().isNotNull()).and(viewModel.stockProperty().not()));
        buttonDelete.visibleProperty().bind(editing);
        // Delete shows only while editing and is disabled for stock items or when the view model
        // forbids deletion.
        buttonDelete.disableProperty().bind(viewModel.canNotDeleteProperty().or(viewModel.stockProperty()));
        taName.textProperty().bindBidirectional(viewModel.nameProperty());

        // Writes MATERIAL on start and null on end, so ending an edit here clears the shared
        // entity for every observer of EditingModel.
        EasyBind.subscribe(editing, editing -> editingModel.setEditingEntity(editing ? EditingModel.EditingEntity.MATERIAL : null));

        // Locks this panel while another entity is being edited; null or MATERIAL leaves it
        // enabled.
        root.disableProperty().bind(EasyBind.map(editingModel.editingEntityProperty(), entity -> entity != null && entity != EditingModel.EditingEntity.MATERIAL));

        // Only gaining focus matters, so leaving a field keeps editing on.
        EasyBind.subscribe(fieldsFocused, focused -> {
            if (focused) {
                editing.set(true);
            }
        });

        // A NaN tensile strength shows the override text. Typed values have no limit listener:
        // they go straight to the field's setter and, through the two-way binding, to the view
        // model.
        tfMaterialTensileStrength.valueProperty().bindBidirectional(viewModel.tensileStrengthProperty());
        tfMaterialTensileStrength.showOverrideTextProperty().bind(EasyBind.map(tfMaterialTensileStrength.valueProperty(), FxUtil::isNan));
        tfMaterialTensileStrength.setValueListener(tfMaterialTensileStrength::setValue);

        // The field shows the radius as a percentage; the view model stores it as a fraction
        tfInsideRadius.valueProperty().bind(viewModel.insideRadiusProperty().multiply(100));
        tfInsideRadius.showOverrideTextProperty().bind(EasyBind.map(tfInsideRadius.valueProperty(), FxUtil::isNan));
        // The binding runs one way, from view model to field, so typed values come back only
        // through this listener. Typing 7 stores 0.07, and the binding then shows 0.07 × 100 = 7.
        // A stored 0.05 shows as 5, and NaN stays NaN.
        tfInsideRadius.setValueListener(val -> viewModel.insideRadiusProperty().set(val / 100.0));

        // Springback uses the two-way binding and passes typed values through a
        // ClampAndSetValueListener built from the view model's limits.
        tfMaterialSpringBack.valueProperty().bindBidirectional(viewModel.materialSpringBackProperty());
        tfMaterialSpringBack.showOverrideTextProperty().bind(EasyBind.map(tfMaterialSpringBack.valueProperty(), FxUtil::isNan));
        tfMaterialSpringBack.setValueListener(new ClampAndSetValueListener(viewModel.materialSpringBackLimits(), tfMaterialSpringBack::setValue));

        buttonAddNew.visibleProperty().bind(editing.not());
        buttonCancel.visibleProperty().bind(editing);
        buttonSave.disableProperty().bind(viewModel.canSaveProperty().not());

        // Duplicating needs a selected item and is blocked during an edit.
        buttonDuplicate.disableProperty().bind(editing.or(viewModel.selectedItemProperty().isNull()));

        cancelSuggested.bind(editing.and(viewModel.canSaveProperty().not()));

        // These listeners react only to changes, so a button's highlight at setup is whatever it
        // starts with.
        viewModel.canSaveProperty().addListener((observable, oldValue, newValue) ->
                buttonSave.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, newValue));
        cancelSuggested.addListener((observable, oldValue, newValue) ->
                buttonCancel.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, newValue));

        // Edit, the name area and Delete follow the combo box's minimum height, so the row keeps
        // its height as they swap with editing.
        buttonEdit.minHeightProperty().bind(comboBox.minHeightProperty());
        taName.minHeightProperty().bind(comboBox.minHeightProperty());
        buttonDelete.minHeightProperty().bind(comboBox.minHeightProperty());

    }

    /**
     * The view model creates the item first, then editing opens for it.
     */
    @FXML
    public void addNew() {
        viewModel.addNew();
        editing.set(true);
    }

    /**
     * When isOskAlwaysOn is true, a synthetic single primary click is fired at taName, so its
     * click handlers run as if it had been tapped.
     */
    public void edit() {
        editing.set(true);
        if (viewModel.isOskAlwaysOn()) {
            taName.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false, false, false, false, false, true, true, false, null));
        }
    }

    /**
     * Focus moves to root first, so fieldsFocused drops and a later tap on a field can restart
     * editing. The view model then reverts the item, and the mode ends.
     */
    @FXML
    public void cancel() {
        root.requestFocus();
        viewModel.cancel();
        editing.set(false);
    }

    /**
     * If the name is already taken, an error dialog opens and the method returns with editing
     * still on. Nothing is saved, and the user can rename.
     */
    @FXML
    public void save() {
        root.requestFocus();
        if (viewModel.isCurrentNameUsed()) {
            showNewItemNameTakenDialog();
            return;
        }
        viewModel.save();
        editing.set(false);
    }

    /**
     * The view model makes the copy, then editing opens on it.
     */
    @FXML
    public void duplicate() {
        viewModel.duplicate();
        editing.set(true);
    }

    /**
     * The deletion runs only from the dialog's Yes button. It ends editing, which clears
     * EditingModel, before the view model deletes.
     */
    @FXML
    public void delete() {
        showDeleteConfirmationPopup(() -> {
            root.requestFocus();
            editing.set(false);
            viewModel.delete();
        });
    }

    /**
     * Error dialog from the shared name-taken markdown with the material class label; it is wider
     * than the delete dialog.
     */
    private void showNewItemNameTakenDialog() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.MaterialNameTaken.Title"))
                .withDialogType(DialogType.ERROR)
                .withContent(getClass().getResource("/markdown/editing/storage_item_name_taken.md"))
                .withParameter("item_class", resources.getString("Popup.MaterialNameTaken.ClassName"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(400)
                .build()
        );
    }

    /**
     * The item name is read when the dialog is built. Yes runs the command, and Cancel, the
     * default button, runs nothing.
     */
    private void showDeleteConfirmationPopup(Runnable command) {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.DeleteConfirmation.Title"))
                .withDialogType(DialogType.CONFIRMATION)
                .withContent(getClass().getResource("/markdown/editing/confirm_deletion_with_removal.md"))
                .withParameter("item_name", viewModel.getName())
                .withParameter("parent_type", resources.getString("Popup.DeleteConfirmation.Label.Bend"))
                .withButton(resources.getString("Popup.Button.Yes"), command)
                .withDefaultButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(350)
                .build()
        );
    }

    /**
     * Asks the info view, through the notification center, to show the inside bend radius help.
     */
    public void showInsideRadiusInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.INSIDE_BEND_RADIUS_PERCENTAGE);
    }

    /**
     * Publishes the springback help request the same way.
     */
    public void showMaterialSpringbackInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.MATERIAL_SPRINGBACK);
    }

}
