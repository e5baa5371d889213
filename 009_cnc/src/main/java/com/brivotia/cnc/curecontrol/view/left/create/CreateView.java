/*
 * Binds an FXML layout to CreateViewModel through mvvmFX, which fills in the view model and the
 * resource bundle, and runs popup, event, listener and binding setup in that order once the layout
 * is loaded.
 */
package com.brivotia.cnc.curecontrol.view.left.create;

import com.brivotia.cnc.curecontrol.viewmodel.left.create.CreateViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;

import javax.inject.Inject;

/**
 * Left side controls on Create Panel Interface
 */
public class CreateView
    implements FxmlView<CreateViewModel> {

    @InjectViewModel
    CreateViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    /**
     * Constructor
     */
    @Inject
    public CreateView() {
        //This method's body is empty on purpose
    }

    /**
     * The FXML loader calls this after mvvmFX injection, so viewModel and resources are already
     * set when the setup steps run.
     */
    @FXML
    void initialize() {
        initPopup();
        initEvents();
        initListeners();
        initBindings();
    }

    private void initBindings() {
    }

    private void initListeners() {
    }

    private void initEvents() {
    }

    private void initPopup() {
    }
}
