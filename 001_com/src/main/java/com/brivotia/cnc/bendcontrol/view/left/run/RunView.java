/*
 * Builds the run screen for choosing, editing and saving bending programs and lays out their
 * bends. Once the FXML is loaded, initialize wires the controls to RunViewModel through bindings,
 * so most visibility and enablement follows the editing flag and the view model's state. Button
 * handlers switch editing on or off around view model calls. Adding a bend goes through a popup,
 * and any errors the view model reports for a new bend are shown one after another as dialogs
 * before that popup reopens.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

import com.brivotia.cnc.bendcontrol.controls.AddBendCell;
import com.brivotia.cnc.bendcontrol.controls.BendRecycler;
import com.brivotia.cnc.bendcontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Provider;

public class RunView implements FxmlView<RunViewModel> {

	public static final String SHOW_RUN_VIEW_NOTIFICATION = "SHOW_RUN_VIEW";

	@InjectViewModel
	RunViewModel viewModel;
	@InjectResourceBundle
	ResourceBundle resources;
	@FXML
	VBox root;

	@FXML
	GridPane paneHeader;
	@FXML
	StorageEntityComboBox<Program> comboBox;
	@FXML
	TextField tfName;
	@FXML
	Label labelNoPrograms;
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


	@FXML
	StackPane body;
	@FXML
	GridPane header;
	@FXML
	GridPane footer;
	@FXML
	Label labelNoBends;
	@FXML
	Button buttonAddBend;
	BendRecycler recycler;

	// Overlay
	@FXML
	Pane panelBendRecyclerOverlay;

	@FXML
	Label labelStartPosition;
	@FXML
	Label labelClampPosition;
	@FXML
	Label labelFinalBendPosition;


	//Add Bend Popup
	@FXML
	Parent addBendPopupRoot;
	@FXML
	ListView<Bend> bendListView;
	@FXML
	Button buttonBendSelected;

	/**
	 * True from the moment an add-bend request is accepted until closePopup runs; it disables the
	 * add-bend button and swaps its text so the popup cannot be opened twice.
	 */
	private final BooleanProperty openingAddBendPopup = new SimpleBooleanProperty();
	private final BooleanProperty editing = new SimpleBooleanProperty();

	/**
	 * True when the user has entered edit mode or the view model reports the live edited program
	 * as changed; most header controls switch between their browse and edit layouts on this value.
	 */
	private final BooleanProperty editingOrChanged = new SimpleBooleanProperty();
	/**
	 * True while editing with nothing saveable, which is when the cancel button gets highlighted.
	 */
	private final BooleanProperty cancelSuggested = new SimpleBooleanProperty();

	private final PopupManager popupManager;
	private final Provider<BendRecycler> bendRecyclerProvider;

	private final Provider<AddBendCell> addBendCellProvider;
	private Popup currentPopup;
	private final EditingModel editingModel;
	/**
	 * Error dialogs still waiting to be shown for the bend in addingErrorBend, taken in the order
	 * the view model listed the error flags.
	 */
	Queue<Popup> addingBendErrorPopups = new LinkedList<>();
	Bend addingErrorBend = null;

	@Inject
	public RunView(PopupManager popupManager, Provider<BendRecycler> bendRecyclerProvider,
				   Provider<AddBendCell> addBendCellProvider, EditingModel editingModel) {
		this.popupManager = popupManager;
		this.bendRecyclerProvider = bendRecyclerProvider;
		this.addBendCellProvider = addBendCellProvider;
		this.editingModel = editingModel;
	}

	@FXML
	void initialize() {

		// A fresh recycler is taken from the provider for each view and sent to the back of the
		// body stack, so the overlay pane and labels declared in FXML are drawn above it.
		recycler = bendRecyclerProvider.get();
		recycler.setOnBendRemoveRequested(this::removeBend);
		recycler.setOnBendEditRequested(this::editBend);
		recycler.setItems(viewModel.programBendsProperty());
		// The two-way binding lets a selection made in the list reach the view model and lets the
		// view model move the selection, as removal does.
		recycler.selectedIndexProperty().bindBidirectional(viewModel.selectedBendIndexProperty());
		body.getChildren().add(recycler);
		recycler.toBack();

		// labelNoBends's visibility determined by wether or not the selected program contains any bend
		labelNoBends.visibleProperty().bind(Bindings.isEmpty(viewModel.programBendsProperty()));

		comboBox.itemsProperty().set(viewModel.itemsProperty());
		comboBox.valueProperty().bindBidirectional(viewModel.selectedItemProperty());

		// These two derived flags must be bound before the bindings below that read them.
		editingOrChanged.bind(editing.or(viewModel.liveEditedItemChanged()));
		cancelSuggested.bind(editing.and(viewModel.canSaveProperty().not()));

		labelNoPrograms.visibleProperty().bind(viewModel.selectedItemProperty().isNull());
		// combo box's visibility determined by wether or not we're in editing mode and if an item is selected
		comboBox.visibleProperty().bind(editingOrChanged.not().and(viewModel.selectedItemProperty().isNotNull()));
		// textfield's visiblity determined by wether we're in editing mode and if an item is selected
		tfName.visibleProperty().bind(editingOrChanged.and(viewModel.selectedItemProperty().isNotNull()));
		tfName.textProperty().bindBidirectional(viewModel.nameProperty());
		// buttonEdit's visibility detemined by wether or not we're in editing mode and if an item is selected
		buttonEdit.visibleProperty().bind(editingOrChanged.not().and(viewModel.selectedItemProperty().isNotNull()));
		buttonDelete.visibleProperty().bind(editingOrChanged);
		buttonDelete.disableProperty().bind(viewModel.canNotDeleteProperty());
		// Tells the shared editing model that a program is being edited whenever editingOrChanged
		// is true, and clears that with null when it turns false.
		EasyBind.subscribe(editingOrChanged, editing -> editingModel.setEditingEntity(editing ? EditingModel.EditingEntity.PROGRAM : null));
		buttonAddNew.visibleProperty().bind(editingOrChanged.not());
		buttonCancel.visibleProperty().bind(editingOrChanged);
		buttonSave.disableProperty().bind(viewModel.canSaveProperty().not());

		// duplicate is disabled while editing or when nothing is selected; addBend is disabled when nothing is selected,
		// a program is running or the add bend popup is opening
		buttonDuplicate.disableProperty().bind(editingOrChanged.or(viewModel.selectedItemProperty().isNull()));
		buttonAddBend.disableProperty().bind(viewModel.selectedItemProperty().isNull().or(viewModel.programRunningProperty()
																								   .or(openingAddBendPopup)));
		buttonAddBend.textProperty().bind(
				Bindings.when(openingAddBendPopup).then(resources.getString("RunView.Button.Opening")).otherwise(resources.getString("RunView.Button.AddBend"))
		);

		// bind the overlay position labels to the viewModel positions
		labelStartPosition.textProperty().bind(EasyBind.map(viewModel.startSafetyClearanceProperty(), this::formatPosition));
		labelClampPosition.textProperty().bind(EasyBind.map(viewModel.clampPositionProperty(), this::formatPosition));
		labelFinalBendPosition.textProperty().bind(EasyBind.map(viewModel.finalBendPositionProperty(), this::formatPosition));

		// unable to interact with the underlying list when the program is running
		panelBendRecyclerOverlay.mouseTransparentProperty().bind(viewModel.programRunningProperty().not());
		// only able to change selected program when not running a program
		paneHeader.disableProperty().bind(viewModel.programRunningProperty());


		initPopup();
		initEvents();
		initListeners();
	}

	private void initListeners() {
		// Highlighting is set through listeners, so it changes only on later changes of these
		// values and not for their values at start.
		viewModel.canSaveProperty().addListener((observable, oldValue, newValue) -> buttonSave.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED,newValue));
		cancelSuggested.addListener((observable, oldValue, newValue) -> buttonCancel.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED,newValue));
	}

	private void initEvents() {
		// Both subscriptions run their handlers on the FX thread, because the handlers change
		// controls and open popups.
		viewModel.onNewBendAddedEvent().subscribeFXThread(ignore -> viewModel.focusRunTab());
		viewModel.onAddingBendErrorEvent().subscribeFXThread(this::showAddingBendTonnageErrorPopups);
	}

	private void initPopup() {
		bendListView.setItems(viewModel.allBendsProperty());
		bendListView.setCellFactory(list -> addBendCellProvider.get());
		// Selects the first bend whenever the list's items are replaced, so the select button
		// starts enabled when the list has bends.
		EasyBind.subscribe(bendListView.itemsProperty(), items -> bendListView.getSelectionModel().selectFirst());

		buttonBendSelected.disableProperty().bind(bendListView.getSelectionModel().selectedItemProperty().isNull());
	}

	@FXML
	public void addNew() {
		viewModel.addNew();
		editing.set(true);
	}

	/**
	 * Only the editing flag changes here; the text field and the view model's name are already
	 * bound together.
	 */
	@FXML
	public void edit() {
		editing.set(true);

		/* If the OSK is always on, programmatically click the name field */
		if (viewModel.isOskAlwaysOn()) {
			// With the on-screen keyboard always on, a synthetic single primary click on the name
			// field makes it react as though the user had tapped it.
			this.tfName.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0,0,0,0, MouseButton.PRIMARY,1,false,false,false,false,false,false,false,true,true,false,null));
		}
	}

	@FXML
	public void cancel() {
		// Focus moves off the name field before the view model acts, so the text field is not the
		// focus owner when the edit is cancelled or saved.
		root.requestFocus();
		viewModel.cancel();
		editing.set(false);
	}

	@FXML
	public void save() {
		root.requestFocus();
		// A name already in use blocks the save; editing stays on so the user can rename.
		if (viewModel.isCurrentNameUsed()) {
			showNewItemNameTakenDialog();
			return;
		}
		viewModel.save();
		editing.set(false);
	}

	@FXML
	public void delete() {
		// The view model deletes only if the user picks Yes; the default Cancel button leaves
		// everything as it is.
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

	@FXML
	public void addBend() {
		// Ignores repeat requests while a popup is opening or open; closePopup clears the flag
		// again.
		if (openingAddBendPopup.not().get()) {
			openingAddBendPopup.set(true);
			// Opening later lets the disabled button with its "Opening" text render first; editing
			// is turned on only once the popup exists.
			Platform.runLater(() -> {
				// run later so the button first shows as disabled with the Opening text
				currentPopup = popupManager.showPopup(new CustomPopup(addBendPopupRoot));
				// allow other popups to be shown above this one
				currentPopup.setAllowPopupsOnTop(true);
				editing.set(true);

			});

		}
	}

	@FXML
	public void closePopup() {
		if (currentPopup != null) {
			currentPopup.close();
			currentPopup = null;
		}
		// Reset even when no popup is held, so the add-bend button always re-enables.
		openingAddBendPopup.set(false);
	}

	@FXML
	public void bendSelected() {
		viewModel.addBendToProgram(bendListView.getSelectionModel().getSelectedItem());
	}

	private void removeBend(Integer index) {
		// The index comes from the recycler, so the bend is looked up in the current program list
		// before asking for confirmation.
		Bend toBeDeleted = viewModel.programBendsProperty().get(index);
		showBendRemovalConfirmationPopup(toBeDeleted);
	}

	private void editBend(Bend bend) {

		// While the program has unsaved changes its bends cannot be edited; otherwise the bend
		// goes to the editing model and the bend-creation tab opens.
		if(editing.get()) {
			showSaveProgramFirstPopup();
		}
		else {
			editingModel.requestBendEdit(bend);
			editingModel.setSelectedTab(EditingModel.SelectedTab.CREATE_BEND);
		}

	}

	private void showAddingBendTonnageErrorPopups(Pair<Bend, List<RunViewModel.AddingBendErrorFlag>> bendErrorPair) {
		// Closes the add-bend popup first, then builds a dialog for each error flag. The bend must
		// be stored before the dialogs are built, because the final-bend-position dialog reads its
		// range while it is being built.
		closePopup();

		addingBendErrorPopups.clear();
		addingErrorBend = bendErrorPair.getKey();
		addingBendErrorPopups.addAll(
				bendErrorPair.getValue().stream().map(this::createErrorPopup).toList()
		);
		showNextErrorPopup();
	}

	/**
	 * Each dialog's OK button calls back here, so the dialogs appear one at a time. When the queue
	 * is empty the bend is cleared and the add-bend popup is opened again.
	 */
	private void showNextErrorPopup() {
		if (addingBendErrorPopups.isEmpty()) {
			addingErrorBend = null;
			addBend();
		}

		Popup popup = addingBendErrorPopups.poll();

		if (popup != null) {
			popupManager.showPopup(popup);
		}
	}

	private Popup createErrorPopup(RunViewModel.AddingBendErrorFlag addingBendErrorFlag) {
		return switch (addingBendErrorFlag) {
			case OUT_OF_TRAVEL_LIMIT -> new MarkdownDialogBuilder()
					.withTitle(resources.getString("Popup.AddBend.BendOutOfTravelLimit.Title"))
					.withDialogType(DialogType.ERROR)
					.withContent(getClass().getResource("/markdown/editing/bend_out_of_travel_limit.md"))
					.withParameter("min", String.format("%.4f", viewModel.getMachineTravelLimit().inches().min()))
					.withParameter("max", String.format("%.4f", viewModel.getMachineTravelLimit().inches().max()))
					.withButton(resources.getString("Popup.Button.Ok"), this::showNextErrorPopup)
					.withWidth(600)
					.build();
			case FINAL_BEND_POS_OUT_RANGE -> new MarkdownDialogBuilder()
					.withTitle(resources.getString("Popup.AddBend.FinalBendPosOutRange.Title"))
					.withDialogType(DialogType.ERROR)
					.withContent(getClass().getResource("/markdown/editing/overridden_final_bend_pos_out_range.md"))
					.withParameter("min", String.format("%.4f", viewModel.getOverriddenFinalBendPositionRange(addingErrorBend).min()))
					.withParameter("max", String.format("%.4f", viewModel.getOverriddenFinalBendPositionRange(addingErrorBend).max()))
					.withButton(resources.getString("Popup.Button.Ok"), this::showNextErrorPopup)
					.withWidth(600)
					.build();
			case TONNAGE_ERROR -> new MarkdownDialogBuilder()
					.withTitle(resources.getString("Popup.AddBend.TonnageError.Title"))
					.withDialogType(DialogType.ERROR)
					.withContent(getClass().getResource("/markdown/editing/tonnage_error.md"))
					.withParameter("tonnage", viewModel.tonnageErrorThreshold())
					.withButton(resources.getString("Popup.Button.Ok"), this::showNextErrorPopup)
					.withWidth(600)
					.build();
			default -> null;
		};
	}

	void showNewItemNameTakenDialog() {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withTitle(resources.getString("Popup.BendNameTaken.Title"))
				.withDialogType(DialogType.ERROR)
				.withContent(getClass().getResource("/markdown/editing/storage_item_name_taken.md"))
				.withParameter("item_class", resources.getString("Popup.BendNameTaken.ClassName"))
				.withButton(resources.getString("Popup.Button.Ok"))
				.withWidth(600)
				.build());
	}

	private void showDeleteConfirmationPopup(Runnable command) {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withTitle(resources.getString("Popup.DeleteConfirmation.Title"))
				.withDialogType(DialogType.CONFIRMATION)
				.withContent(getClass().getResource("/markdown/editing/confirm_deletion.md"))
				.withParameter("item_name", viewModel.getName())
				.withButton(resources.getString("Popup.Button.Yes"), command)
				.withDefaultButton(resources.getString("Popup.Button.Cancel"))
				.withWidth(350)
				.build()
		);

	}

	private void showBendRemovalConfirmationPopup(Bend bend) {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withTitle(resources.getString("Popup.RemoveConfirmation.Title"))
				.withDialogType(DialogType.CONFIRMATION)
				.withContent(getClass().getResource("/markdown/editing/confirm_bend_removal.md"))
				.withParameter("bend_name", bend.getName())
				.withButton(resources.getString("Popup.Button.Yes"), () -> {
					// Removing the bend counts as a change, so editing turns on. If the selection
					// pointed past the new end it moves to the last bend: with three bends and
					// index 2 selected, one removal leaves size 2, and 2 >= 2 moves the selection
					// to 1. An empty list leaves the index alone.
					viewModel.programBendsProperty().remove(bend);
					if (viewModel.selectedBendIndexProperty().get() >= viewModel.programBendsProperty().size() && !viewModel.programBendsProperty().isEmpty()) {
						viewModel.selectedBendIndexProperty().set(viewModel.programBendsProperty().size() - 1);
					}
					editing.set(true);
				})
				.withDefaultButton(resources.getString("Popup.Button.Cancel"))
				.withWidth(350)
				.build()
		);
	}

	private void showSaveProgramFirstPopup() {
		popupManager.showPopup(new MarkdownDialogBuilder()
				.withTitle(resources.getString("Popup.SaveProgramFirst.Title"))
				.withDialogType(DialogType.ERROR)
				.withContent(getClass().getResource("/markdown/editing/save_program_first.md"))
				.withDefaultButton(resources.getString("Popup.Button.Ok"))
				.withWidth(350)
				.build()
		);
	}

	/**
	 * NaN means the view model has no position, and the undefined text is shown; any other number
	 * goes through the localized format string as a double.
	 */
	private String formatPosition(Number position) {
		if(Double.isNaN(position.doubleValue())) {
			return resources.getString("RunView.Text.Undefined");
		}
		return resources.getString("RunView.Format.Position").formatted(position.doubleValue());
	}
}
