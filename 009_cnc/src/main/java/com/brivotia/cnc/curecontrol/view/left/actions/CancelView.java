/*
 * Cancel button view: the button stays disabled unless the view model allows cancelling, and a
 * press hands the request to CancelViewModel.performCancel(). The popup manager and notification
 * center arrive through the constructor.
 */
package com.brivotia.cnc.curecontrol.view.left.actions;

import com.brivotia.cnc.curecontrol.viewmodel.left.actions.CancelViewModel;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class CancelView implements FxmlView<CancelViewModel> {

    @InjectViewModel
    CancelViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML Button buttonCancel;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    private Popup currentPopup;

    @Inject
    public CancelView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {
        initBindings();
    }

    private void initListeners() {

    }

    private void initBindings() {
        // Because it is bound, the disable state follows the negated flag on every change and
        // cannot be set directly while the binding holds.
        buttonCancel.disableProperty().bind(viewModel.cancelAllowedProperty().not());
    }

    private void initEvents() {

    }

    public void cancel(ActionEvent actionEvent) {
        viewModel.performCancel();
    }

}
