/*
 * Shows the pierce counter and torch-on time from StatisticsViewModel, and puts the reset action
 * behind a confirmation popup. The labels and the reset button are bound once in the FXML
 * initialize hook. The reset handler only builds and shows a dialog. The view model's reset runs
 * from the dialog's Yes button.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.base.utils.FormatUtils;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatisticsViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class StatisticsView implements FxmlView<StatisticsViewModel> {

    public Label labelPierceCounter;
    public Label labelTorchOnTime;
    public Button buttonReset;
    @FXML
    private ResourceBundle resources;

    @InjectViewModel
    private StatisticsViewModel viewModel;

    private final FxUtils fxUtils;
    private final PopupManager popupManager;

    @Inject
    public StatisticsView(FxUtils fxUtils, PopupManager popupManager) {

        this.fxUtils = fxUtils;
        this.popupManager = popupManager;
    }

    @FXML
    private void initialize() {

        buttonReset.disableProperty().bind(viewModel.resetAllowedProperty().not());

        labelPierceCounter.textProperty().bind(viewModel.pierceCountProperty().asString());
        // The duration goes through FormatUtils on every change, so the label shows the formatted
        // text and not the raw duration value.
        labelTorchOnTime.textProperty().bind(EasyBind.map(viewModel.torchOnTimeProperty(), FormatUtils::getFormattedDuration));
    }

    @FXML
    private void reset() {

        // Nothing is reset here. Only the Yes button carries viewModel::reset, and No has no
        // action attached. The title and button texts come from the injected resource bundle, and
        // the body is loaded from a Markdown file on the classpath.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.Title.ResetStatistics"))
                .withContent(getClass().getResource("/markdown/reset_statistics.md"))
                .withButton(resources.getString("Popup.Button.Yes"), viewModel::reset)
                .withButton(resources.getString("Popup.Button.No"))
                .build());
    }
}
