package com.brivotia.cnc.desktop.view.common.menu;

import com.brivotia.cnc.desktop.viewmodel.common.menu.AboutViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.time.Year;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class AboutView implements FxmlView<AboutViewModel> {

    @InjectViewModel
    private AboutViewModel viewModel;

    @FXML
    private Label labelCopyright;

    @FXML
    private Label labelVersion;

    @FXML
    private void initialize() {
        // The label's FXML text is used as a format pattern with the current year as its only
        // argument, so a pattern with one year specifier gets the year filled in. If the pattern
        // has no specifier, Java ignores the extra argument and the text stays as it is.
        labelCopyright.setText(String.format(labelCopyright.getText(), Year.now().getValue()));
        labelVersion.setText(viewModel.getAppVersion());
    }

}
