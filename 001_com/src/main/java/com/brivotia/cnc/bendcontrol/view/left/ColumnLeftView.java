/*
 * Controller for the left tab column. It keeps the TabPane selection and EditingModel.selectedTab
 * mirrored in both directions and adds a "*" to the title of the tab whose entity is being edited.
 * It also turns NotificationCenter messages into tab switches and forces the Run or Back Gauge tab
 * while a program runs. The selection listener records prevTab and publishes ENABLE_MANUAL_MODE
 * and DISABLE_MANUAL_MODE when the manual tab is entered or left.
 */
package com.brivotia.cnc.bendcontrol.view.left;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.viewmodel.left.ColumnLeftViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.SingleSelectionModel;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

import javax.inject.Inject;

public class ColumnLeftView implements FxmlView<ColumnLeftViewModel> {

	/**
	 * The constant is public so other classes can publish this key; its handler goes back to
	 * whichever tab was selected before the latest change.
	 */
	public static final String SHOW_PREV_TAB_NOTIFICATION = "SHOW_PREV_TAB";
	@InjectViewModel
	ColumnLeftViewModel viewModel;
	@FXML
	private TabPane tabPane;
	@FXML
	private Tab tabRun;
	@FXML
	private Tab tabCreateBend;
	@FXML
	private Tab tabPdm;
	@FXML
	private Tab tabBackGauge;
	@FXML
	private Tab tabManualMode;
	@FXML
	Tab tabSettings;
	private final NotificationCenter notificationCenter;
	private final EditingModel editingModel;
	/**
	 * Set only by the selection listener in initListeners, so it stays null until the selection
	 * first changes.
	 */
	private Tab prevTab;

	@Inject
	public ColumnLeftView(NotificationCenter notificationCenter, EditingModel editingModel) {
		this.notificationCenter = notificationCenter;
		this.editingModel = editingModel;
	}

	public void initialize() {
		initBindings();
		initEvents();
		initListeners();
	}

	private void initBindings() {
		tabManualMode.disableProperty().bind(viewModel.tabManualModeSelectionPreventedProperty().not());
		// Mirrors whether the manual tab is currently the selected tab.
		viewModel.manualTabArmedProperty().bind(tabManualMode.selectedProperty());

		tabRun.disableProperty().bind(viewModel.tabRunSelectionPrevented());
		tabCreateBend.disableProperty().bind(viewModel.tabCreateBendSelectionPrevented());
		tabPdm.disableProperty().bind(viewModel.tabPdmSelectionPrevented());
		tabBackGauge.disableProperty().bind(viewModel.tabBackGaugeSelectionPrevented());
		tabSettings.disableProperty().bind(viewModel.tabSettingsSelectionPrevented());
		tabManualMode.disableProperty().bind(viewModel.tabManualModeSelectionPreventedProperty());

		// Together with the subscription below, this forms a round trip. Selecting a tab that is
		// already selected leaves the selection unchanged, so one change settles after a single
		// pass.
		EasyBind.subscribe(tabPane.getSelectionModel().selectedItemProperty(), tab -> {
			if (tab == tabRun) {
				editingModel.setSelectedTab(EditingModel.SelectedTab.RUN);
			} else if (tab == tabCreateBend) {
				editingModel.setSelectedTab(EditingModel.SelectedTab.CREATE_BEND);
			} else if (tab == tabPdm) {
				editingModel.setSelectedTab(EditingModel.SelectedTab.PDM);
			} else if (tab == tabBackGauge) {
				editingModel.setSelectedTab(EditingModel.SelectedTab.BACKGAUGE);
			} else if (tab == tabManualMode) {
				editingModel.setSelectedTab(EditingModel.SelectedTab.MANUAL_MODE);
			} else if (tab == tabSettings) {
				editingModel.setSelectedTab(EditingModel.SelectedTab.SETTINGS);
			}
		});

		// The switch expression has no default, so it has to cover every SelectedTab constant, and
		// adding a constant without a case here stops compilation.
		EasyBind.subscribe(editingModel.selectedTabProperty(), tab -> {
			if (tab != null) {
				SingleSelectionModel<Tab> selectionModel = tabPane.getSelectionModel();
				selectionModel.select(switch (tab) {
					case RUN -> tabRun;
					case CREATE_BEND -> tabCreateBend;
					case PDM -> tabPdm;
					case BACKGAUGE -> tabBackGauge;
					case MANUAL_MODE -> tabManualMode;
					case SETTINGS -> tabSettings;
				});
			}
		});

		// replace removes every asterisk from the old tab's title before one is added to the new
		// tab. For example, moving from PUNCH to DIE maps both to tabPdm: "PDM*" becomes "PDM" and
		// then "PDM*" again, so the title never ends up with "**".
		editingModel.editingEntityProperty().addListener((_obs, oldEntity, newEntity) -> {
			if (oldEntity != null) {
				Tab tab = getTabForEntity(oldEntity);
				tab.setText(tab.getText().replace("*", ""));
			}

			if (newEntity != null) {
				Tab tab = getTabForEntity(newEntity);
				tab.setText(tab.getText() + "*");
			}
		});
	}

	private void initEvents() {
		// Each notification key selects one fixed tab through showTab, which does nothing if that
		// tab is already selected.
		notificationCenter.subscribe("SHOW_CREATE_BEND_VIEW", (key, payload) -> showCreateBendView());
		notificationCenter.subscribe("SHOW_RUN_VIEW", (key, payload) -> showRunView());
		notificationCenter.subscribe("SHOW_MANUAL_MODE_VIEW", (key, payload) -> showManualControlView());
		notificationCenter.subscribe(SHOW_PREV_TAB_NOTIFICATION, (key, payload) -> showTab(prevTab));
		notificationCenter.subscribe("SHOW_BACK_GAUGE_CONTROL_VIEW", (key, payload) -> showBackGaugeControlView());

		// EasyBind.subscribe also calls the subscriber with the current value, so the focus rule
		// runs once at setup and again whenever any of these three values changes.
		EasyBind.subscribe(viewModel.tabRunSelectionPrevented(), _prevented -> updateFocusTabUponProgramRunning());
		EasyBind.subscribe(viewModel.tabBackGaugeSelectionPrevented(), _prevented -> updateFocusTabUponProgramRunning());
		EasyBind.subscribe(viewModel.programRunningProperty(), _running -> updateFocusTabUponProgramRunning());
	}

	/**
	 * Runs only while a program is running. If Run and Back Gauge are both prevented, Run is
	 * shown; if only Run is prevented, Back Gauge is shown; in every other case Run is shown.
	 */
	private void updateFocusTabUponProgramRunning() {
		if (viewModel.programRunningProperty().not().get()) {
			return;
		}

		if (viewModel.tabRunSelectionPrevented().and(viewModel.tabBackGaugeSelectionPrevented()).get()) {
			showTab(tabRun);
		} else if (viewModel.tabRunSelectionPrevented().get()) {
			showTab(tabBackGauge);
		} else {
			showTab(tabRun);
		}
	}

	private void initListeners() {
		// oldTab and newTab differ in a change event, so a single change never publishes both
		// ENABLE_MANUAL_MODE and DISABLE_MANUAL_MODE.
		tabPane.getSelectionModel().selectedItemProperty().addListener((obs, oldTab, newTab) -> {
			if (newTab == tabManualMode) {
				notificationCenter.publish("ENABLE_MANUAL_MODE");
			}
			if (oldTab == tabManualMode) {
				notificationCenter.publish("DISABLE_MANUAL_MODE");
			}
			prevTab = oldTab;
		});
	}

	private void showManualControlView() {
		showTab(tabManualMode);
	}

	private void showCreateBendView() {
		showTab(tabCreateBend);
	}

	private void showRunView() {
		showTab(tabRun);
	}

	private void showBackGaugeControlView() {
		showTab(tabBackGauge);
	}

	/**
	 * The select call is wrapped by FxUtil.fx and then run, and it is skipped when the tab is
	 * already selected, so no redundant selection events are raised.
	 */
	private void showTab(Tab tab) {
		if (tabPane.getSelectionModel().getSelectedItem() != tab)
			FxUtil.fx(() -> tabPane.getSelectionModel().select(tab)).run();
	}

	private Tab getTabForEntity(EditingModel.EditingEntity entity) {
		// The switch is exhaustive over EditingEntity. PUNCH, DIE and MATERIAL share tabPdm, so
		// moving between them keeps the asterisk on the same tab.
		return switch(entity) {
			case PROGRAM -> tabRun;
			case BEND -> tabCreateBend;
			case PUNCH, DIE, MATERIAL -> tabPdm;
			case MACHINE_SETTINGS -> tabSettings;
		};
	}
}
