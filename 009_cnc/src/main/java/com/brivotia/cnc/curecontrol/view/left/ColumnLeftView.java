/*
 * Left-column view that holds a tab pane with run and settings tabs. It is wired to
 * ColumnLeftViewModel through mvvmFX and gets a NotificationCenter by constructor injection.
 * initialize() runs binding, event and listener setup in that fixed order.
 */
package com.brivotia.cnc.curecontrol.view.left;

import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.viewmodel.left.ColumnLeftViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import javax.inject.Inject;

public class ColumnLeftView implements FxmlView<ColumnLeftViewModel> {

    public static final String SHOW_PREV_TAB_NOTIFICATION = "SHOW_PREV_TAB";

    @InjectViewModel
    ColumnLeftViewModel viewModel;

    @FXML private TabPane tabPane;

    @FXML private Tab tabRun;
    @FXML Tab tabSettings;

    private final NotificationCenter notificationCenter;

    private Tab prevTab;

    @Inject
    public ColumnLeftView(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    public void initialize() {
        initBindings();
        initEvents();
        initListeners();
    }

    private void initBindings() {

    }

    private void initEvents() {

    }

    private void initListeners() {

    }

    /**
     * Selects the given tab only when it is not already the selected item, compared by reference.
     * The select call is wrapped with FxUtil.fx and then run.
     */
    private void showTab(Tab tab) {
        if(tabPane.getSelectionModel().getSelectedItem() != tab) {
            FxUtil.fx(() -> tabPane.getSelectionModel().select(tab)).run();
        }
    }

}
