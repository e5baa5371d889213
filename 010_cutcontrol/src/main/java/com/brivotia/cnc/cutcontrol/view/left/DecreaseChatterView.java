/*
 * Passes the FXML decrease-chatter action straight to the view model; the view keeps no state.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.cutcontrol.viewmodel.left.DecreaseChatterViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;

import javax.inject.Inject;

public class DecreaseChatterView implements FxmlView<DecreaseChatterViewModel> {

    @InjectViewModel
    DecreaseChatterViewModel viewModel;

    /**
     * Dagger builds the view here; mvvmFX fills viewModel afterwards.
     */
    @Inject
    public DecreaseChatterView() {
        // No-op
    }

    @FXML
    public void decreaseChatter() {
        viewModel.decreaseChatter();
    }
}
