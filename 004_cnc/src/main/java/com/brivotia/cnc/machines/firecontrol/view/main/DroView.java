/*
 * Shows the machine's digital readout: work and machine coordinates for X, Y and Z, a homing
 * button and a zero-all button, each bound to DroViewModel properties. The work-position fields
 * also take input. While one is being edited it stops following the view model and its side button
 * changes from Zero to Set. Pressing that button sends the parsed value, or 0.0 when not editing,
 * back through updateWorkPosition. The view model opens and closes popups through three subscribed
 * messages, and homing-started and homing-finished share the homingPopup field. Keyboard shortcuts
 * are installed on each scene the tab pane joins and use the buttons' disabled state as their
 * guard.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.BlurPopupBuilder;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.NodeOrientation;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class DroView implements FxmlView<DroViewModel> {

	@InjectViewModel
	private DroViewModel				viewModel;

	@FXML
	private TabPane						panelDro;
	@FXML
	private Tab							tabMachinePosition;
	@FXML
	private Label						labelThcControl;
	@FXML
	private Label						labelChangeWorkPositionX;
	@FXML
	private Label						labelChangeWorkPositionY;
	@FXML
	private Label						labelChangeWorkPositionZ;
	@FXML
	private Button						buttonChangeWorkPositionX;
	@FXML
	private Button						buttonChangeWorkPositionY;
	@FXML
	private Button						buttonChangeWorkPositionZ;
	@FXML
	private MigPane						panelWorkPositionX;
	@FXML
	private MigPane						panelWorkPositionY;
	@FXML
	private MigPane						panelWorkPositionZ;
	@FXML
	private TextField					textFieldMachinePositionX;
	@FXML
	private TextField					textFieldMachinePositionY;
	@FXML
	private TextField					textFieldMachinePositionZ;
	@FXML
	private TextField					textFieldWorkPositionX;
	@FXML
	private TextField					textFieldWorkPositionY;
	@FXML
	private TextField					textFieldWorkPositionZ;
	@FXML
	private Label						labelMachineAxisZ;
	
	@FXML
	private Button						buttonHome;
	@FXML
	private Button						buttonZeroAllAxes;

	@FXML
	private ResourceBundle				resources;
	
	/**
	 * True while the matching work field is being edited: it has focus or is the virtual
	 * keyboard's target, and the view model allows actions. The field's editability, its panel's
	 * EDITABLE pseudo-class and its Set/Zero label all follow this flag.
	 */
	private final BooleanProperty		editingWorkPositionX		= new SimpleBooleanProperty();
	private final BooleanProperty		editingWorkPositionY		= new SimpleBooleanProperty();
	private final BooleanProperty		editingWorkPositionZ		= new SimpleBooleanProperty();
	/**
	 * Inverse of the editing flags; a work field's text tracks the view model only while its flag
	 * is true.
	 */
	private final BooleanProperty		updateWorkPositionX			= new SimpleBooleanProperty();
	private final BooleanProperty		updateWorkPositionY			= new SimpleBooleanProperty();
	private final BooleanProperty		updateWorkPositionZ			= new SimpleBooleanProperty();

	private final NotificationCenter	notificationCenter;
	private final PopupManager			popupManager;
	private final HostServices			hostServices;
	private final VirtualInputManager	virtualInputManager;

	/**
	 * Set by showHomingPopup and closed by closeHomingPopup; it stays null until homing first
	 * starts and still points at the last popup after that popup closes.
	 */
	private Popup						homingPopup;

	/**
	 * Only stores the injected services; the FXML fields and the view model are filled in later,
	 * so they are used only from initialize on.
	 */
	@Inject
	public DroView(final NotificationCenter notificationCenter, final PopupManager popupManager, final HostServices hostServices,
			final VirtualInputManager virtualInputManager) {
		this.notificationCenter = notificationCenter;
		this.popupManager = popupManager;
		this.hostServices = hostServices;
		this.virtualInputManager = virtualInputManager;
	}

	/**
	 * The listener adds the key filter to each new scene the tab pane is placed in; a scene
	 * already set before this line runs would get no filter, because the listener fires only on a
	 * change.
	 */
	@FXML
	private void initialize() {
		initBindings();
		initComponents();
		initNotifications();
		this.panelDro.sceneProperty().addListener((observable, oldScene, newScene) -> initShortcuts(newScene));
	}

	private void initBindings() {
		// Focus alone is not enough: once actions are disallowed the field stops counting as
		// edited, even if it keeps focus or stays the keyboard's target.
		this.editingWorkPositionX.bind(this.textFieldWorkPositionX.focusedProperty()
				.or(this.virtualInputManager.editingTextFieldProperty().isEqualTo(this.textFieldWorkPositionX)).and(this.viewModel.actionsAllowedProperty()));
		this.editingWorkPositionY.bind(this.textFieldWorkPositionY.focusedProperty()
				.or(this.virtualInputManager.editingTextFieldProperty().isEqualTo(this.textFieldWorkPositionY)).and(this.viewModel.actionsAllowedProperty()));
		this.editingWorkPositionZ.bind(this.textFieldWorkPositionZ.focusedProperty()
				.or(this.virtualInputManager.editingTextFieldProperty().isEqualTo(this.textFieldWorkPositionZ)).and(this.viewModel.actionsAllowedProperty()));
		this.updateWorkPositionX.bind(this.editingWorkPositionX.not());
		this.updateWorkPositionY.bind(this.editingWorkPositionY.not());
		this.updateWorkPositionZ.bind(this.editingWorkPositionZ.not());
		
		this.textFieldWorkPositionX.editableProperty().bind(this.editingWorkPositionX);
		this.textFieldWorkPositionY.editableProperty().bind(this.editingWorkPositionY);
		this.textFieldWorkPositionZ.editableProperty().bind(this.editingWorkPositionZ);
		// While actions are disallowed, clicks pass through the work fields, so the mouse cannot
		// give them focus.
		this.textFieldWorkPositionX.mouseTransparentProperty().bind(this.viewModel.actionsAllowedProperty().not());
		this.textFieldWorkPositionY.mouseTransparentProperty().bind(this.viewModel.actionsAllowedProperty().not());
		this.textFieldWorkPositionZ.mouseTransparentProperty().bind(this.viewModel.actionsAllowedProperty().not());

		// The same coordinates format string serves both work and machine fields; only the locale
		// passed to asString differs.
		final String format = this.resources.getString("DroView.Text.CoordinatesFormat");
		// While editing, the text stops tracking the view model. It resumes only after the field
		// loses focus and the virtual keyboard targets another field. The editable fields show a
		// decimal point in every locale, as they take and parse it.
		EasyBind.when(this.updateWorkPositionX).bind(this.textFieldWorkPositionX.textProperty(), this.viewModel.workPositionXProperty().asString(Locale.ROOT, format));
		EasyBind.when(this.updateWorkPositionY).bind(this.textFieldWorkPositionY.textProperty(), this.viewModel.workPositionYProperty().asString(Locale.ROOT, format));
		EasyBind.when(this.updateWorkPositionZ).bind(this.textFieldWorkPositionZ.textProperty(), this.viewModel.workPositionZProperty().asString(Locale.ROOT, format));

		// The EDITABLE pseudo-class lets the stylesheet mark the panel of the field being edited.
		BindUtils.bindPseudoClass(this.panelWorkPositionX, PseudoClasses.EDITABLE, this.editingWorkPositionX);
		BindUtils.bindPseudoClass(this.panelWorkPositionY, PseudoClasses.EDITABLE, this.editingWorkPositionY);
		BindUtils.bindPseudoClass(this.panelWorkPositionZ, PseudoClasses.EDITABLE, this.editingWorkPositionZ);

		// The side label reads Set while editing and Zero otherwise, matching the branch that
		// changeWorkPositionX/Y/Z takes on a click.
		this.labelChangeWorkPositionX.textProperty().bind(Bindings.when(this.editingWorkPositionX).then(this.resources.getString("DroView.Label.Set"))
				.otherwise(this.resources.getString("DroView.Label.Zero")));
		this.labelChangeWorkPositionY.textProperty().bind(Bindings.when(this.editingWorkPositionY).then(this.resources.getString("DroView.Label.Set"))
				.otherwise(this.resources.getString("DroView.Label.Zero")));
		this.labelChangeWorkPositionZ.textProperty().bind(Bindings.when(this.editingWorkPositionZ).then(this.resources.getString("DroView.Label.Set"))
				.otherwise(this.resources.getString("DroView.Label.Zero")));
		this.buttonChangeWorkPositionX.disableProperty().bind(this.viewModel.actionsAllowedProperty().not());
		this.buttonChangeWorkPositionY.disableProperty().bind(this.viewModel.actionsAllowedProperty().not());
		this.buttonChangeWorkPositionZ.disableProperty().bind(this.viewModel.actionsAllowedProperty().not());

		// Under torch height control, the Z work value is hidden and this label appears instead;
		// the Z side button keeps its own bindings.
		this.labelThcControl.visibleProperty().bind(this.viewModel.thcControlledProperty());
		this.textFieldWorkPositionZ.visibleProperty().bind(this.viewModel.thcControlledProperty().not());
		
		// Machine positions are display-only and format in the default locale. In a locale with a
		// decimal comma they show a comma, where the work fields show a point.
		this.textFieldMachinePositionX.textProperty().bind(this.viewModel.machinePositionXProperty().asString(format));
		this.textFieldMachinePositionY.textProperty().bind(this.viewModel.machinePositionYProperty().asString(format));
		this.textFieldMachinePositionZ.textProperty().bind(this.viewModel.machinePositionZProperty().asString(format));
		// The machine Z value and its axis label appear only when the Z axis has limit-switch
		// support.
		this.textFieldMachinePositionZ.visibleProperty().bind(this.viewModel.zAxisLimitSwitchSupportedProperty());
		this.labelMachineAxisZ.visibleProperty().bind(this.viewModel.zAxisLimitSwitchSupportedProperty());
		
		this.buttonHome.visibleProperty().bind(this.viewModel.homingSupportedProperty());
		// Homing support gates the disabled state as well as visibility because the HOME shortcut
		// checks isDisabled, not visibility.
		this.buttonHome.disableProperty().bind(this.viewModel.actionsAllowedProperty().not().or(this.viewModel.homingSupportedProperty().not()));
		// Zeroing is disabled while the machine-position tab is selected. The X and Y zero
		// shortcuts check this same button, so they are blocked there too.
		this.buttonZeroAllAxes.disableProperty().bind(this.viewModel.actionsAllowedProperty().not()
				.or(this.panelDro.getSelectionModel().selectedItemProperty().isEqualTo(this.tabMachinePosition)));
		
		// The zero-all button shows the longer label only when the machine reports machine
		// coordinates, which is also when the machine-position tab is present.
		this.buttonZeroAllAxes.textProperty().bind(Bindings.when(this.viewModel.machineCoordinatesSupportedProperty())
				.then(this.resources.getString("DroView.Button.ZeroAllWorking")).otherwise(this.resources.getString("DroView.Button.ZeroAll")));
		
		// The tab declared in FXML is removed first so that includeWhen alone decides whether it
		// is in the list, adding it while machine coordinates are supported.
		this.panelDro.getTabs().remove(this.tabMachinePosition);
		EasyBind.includeWhen(this.panelDro.getTabs(), this.tabMachinePosition, this.viewModel.machineCoordinatesSupportedProperty());
	}

	private void initComponents() {
		// Place the tab header area right to left while keeping the headers themselves left to right
		this.panelDro.widthProperty().addListener((observable, oldValue, newValue) -> {
			// The lookups find nodes built by the tab pane's skin; the listener reapplies the
			// orientation and 20-pixel side padding on every width change.
			final StackPane headerArea = (StackPane) this.panelDro.lookup(".tab-pane:top *.tab-header-area");
			final StackPane headersRegion = (StackPane) this.panelDro.lookup(".tab-pane .headers-region");
			headerArea.setNodeOrientation(NodeOrientation.RIGHT_TO_LEFT);
			headersRegion.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
			headerArea.setPadding(new Insets(0, 20, 0, 20));
		});
	}

	private void initNotifications() {
		// The payload carries the allowed minimum and maximum as Doubles, in that order.
		this.viewModel.subscribe("axis-value-error", (key, payload) -> showAxisValueError((Double) payload[0], (Double) payload[1]));
		// Only these view model messages open and close the homing popup.
		this.viewModel.subscribe("homing-started", (key, payload) -> showHomingPopup());
		this.viewModel.subscribe("homing-finished", (key, payload) -> closeHomingPopup());
	}

	private void initShortcuts(final Scene scene) {
		// Scene filters run before the focused control sees the key, so a matched shortcut is
		// consumed before a text field can receive it. At most one branch runs per key press.
		scene.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
			if (Shortcuts.ZERO_ALL_AXES.getShortcut().match(event) && !this.buttonZeroAllAxes.isDisabled()) {
				this.buttonZeroAllAxes.fire();
				event.consume();
			} else if (Shortcuts.ZERO_X.getShortcut().match(event) && !this.buttonZeroAllAxes.isDisabled()) {
				this.viewModel.zeroXAxis();
				event.consume();
			} else if (Shortcuts.ZERO_Y.getShortcut().match(event) && !this.buttonZeroAllAxes.isDisabled()) {
				this.viewModel.zeroYAxis();
				event.consume();
			} else if (Shortcuts.HOME.getShortcut().match(event) && !this.buttonHome.isDisabled()) {
				home();
				event.consume();
			}
		});
	}

	@FXML
	private void changeWorkPositionX() {
		// The editing flag picks the action. For example, while editing X with the text "12.5" the
		// call is updateWorkPosition(X, 12.5); without editing it is updateWorkPosition(X, 0.0).
		if (this.editingWorkPositionX.get()) {
			this.viewModel.updateWorkPosition(Axis.X, parseCoordinate(this.textFieldWorkPositionX.getText()));
		} else {
			this.viewModel.updateWorkPosition(Axis.X, 0.0);
		}
		// The focus request is published after the update; editing mode ends only once this field
		// has lost focus and the keyboard targets another field.
		this.notificationCenter.publish("request-main-focus");
	}

	@FXML
	private void changeWorkPositionY() {
		// Same Set-or-zero choice as for X, applied to the Y axis.
		if (this.editingWorkPositionY.get()) {
			this.viewModel.updateWorkPosition(Axis.Y, parseCoordinate(this.textFieldWorkPositionY.getText()));
		} else {
			this.viewModel.updateWorkPosition(Axis.Y, 0.0);
		}
		this.notificationCenter.publish("request-main-focus");
	}

	@FXML
	private void changeWorkPositionZ() {
		// Same Set-or-zero choice as for X, applied to the Z axis.
		if (this.editingWorkPositionZ.get()) {
			this.viewModel.updateWorkPosition(Axis.Z, parseCoordinate(this.textFieldWorkPositionZ.getText()));
		} else {
			this.viewModel.updateWorkPosition(Axis.Z, 0.0);
		}
		this.notificationCenter.publish("request-main-focus");
	}

	@FXML
	private void home() {
		// If the view model reports any active limit switch, homing is refused with an error
		// popup. Otherwise a warning dialog asks for confirmation, and only its Home button calls
		// viewModel.home.
		if (this.viewModel.isAnyLimitSwitchActive()) {
			showLimitSwitchesPopUp();
		} else {
			showHomingInfoPopup();
		}
	}

	@FXML
	private void zeroAllAxes() {
		this.viewModel.zeroAllAxes();
	}

	private void showHomingInfoPopup() {
		this.popupManager.showPopup(new MarkdownDialogBuilder().withDialogType(DialogType.WARNING).withTitle(this.resources.getString("Popup.Title.Homing"))
				.withContent(getClass().getResource("/markdown/homing_info.md")).withButton(this.resources.getString("Popup.Button.Home"), this.viewModel::home)
				.withButton(this.resources.getString("Popup.Button.Cancel")).withWidth(700.0).build());
	}

	private void showLimitSwitchesPopUp() {
		// Only X, Y1 and Y2 are checked here. For example, with X and Y2 active the text is "X
		// <And> Y2", where <And> is the localized word; a single switch gives just its name.
		List<String> limitSwitches = new ArrayList<>();
		if (viewModel.limitSwitchXActiveProperty().get()) {
			limitSwitches.add("X");
		}
		if (viewModel.limitSwitchY1ActiveProperty().get()) {
			limitSwitches.add("Y1");
		}
		if (viewModel.limitSwitchY2ActiveProperty().get()) {
			limitSwitches.add("Y2");
		}
		StringBuilder joinedLimitSwitches = new StringBuilder();
		for (int i = 0; i < limitSwitches.size(); i++) {
			joinedLimitSwitches.append(limitSwitches.get(i));
			if (i < limitSwitches.size() - 1) {
				joinedLimitSwitches.append(" ");
				joinedLimitSwitches.append(this.resources.getString("DroView.Popup.LimitSwitches.And"));
				joinedLimitSwitches.append(" ");
			}
		}
		this.popupManager.showPopup(new MarkdownDialogBuilder().withDialogType(DialogType.ERROR).withTitle(this.resources.getString("Popup.Title.LimitSwitchesOpen"))
			.withContent(getClass().getResource("/markdown/limit_switches_open.md"))
			.withParameter("lim_switches", joinedLimitSwitches.toString())
			.withButton(this.resources.getString("Popup.Button.Close"))
			.withHostServices(hostServices)
			.withWidth(700.0).build());
	}
	
	private void showHomingPopup() {
		// Overwrites homingPopup with the new popup; its Cancel button calls viewModel.reset.
		this.homingPopup = this.popupManager.showPopup(new BlurPopupBuilder().withMessage(this.resources.getString("Popup.Message.Homing"))
				.withButton(this.resources.getString("Popup.Button.Cancel"), this.viewModel::reset).build());
	}
	
	private void closeHomingPopup() {
		// The guard covers homing-finished arriving before any homing popup has been shown.
		if (this.homingPopup != null) {
			this.homingPopup.close();
		}
	}

	/**
	 * Text without a digit (empty, or the lone sign or point the field takes while a number is
	 * typed) means 0.0. Any other text the field takes parses as a double.
	 */
	private double parseCoordinate(final String string) {
		// For example, "-" gives 0.0 and "-.5" gives -0.5. Text that Double.parseDouble rejects
		// throws NumberFormatException out of the calling click handler.
		return string.matches("-?\\.?") ? 0.0 : Double.parseDouble(string);
	}

	private void showAxisValueError(final double min, final double max) {
		// Both bounds go to the dialog with a two-decimal pattern, filling its range_min and
		// range_max placeholders.
		this.popupManager.showPopup(new MarkdownDialogBuilder().withDialogType(DialogType.ERROR).withTitle(this.resources.getString("Popup.Title.OutOfRange"))
				.withContent(getClass().getResource("/markdown/out_of_range.md")).withParameter("range_min", "%.2f", min).withParameter("range_max", "%.2f", max)
				.withButton(this.resources.getString("Popup.Button.Close")).build());
	}

}
