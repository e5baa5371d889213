/*
 * Runs the punch panel: it lets the user pick a stored punch, then edit its name and height, or
 * add, duplicate, save, cancel or delete it. A local editing flag drives which buttons and fields
 * are visible or enabled. It is also copied into the shared EditingModel, which disables this
 * panel while another entity type is being edited. Focusing the height field enters editing mode;
 * cancel, a successful save or a confirmed delete leaves it. initialize wires everything and
 * relies on the FXML nodes and the view model having been injected first.
 */
package com.brivotia.cnc.bendcontrol.view.left.punchdiematerial;

import static com.tobiasdiez.easybind.EasyBind.subscribe;

import com.brivotia.cnc.bendcontrol.controls.MeasurementTextField;
import com.brivotia.cnc.bendcontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.bendcontrol.entity.Punch;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView;
import com.brivotia.cnc.bendcontrol.viewmodel.left.punchdiematerial.PunchViewModel;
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

public class PunchView implements FxmlView<PunchViewModel> {

    @InjectViewModel
    PunchViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    // nodes
    @FXML
    VBox panelEmpty;
    @FXML
    VBox root;
    @FXML
    StorageEntityComboBox<Punch> comboBox;
    @FXML
    TextArea taName;
    @FXML
    MeasurementTextField tfPunchHeight;
    @FXML
    Button buttonEdit;
    @FXML
    Button buttonDelete;
    @FXML
    Button buttonSave;
    @FXML
    Button buttonDuplicate;
    @FXML
    Button buttonAddNew;
    @FXML
    Button buttonCancel;

    // properties
    private final BooleanProperty fieldsFocused = new SimpleBooleanProperty();
    /**
     * Edit-mode flag that nearly every binding in initialize depends on. addNew, edit, duplicate
     * and height-field focus set it true. cancel, a save whose name is free, and a confirmed
     * delete set it false.
     */
    private final BooleanProperty editing = new SimpleBooleanProperty();
    /**
     * True while editing with nothing saveable; its only use is to highlight the cancel button.
     */
    private final BooleanProperty cancelSuggested = new SimpleBooleanProperty();

    private final PopupManager popupManager;
    private final EditingModel editingModel;
    private final NotificationCenter notificationCenter;

    /**
     * Dependencies arrive through the constructor. The FXML nodes and the view model are still
     * null here and are only filled in before initialize runs.
     */
    @Inject
    public PunchView(PopupManager popupManager, EditingModel editingModel, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.editingModel = editingModel;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {

        // show empty panel if nothing is selected
        panelEmpty.visibleProperty().bind(
                viewModel.selectedItemProperty().isNull()
        );

        // combo box
        comboBox.itemsProperty().set(viewModel.itemsProperty());
        // Two-way, so a selection change made inside the view model also moves the combo box.
        comboBox.valueProperty().bindBidirectional(viewModel.selectedItemProperty());

        // any of the controls has focus
        fieldsFocused.bind(FxUtil.createCommonFocusedBinding(tfPunchHeight));

        // Locks the selection while an edit is in progress, so the edited item cannot be swapped
        // out from under the fields.
        comboBox.disableProperty().bind(editing);

        // While editing, the combo box stays visible only for stock items, which also hide the
        // name area below. Either way, one of the two fills the name slot.
        comboBox.visibleProperty().bind(
                editing.not().or(viewModel.stockProperty()
                )
        );
        buttonEdit.visibleProperty().bind(editing.not());

        taName.setWrapText(true);

        // hide name edit field when not editing or entity not selected or it is in stock
        taName.visibleProperty().bind(editing.and(viewModel.selectedItemProperty().isNotNull()).and(viewModel.stockProperty().not()));


        buttonDelete.visibleProperty().bind(editing);
        // Delete is shown only in edit mode. It is also greyed out for stock items or whenever the
        // view model reports the item cannot be deleted.
        buttonDelete.disableProperty().bind(
                viewModel.canNotDeleteProperty().or(viewModel.stockProperty())
        );

        taName.textProperty().bindBidirectional(viewModel.nameProperty());

        // set punch editing mode
        subscribe(editing,
                editing -> editingModel.setEditingEntity(
                        editing ? EditingModel.EditingEntity.PUNCH : null
                ));
        // disable everything on parent form if some other entity is being edited
        root.disableProperty().bind(
                EasyBind.map(editingModel.editingEntityProperty(),
                        entity -> entity != null && entity != EditingModel.EditingEntity.PUNCH)
        );

        // when fields got focus, switch to editing mode
        subscribe(fieldsFocused, focused -> {
            // Only gaining focus matters; losing focus leaves edit mode on, so the user must end
            // it with save or cancel.
            if (focused) {
                editing.set(true);
            }
        });

        tfPunchHeight.valueProperty().bindBidirectional(viewModel.heightInchProperty());
        // Shows the field's override text whenever its value is NaN.
        tfPunchHeight.showOverrideTextProperty().bind(
                EasyBind.map(tfPunchHeight.valueProperty(), FxUtil::isNan));
        // Entered values are clamped to the view model's punch height limits, and the clamped
        // result is written back into the field.
        tfPunchHeight.setValueListener(new ClampAndSetValueListener(
                viewModel.punchHeightLimits(),
                tfPunchHeight::setValue));

        // show buttons
        buttonAddNew.visibleProperty().bind(editing.not());
        // Add new and Cancel swap places with the edit state, so exactly one of them is visible.
        buttonCancel.visibleProperty().bind(editing);

        buttonSave.disableProperty().bind(
                viewModel.canSaveProperty().not()
        );
        // disable duplicate if in editing mode or nothing is selected
        buttonDuplicate.disableProperty().bind(editing.or(viewModel.selectedItemProperty().isNull()));

        // Example: editing is true and canSave is false, so the flag is true and Cancel is
        // highlighted as the obvious way out.
        cancelSuggested.bind(editing.and(viewModel.canSaveProperty().not()));

        // highlight buttons
        viewModel.canSaveProperty().addListener((observable, oldValue, newValue) ->
                buttonSave.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, newValue));

        // addListener fires only on changes, so the highlight stays off until cancelSuggested
        // first flips.
        cancelSuggested.addListener((observable, oldValue, newValue) ->
                buttonCancel.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, newValue));

        // The edit button, name area and delete button share the combo box's minimum height, so
        // the row keeps one height as they swap visibility.
        buttonEdit.minHeightProperty().bind(comboBox.minHeightProperty());
        taName.minHeightProperty().bind(comboBox.minHeightProperty());
        buttonDelete.minHeightProperty().bind(comboBox.minHeightProperty());


    }

    /**
     * The view model creates the new item first; edit mode is entered only afterwards.
     */
    @FXML
    public void addNew() {
        viewModel.addNew();
        editing.set(true);
    }

    /**
     * Enters edit mode. When the view model's always-on flag is set, it also fires a synthetic
     * single primary-button click at the name area, so click handlers on it run as if the user had
     * tapped it.
     */
    public void edit() {
        editing.set(true);
        if (viewModel.isOskAlwaysOn()) {
            taName.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, false, false, false,
                    true, true, false, null));
        }
    }

    @FXML
    public void cancel() {
        // Focus is moved off the height field before edit mode ends. Otherwise a field that kept
        // focus could not regain it, and the next tap would not re-enter edit mode.
        root.requestFocus();
        viewModel.cancel();
        editing.set(false);
    }

    @FXML
    public void save() {
        root.requestFocus();
        // A taken name aborts the save with an error dialog and leaves edit mode on, so the user
        // can rename the item.
        if (viewModel.isCurrentNameUsed()) {
            showNewItemNameTakenDialog();
            return;
        }
        viewModel.save();
        editing.set(false);
    }

    @FXML
    public void delete() {
        // Nothing happens until the user confirms. The Yes button runs the lambda, which leaves
        // edit mode before the view model deletes the item.
        showDeleteConfirmationPopup(
                () -> {
                    root.requestFocus();
                    editing.set(false);
                    viewModel.delete();
                });
    }

    @FXML
    public void duplicate() {
        // The copy goes straight into edit mode so it can be renamed; duplicate is disabled while
        // editing or with no selection.
        viewModel.duplicate();
        editing.set(true);
    }

    /**
     * The error dialog fills the markdown template's item_class parameter with the localized name
     * of the punch class.
     */
    private void showNewItemNameTakenDialog() {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withTitle(resources.getString("Popup.PunchNameTaken.Title"))
                        .withDialogType(DialogType.ERROR)
                        .withContent(getClass().getResource("/markdown/editing/storage_item_name_taken.md"))
                        .withParameter("item_class", resources.getString("Popup.PunchNameTaken.ClassName"))
                        .withButton(resources.getString("Popup.Button.Ok"))
                        .withWidth(350)
                        .build()
        );
    }

    /**
     * The item name is read from the view model when the dialog is built. Cancel is the default
     * button, so only an explicit Yes runs the command.
     */
    private void showDeleteConfirmationPopup(Runnable command) {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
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
     * The mouse event is not used; the handler only publishes a request for the punch-height info
     * panel.
     */
    public void showPunchHeightInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.PUNCH_HEIGHT);
    }
}
