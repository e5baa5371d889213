/*
 * Toolbar button that appears while the view model reports an update. Pressing it opens the same
 * UpdateAvailableView alert that the menu's update check shows.
 */
package com.brivotia.cnc.desktop.view.common.toolbar;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.view.common.menu.UpdateAvailableView;
import com.brivotia.cnc.desktop.viewmodel.common.menu.UpdateAvailableViewModel;
import com.brivotia.cnc.desktop.viewmodel.common.toolbar.UpdateViewModel;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.ViewTuple;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class UpdateView implements FxmlView<UpdateViewModel> {

    @InjectViewModel
    private UpdateViewModel viewModel;

    @Inject
    private FxUtils fxUtils;

    @FXML
    private Button buttonUpdateAvailable;

    @FXML
    private ResourceBundle resources;

    /**
     * Because visibility is bound to the view model's flag, the button shows and hides by itself
     * as update availability changes.
     */
    @FXML
    private void initialize() {
        // Bindings
        buttonUpdateAvailable.visibleProperty().bind(viewModel.updateAvailableProperty());
    }

    /**
     * A new UpdateAvailableView is loaded on each press with this view's resource bundle and
     * embedded in an information alert 400 wide. The alert is shown with show(), so the toolbar
     * stays usable. The embedded view's download action hides this alert window before it opens
     * the installer page.
     */
    @FXML
    private void showUpdateAvailable() {
        final ViewTuple<UpdateAvailableView, UpdateAvailableViewModel> viewTuple = //
                FluentViewLoader.fxmlView(UpdateAvailableView.class) //
                        .resourceBundle(resources) //
                        .load();

        new AlertBuilder() //
                .withContent(viewTuple.getView()) //
                .withScene(fxUtils.getMainScene()) //
                .withType(Alert.AlertType.INFORMATION) //
                .withWidth(400) //
                .build() //
                .show();
    }

}
