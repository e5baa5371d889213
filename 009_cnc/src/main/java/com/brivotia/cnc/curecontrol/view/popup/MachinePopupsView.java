/*
 * Shows a markdown dialog whenever the view model publishes a machine warning or error. The
 * event's enum value chooses both the dialog type and the markdown file to load. initialize
 * subscribes to both event streams, and each handler drops the "none" value before it asks the
 * PopupManager to show the built dialog. The injected resource bundle supplies the title and
 * button text.
 */
package com.brivotia.cnc.curecontrol.view.popup;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineError;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineWarning;
import com.brivotia.cnc.curecontrol.viewmodel.popup.MachinePopupsViewModel;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;

import javax.inject.Inject;

public class MachinePopupsView implements FxmlView<MachinePopupsViewModel> {

    /**
     * The MVVM framework fills this field before initialize runs, so it is still null inside the
     * constructor.
     */
    @InjectViewModel
    MachinePopupsViewModel viewModel;

    @InjectResourceBundle ResourceBundle resources;

    private final PopupManager popupManager;

    @Inject
    public MachinePopupsView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        // Subscribers run on the FX thread, so the popup code can touch the UI directly.
        viewModel.onWarningEvent()
                .subscribeFXThread(event -> showMachineWarningPopup(event));

        viewModel.onErrorEvent()
                .subscribeFXThread(event -> showMachineErrorPopup(event));
    }
    private void showMachineWarningPopup(CureMachineWarning warning) {
        // NO_WARNING is skipped, so an event that clears the warning shows no dialog.
        if (warning != CureMachineWarning.NO_WARNING) {
            // The content file is the warning's toString() in lower case. For example, a value
            // printing as ABC_DEF loads /markdown/popup/warning/abc_def.md from the classpath, so
            // each warning constant needs a matching file there.
            popupManager.showPopup(new MarkdownDialogBuilder()
                    .withDialogType(DialogType.WARNING)
                    .withTitle(resources.getString("Popup.MachinePopupsView.MachineWarning.Title"))
                    .withContent(getClass().getResource("/markdown/popup/warning/" + warning.toString().toLowerCase() + ".md"))
                    .withButton(resources.getString("Popup.Button.Ok"))
                    .withWidth(500.0)
                    .withAllowPopupsOnTop(true)
                    .build());
        }
    }
    private void showMachineErrorPopup(CureMachineError error) {
        // This follows the same flow as the warning popup. Here NO_ERROR is skipped, the dialog
        // type is ERROR, and files are read from /markdown/popup/error/.
        if (error != CureMachineError.NO_ERROR) {
            popupManager.showPopup(new MarkdownDialogBuilder()
                    .withDialogType(DialogType.ERROR)
                    .withTitle(resources.getString("Popup.MachinePopupsView.MachineError.Title"))
                    .withContent(getClass().getResource("/markdown/popup/error/" + error.toString().toLowerCase() + ".md"))
                    .withButton(resources.getString("Popup.Button.Ok"))
                    .withWidth(500.0)
                    .withAllowPopupsOnTop(true)
                    .build());
        }
    }
}
