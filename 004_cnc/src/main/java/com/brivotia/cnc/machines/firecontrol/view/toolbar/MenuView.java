/*
 * Wires the toolbar menu to MenuViewModel. The firmware update items follow view model flags, the
 * THC driver item appears only on Windows, and the visualizer check item is bound both ways. The
 * three on-screen keyboard radio items and the view model's mode are kept in step by two
 * subscriptions, one per direction. Most actions publish a NotificationCenter message for another
 * view to handle. The shortcuts item opens a markdown popup through PopupManager, and the user
 * guide goes through the view model.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MenuViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.ToggleGroup;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;

public class MenuView implements FxmlView<MenuViewModel> {

    @InjectViewModel
    private MenuViewModel viewModel;

    /**
     * Filled by mvvmFX rather than FXML; the shortcuts dialog reads its title and button label
     * from it.
     */
    @InjectResourceBundle
    private ResourceBundle resources;

    @FXML
    private MenuItem menuItemUpdateMachineFirmware;

    @FXML
    private MenuItem menuItemUpdateModuleFirmware;

    @FXML
    private MenuItem menuItemInstallThcDriver;

    @FXML
    private CheckMenuItem menuItemShowVisualizer;

    @FXML
    private RadioMenuItem menuItemOskOff;

    @FXML
    private RadioMenuItem menuItemOskAuto;

    @FXML
    private RadioMenuItem menuItemOskOn;

    @FXML
    private ToggleGroup toggleGroupOsk;

    private final NotificationCenter notificationCenter;

    private final PopupManager popupManager;

    @Inject
    public MenuView(NotificationCenter notificationCenter, PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        menuItemUpdateMachineFirmware.visibleProperty().bind(viewModel.canUpdateMachineProperty());
        menuItemUpdateModuleFirmware.visibleProperty().bind(viewModel.canUpdateModuleProperty());
        // Set once from the running OS, not bound, so the item never changes visibility
        // afterwards.
        menuItemInstallThcDriver.setVisible(SystemUtils.IS_OS_WINDOWS);
        menuItemShowVisualizer.selectedProperty().bindBidirectional(viewModel.visualizerVisibleProperty());
        // EasyBind.subscribe runs once with the current mode and again on each change. ON_TOUCH
        // selects Auto and ALWAYS selects On; any other value, null included, selects Off.
        EasyBind.subscribe(viewModel.virtualInputOperatingModeProperty(), mode -> {
            if (mode == VirtualInputManager.Mode.ON_TOUCH) {
                toggleGroupOsk.selectToggle(menuItemOskAuto);
            } else if (mode == VirtualInputManager.Mode.ALWAYS) {
                toggleGroupOsk.selectToggle(menuItemOskOn);
            } else {
                toggleGroupOsk.selectToggle(menuItemOskOff);
            }
        });
        // This is the reverse direction. Selecting a toggle writes its mode, which re-runs the
        // subscription above; that selects the same toggle again, which does not change the
        // selection, so the loop stops. A null toggle leaves the mode as it is.
        EasyBind.subscribe(toggleGroupOsk.selectedToggleProperty(), toggle -> {
            if (toggle == menuItemOskAuto) {
                viewModel.virtualInputOperatingModeProperty().set(VirtualInputManager.Mode.ON_TOUCH);
            } else if (toggle == menuItemOskOn) {
                viewModel.virtualInputOperatingModeProperty().set(VirtualInputManager.Mode.ALWAYS);
            } else if (toggle == menuItemOskOff) {
                viewModel.virtualInputOperatingModeProperty().set(VirtualInputManager.Mode.NEVER);
            }
        });
    }

    @FXML
    private void checkForUpdates() {
        // The topic strings here and below must match the subscribers exactly; a mismatch fails
        // silently because nobody receives the message.
        notificationCenter.publish("request-application-update");
    }

    @FXML
    private void openUserGuidePage() {
        viewModel.openUserGuide();
    }

    @FXML
    private void showAboutDialog() {
        notificationCenter.publish("show-about-view");
    }

    @FXML
    public void showKeyboardShortcutsDialog() {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.INFORMATION)
                        .withTitle(resources.getString("Popup.Title.Shortcuts"))
                        .withContent(getClass().getResource("/markdown/shortcuts.md"))
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(350.0)
                        .build());
    }

    @FXML
    private void installThcDriver() {
        notificationCenter.publish("show-thc-driver-view");
    }

    @FXML
    public void updateMachineFirmware() {
        notificationCenter.publish("request-machine-firmware-update");
    }

    @FXML
    public void updateModuleFirmware() {
        notificationCenter.publish("request-module-firmware-update");
    }

}
