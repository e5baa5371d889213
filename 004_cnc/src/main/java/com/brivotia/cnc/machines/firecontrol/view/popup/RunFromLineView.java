/*
 * Shows the run-from-line confirmation dialog whenever its view model publishes "show-popup".
 * initialize must run after the view model is injected, because it subscribes on that view model.
 * The dialog text comes from a Markdown resource filled in with the view model's starting line.
 * The Generate button calls the view model's generateProgram, and Cancel is given no action.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.RunFromLineViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;

import java.util.ResourceBundle;

import javafx.scene.Parent;

import javax.inject.Inject;

public class RunFromLineView extends Parent implements JavaView<RunFromLineViewModel> {

    @InjectViewModel
    private RunFromLineViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;
    private final PopupManager popupManager;

    @Inject
    public RunFromLineView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    public void initialize() {
        initNotifications();
    }

    private void initNotifications() {
        viewModel.subscribe("show-popup", (key, payload) -> show());
    }

    private void show() {
        // getStartingLine is read each time the popup opens, so the line number shows the view
        // model's value at that moment, not at subscription time.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Title.RunFromLine"))
                .withContent(getClass().getResource("/markdown/run_from_line.md"))
                .withParameter("line_number", viewModel.getStartingLine())
                .withButton(resources.getString("Popup.Button.Generate"), viewModel::generateProgram)
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(500)
                .build());
    }
}
