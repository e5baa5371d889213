/*
 * Empty view model for the create screen: it holds only an injected resource bundle, and its
 * constructor and initialize hook do nothing.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.create;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;

import javax.inject.Inject;

public class CreateViewModel implements ViewModel {

    @SuppressWarnings("unused")
    @InjectResourceBundle
    ResourceBundle resources;

    @Inject
    public CreateViewModel() {
    }

    @FXML
    @SuppressWarnings("EmptyMethod")
    public void initialize() {
    }
}
