/*
 * Holds the content of the "update available" alert. Its single action closes the window that
 * hosts it and opens the installer URL from the view model in the system browser.
 */
package com.brivotia.cnc.desktop.view.common.menu;

import com.brivotia.cnc.desktop.viewmodel.common.menu.UpdateAvailableViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.application.HostServices;
import javafx.fxml.FXML;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class UpdateAvailableView implements FxmlView<UpdateAvailableViewModel> {

    @InjectViewModel
    private UpdateAvailableViewModel viewModel;

    @Inject
    private HostServices hostServices;

    @FXML
    private MigPane mainPane;

    @FXML
    private void goToDownloadPage() {
        // The window is hidden first, so the alert closes even though the browser is opened
        // afterwards. mainPane must already be attached to a scene shown in a window.
        mainPane.getScene().getWindow().hide();
        hostServices.showDocument(viewModel.getInstallerUrl());
    }

}
