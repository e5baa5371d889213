/*
 * Shows the run-from-loop dialogs for its view model: a confirmation on "show-popup" and a notice
 * on "show-error-popup", both published by the view model. initialize subscribes to both keys and
 * must run after the view model is injected. Choosing Generate calls the view model through a
 * local wrapper. That way NoGLinesAfterLoopStartException, the one failure handled here, ends in
 * an error dialog instead of escaping the button callback.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.NoGLinesAfterLoopStartException;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.RunFromLoopViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;

import java.util.ResourceBundle;

import javafx.scene.Parent;

import javax.inject.Inject;

public class RunFromLoopView extends Parent implements JavaView<RunFromLoopViewModel> {

    @InjectViewModel
    private RunFromLoopViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;
    private final PopupManager popupManager;

    @Inject
    public RunFromLoopView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    public void initialize() {
        initNotifications();
    }

    private void initNotifications() {
        viewModel.subscribe("show-popup", (key, payload) -> showPopup());
        viewModel.subscribe("show-error-popup", (key, payload) -> showErrorPopup());
    }

    /**
     * Used instead of a direct viewModel::generateProgram reference so this exception can be
     * caught here. Any other exception is not caught and passes on to whatever runs the button
     * action.
     */
    private void generateProgram() {
        try {
            viewModel.generateProgram();
        } catch (NoGLinesAfterLoopStartException e) {
            showNoGLinesAfterLoopStartPopup();
        }
    }

    private void showPopup() {
        // The loop start line is read when the popup opens and is bound to the line_number
        // parameter of the Markdown text.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Title.RunFromLoop"))
                .withContent(getClass().getResource("/markdown/run_from_loop.md"))
                .withParameter("line_number", viewModel.getLoopStartLine())
                .withButton(resources.getString("Popup.Button.Generate"), this::generateProgram)
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(500)
                .build());
    }

    /**
     * Has only a Close button, so showing this popup starts no program generation.
     */
    private void showErrorPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Title.RunFromLoopIdentical"))
                .withContent(getClass().getResource("/markdown/run_from_loop_identical.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }

    private void showNoGLinesAfterLoopStartPopup() {
        // Uses the ERROR dialog type, while the other two popups in this view use INFORMATION.
        // Like them, it offers only Close.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.Title.NoCutLinesAfterLoopStart"))
                .withContent(getClass().getResource("/markdown/run_from_loop_no_cut_lines.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }
}
