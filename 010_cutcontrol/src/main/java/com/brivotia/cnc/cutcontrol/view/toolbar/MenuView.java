/*
 * Wires the toolbar menu to the view model and the rest of the application. The initialize method
 * binds the machine menu and the Cancel Hold item to view-model state, and keeps the
 * on-screen-keyboard radio items and the view model's operating mode in step in both directions.
 * Action handlers do one of three things: call the view model, publish a named message on the
 * NotificationCenter, or show a Markdown popup through the PopupManager. The constructor supplies
 * the popup manager and notification center, but viewModel and resources are field-injected, so
 * both must be set before initialize runs.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MenuViewModel;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.DialogPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.internal.viewloader.View;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;

import javax.inject.Inject;

public class MenuView implements View<MenuViewModel> {
    @InjectViewModel
    MenuViewModel viewModel;

    @InjectResourceBundle
    private ResourceBundle resources;

    /**
     * FXMLLoader fills these fields from matching fx:id values; they are null until loading
     * finishes, so they may only be used from initialize onward.
     */
    @FXML
    private Menu helpMenu;
    @FXML
    private Menu viewMenu;
    @FXML
    private Menu machineMenu;

    /**
     * The selected toggle in this group is the UI side of the keyboard operating mode; the three
     * radio items below are its only members.
     */
    @FXML
    private ToggleGroup toggleGroupOsk;
    @FXML
    private RadioMenuItem menuItemOskOff;
    @FXML
    private RadioMenuItem menuItemOskAuto;
    @FXML
    private RadioMenuItem menuItemOskOn;

    @FXML
    private MenuItem menuItemCancelHold;

    private final PopupManager popupManager;

    private final NotificationCenter notificationCenter;

    @Inject
    public MenuView(PopupManager popupManager, NotificationCenter notificationCenter){
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    /**
     * The machine menu is disabled whenever the machine is not ready. Cancel Hold is enabled only
     * while the state equals GrblState.HOLD_0, so every other state disables it.
     * EasyBind.subscribe calls its handler once with the current value and then again on each
     * change, so the radio items start in sync with the mode.
     */
    private void initBindings() {
        //Menus
        machineMenu.disableProperty().bind(viewModel.machineReadyProperty().not());

        //Items
        menuItemCancelHold.disableProperty().bind(viewModel.stateProperty().isNotEqualTo(GrblState.HOLD_0));

        //Virtual Input Settings Toggle Group
        EasyBind.subscribe(viewModel.virtualInputOperatingModeProperty(), mode -> {
            // ON_TOUCH maps to the Auto item and ALWAYS to the On item; any other value, null
            // included, falls through to Off.
            if (mode == VirtualInputManager.Mode.ON_TOUCH) {
                toggleGroupOsk.selectToggle(menuItemOskAuto);
            } else if (mode == VirtualInputManager.Mode.ALWAYS) {
                toggleGroupOsk.selectToggle(menuItemOskOn);
            } else {
                toggleGroupOsk.selectToggle(menuItemOskOff);
            }
        });

        // Reverse direction. Picking Auto sets ON_TOUCH, which fires the handler above, which
        // selects Auto again. Since Auto is already selected nothing changes, so the round trip
        // stops after one pass.
        EasyBind.subscribe(toggleGroupOsk.selectedToggleProperty(), toggle -> {
            if (toggle == menuItemOskAuto) {
                viewModel.virtualInputOperatingModeProperty().set(VirtualInputManager.Mode.ON_TOUCH);
            } else if (toggle == menuItemOskOn) {
                viewModel.virtualInputOperatingModeProperty().set(VirtualInputManager.Mode.ALWAYS);
            } else {
                // A null toggle (no item selected) also lands here, so a cleared selection means
                // NEVER, the same as choosing Off.
                viewModel.virtualInputOperatingModeProperty().set(VirtualInputManager.Mode.NEVER);
            }
        });
    }

    /**
     * Title and button text come from the resource bundle, and getString throws
     * MissingResourceException if a key is absent. The body is loaded from the shortcuts.md
     * classpath resource and the dialog is 350 wide.
     */
    @FXML
    public void showKeyboardShortcutsDialog() {
        DialogPopup shortcutsPopup = new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Shortcuts.Title"))
                .withContent(this.getClass().getResource("/markdown/application/shortcuts.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(350)
                .build();

        popupManager.showPopup(shortcutsPopup);
    }

    /**
     * Publishes a message with no payload and returns at once; the update work is done by whatever
     * subscribes to "update-application".
     */
    @FXML
    public void checkForUpdates(){
        notificationCenter.publish("update-application");
    }

    @FXML
    public void openUserGuideWebPage(){
        viewModel.openUserGuide();
    }

    /**
     * Same fire-and-forget pattern as checkForUpdates, but under "update-firmware".
     */
    @FXML
    public void updateMachineFirmware(){
        notificationCenter.publish("update-firmware");
    }
    
    /**
     * Built like the shortcuts dialog but 500 wide. It also passes the view model's version under
     * the parameter name "version_number" for use with about.md.
     */
    @FXML
    public void showAboutDialog() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.About.Title"))
                .withContent(this.getClass().getResource("/markdown/application/about.md"))
                .withParameter("version_number", viewModel.getVersion())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }
    
    @FXML
    public void clearAlarm() {
        viewModel.clearAlarm();
    }

    @FXML
    public void softReset() {
        viewModel.softReset();
    }

    @FXML
    public void cancelHold() {
        viewModel.cancelHold();
    }

    private boolean isWindows() {
        String osName = System.getProperty("os.name").toLowerCase();
        return osName.contains("windows");
    }

    /**
     * Publishes "show-machine-log" with no payload; the log view itself is opened by the message's
     * subscribers.
     */
    public void showMachineLog() {
        notificationCenter.publish("show-machine-log");
    }
}
