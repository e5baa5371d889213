/*
 * Drives the die panel: it ties the die combo box, the name area and two measurement fields to
 * DieViewModel, and switches the panel between browsing and editing with the local editing flag.
 * Edit, add, duplicate and gaining focus in either measurement field raise that flag. Cancel, save
 * and a confirmed delete lower it. Each change of the flag is copied into the shared EditingModel
 * as DIE or null, and the root is disabled while that model names any other entity. Name clashes
 * and deletions go through PopupManager dialogs, and the info handlers publish through
 * NotificationCenter.
 */
package com.brivotia.cnc.bendcontrol.view.left.punchdiematerial;

import com.brivotia.cnc.bendcontrol.controls.MeasurementTextField;
import com.brivotia.cnc.bendcontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.bendcontrol.entity.Die;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.DieViewModel;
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

public class DieView implements FxmlView<DieViewModel> {

    @InjectViewModel
    DieViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    VBox panelEmpty;
    @FXML
    VBox root;
    @FXML
    StorageEntityComboBox<Die> comboBox;
    @FXML
    TextArea taName;

    @FXML
    MeasurementTextField tfDieHeight;
    @FXML
    MeasurementTextField tfVDieOpening;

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
     * Combined focus of the two measurement fields, built in initialize through FxUtil; only its
     * change to true is used, to start editing.
     */
    private final BooleanProperty fieldsFocused = new SimpleBooleanProperty();
    /**
     * Mode flag of the panel: most visibility and disable bindings in initialize read it, and
     * every change is written into EditingModel.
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
    public DieView(PopupManager popupManager, EditingModel editingModel, NotificationCenter notificationCenter) {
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

        // The placeholder panel shows only while no die is selected.
        panelEmpty.visibleProperty().bind(viewModel.selectedItemProperty().isNull());
        // The combo box shares the view model's item list, and the selection flows both ways
        // through the bidirectional binding.
        comboBox.itemsProperty().set(viewModel.itemsProperty());
        comboBox.valueProperty().bindBidirectional(viewModel.selectedItemProperty());

        fieldsFocused.bind(FxUtil.createCommonFocusedBinding(
                tfDieHeight,
                tfVDieOpening));

        // While editing, the combo box is locked, and it stays visible only for stock items. For
        // example, editing a stock die keeps the combo visible but disabled, and taName stays
        // hidden.
        comboBox.disableProperty().bind(editing);
        comboBox.visibleProperty().bind(editing.not().or(viewModel.stockProperty()));
        buttonEdit.visibleProperty().bind(editing.not());
        taName.setWrapText(true);
        // The editable name appears only while editing a selected item that is not stock.
        taName.visibleProperty().bind(editing.and(viewModel.selectedItemProperty().isNotNull()).and(viewModel.stockProperty().not()));
        buttonDelete.visibleProperty().bind(editing);
        // Delete shows only while editing and is greyed out for stock items or when the view model
        // forbids deletion.
        buttonDelete.disableProperty().bind(viewModel.canNotDeleteProperty().or(viewModel.stockProperty()));
        taName.textProperty().bindBidirectional(viewModel.nameProperty());

        // Writes DIE on start and null on end, so ending an edit here clears the shared editing
        // entity for every observer of EditingModel.
        EasyBind.subscribe(editing, editing -> editingModel.setEditingEntity(editing ? EditingModel.EditingEntity.DIE : null));

        // Locks this panel while another entity is being edited; null or DIE leaves it enabled.
        root.disableProperty().bind(EasyBind.map(editingModel.editingEntityProperty(), entity -> entity != null && entity != EditingModel.EditingEntity.DIE));

        // Only gaining focus matters: losing focus leaves editing on, so leaving a field does not
        // end the edit.
        EasyBind.subscribe(fieldsFocused, focused -> {
            if (focused) {
                editing.set(true);
            }
        });

        // The field and the view model share the die height both ways. A NaN value shows the
        // override text instead of a number. Typed values go through a ClampAndSetValueListener,
        // built from the view model's limits and the field's setter, and reach the view model
        // through the binding.
        tfDieHeight.valueProperty().bindBidirectional(viewModel.dieHeightProperty());
        tfDieHeight.showOverrideTextProperty().bind(EasyBind.map(tfDieHeight.valueProperty(), FxUtil::isNan));
        tfDieHeight.setValueListener(new ClampAndSetValueListener(viewModel.dieHeightLimits(), tfDieHeight::setValue));

        // Same pattern for the V opening, with its own limits from the view model.
        tfVDieOpening.valueProperty().bindBidirectional(viewModel.vDieOpeningProperty());
        tfVDieOpening.showOverrideTextProperty().bind(EasyBind.map(tfVDieOpening.valueProperty(), FxUtil::isNan));
        tfVDieOpening.setValueListener(new ClampAndSetValueListener(viewModel.vDieOpeningLimits(), tfVDieOpening::setValue));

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

        // Edit, the name area and Delete take the combo box's minimum height, so the row keeps its
        // height as they swap in and out with editing.
        buttonEdit.minHeightProperty().bind(comboBox.minHeightProperty());
        taName.minHeightProperty().bind(comboBox.minHeightProperty());
        buttonDelete.minHeightProperty().bind(comboBox.minHeightProperty());

    }

    /**
     * The view model creates the item first, then editing opens so that the name and the fields
     * apply to it.
     */
    @FXML
    public void addNew() {
        viewModel.addNew();
        editing.set(true);
    }

    /**
     * When isOskAlwaysOn is true, a synthetic single primary click is fired at taName, so its
     * click handlers run as if the user had tapped it.
     */
    @FXML
    public void edit() {
        editing.set(true);
        if (viewModel.isOskAlwaysOn()) {
            taName.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false, false, false, false, false, true, true, false, null));
        }
    }

    /**
     * Focus moves to root first, so fieldsFocused drops to false and a later tap on a field raises
     * it again and restarts editing. The view model then reverts the item, and the mode ends.
     */
    @FXML
    public void cancel() {
        root.requestFocus();
        viewModel.cancel();
        editing.set(false);
    }

    /**
     * If the name is already used, an error dialog opens and the method returns with editing still
     * on. Nothing is stored, and the user can rename.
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

    @FXML
    public void duplicate() {
        viewModel.duplicate();
        editing.set(true);
    }

    /**
     * Error dialog built from the shared name-taken markdown, with the die class label passed as
     * item_class.
     */
    private void showNewItemNameTakenDialog() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withTitle(resources.getString("Popup.DieNameTaken.Title"))
                .withDialogType(DialogType.ERROR)
                .withContent(getClass().getResource("/markdown/editing/storage_item_name_taken.md"))
                .withParameter("item_class", resources.getString("Popup.DieNameTaken.ClassName"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(350)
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
     * Asks the info view, through the notification center, to show die height help.
     */
    public void showDieHeightInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.DIE_HEIGHT);
    }

    public void showVdieOpeningInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.VDIE_OPENING);
    }
}
