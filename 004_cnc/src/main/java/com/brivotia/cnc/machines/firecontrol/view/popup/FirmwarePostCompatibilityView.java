/*
 * Shows the dialogs for a program whose post-processor output does not match the machine firmware,
 * driven by notifications that its view model publishes. The out-of-date warning offers Convert
 * and Save, which opens a save dialog and passes the chosen file to the view model. The view model
 * may then publish "conversion-ok", which opens a confirmation for loading the converted program.
 * A separate notification shows a firmware update error. The view adds no scene content of its own
 * and only opens dialogs through PopupManager.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.FirmwarePostCompatibilityViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;

import java.io.File;
import java.util.ResourceBundle;

import javafx.scene.Parent;

import javax.inject.Inject;

public class FirmwarePostCompatibilityView extends Parent implements JavaView<FirmwarePostCompatibilityViewModel> {

    @InjectViewModel
    private FirmwarePostCompatibilityViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;

    private final FxUtils fxUtils;
    private final PopupManager popupManager;

    @Inject
    public FirmwarePostCompatibilityView(FxUtils fxUtils, PopupManager popupManager) {
        this.fxUtils = fxUtils;
        this.popupManager = popupManager;
    }

    /**
     * Runs after the view model and resource bundle are injected. Subscribing here rather than in
     * the constructor is needed because viewModel is still null while the constructor runs.
     */
    public void initialize() {
        initNotifications();
    }

    private void initNotifications() {
        viewModel.subscribe("show-compatibility-error", (key, payload) -> showConvertAndSaveAlert());
        viewModel.subscribe("show-firmware-update-alert", (key, payload) -> showFirmwareUpdateAlert());
        viewModel.subscribe("conversion-ok", (key, payload) -> showLoadConvertedProgramAlert());
    }

    /**
     * The markdown template receives the view model's minimum post-processor version as
     * postprocessor_version. Only the Convert and Save button has an action attached; Cancel has
     * none.
     */
    private void showConvertAndSaveAlert() {
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.WARNING)
                .withTitle(resources.getString("Popup.Title.OutOfDatePostProcessor"))
                .withContent(getClass().getResource("/markdown/program_conversion.md"))
                .withParameter("postprocessor_version", viewModel.getFirmwarePostProcessorCompatibility().getMinimumPostprocessorVersion())
                .withButton(resources.getString("Popup.Button.ConvertAndSave"), this::convertProgram)
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(700);
        popupManager.showPopup(builder.build());
    }

    /**
     * Yes hands control to viewModel.loadConvertedProgram, and No has no action attached.
     */
    private void showLoadConvertedProgramAlert() {
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.Title.LoadConvertedProgram"))
                .withContent(getClass().getResource("/markdown/load_converted_program.md"))
                .withButton(resources.getString("Popup.Button.Yes"), viewModel::loadConvertedProgram)
                .withButton(resources.getString("Popup.Button.No"));
        popupManager.showPopup(builder.build());
    }

    private void showFirmwareUpdateAlert() {
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.Title.UpdateMachineFirmware"))
                .withContent(getClass().getResource("/markdown/update_machine_firmware.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(700);
        popupManager.showPopup(builder.build());
    }

    /**
     * Runs from the Convert and Save button. The chooser starts in the view model's save folder
     * with its suggested file name and opens over the main window. showSaveDialog returns null
     * when the user cancels, and that value is passed to convertAndSaveProgram as it is.
     */
    private void convertProgram() {
        File file = fxUtils
                .getSaveFileChooser(viewModel.getSaveFolder(), viewModel.getConvertedProgramFilename())
                .showSaveDialog(fxUtils.getMainScene().getWindow());
        viewModel.convertAndSaveProgram(file);
    }

}
