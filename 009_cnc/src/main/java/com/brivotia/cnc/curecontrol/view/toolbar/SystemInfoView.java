/*
 * Toolbar panel that shows CPU load and CPU temperature, coloured by level. When OSUtility.isPI()
 * is true, initialize binds both labels to view-model properties and subscribes to them to switch
 * the low, medium and high CSS pseudo-classes. Otherwise the whole grid is hidden and removed from
 * layout.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import com.brivotia.cnc.curecontrol.util.OSUtility;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.SystemInfoViewModel;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

public class SystemInfoView implements FxmlView<SystemInfoViewModel> {

    private static final PseudoClass pcLow = PseudoClass.getPseudoClass("low");
    private static final PseudoClass pcMedium = PseudoClass.getPseudoClass("medium");
    private static final PseudoClass pcHigh = PseudoClass.getPseudoClass("high");

    /**
     * Load below 51 counts as low, below 76 as medium, and anything else as high; for example,
     * 50.9 is low, 51 is medium and 76 is high.
     */
    private final double lowSysLoadThreshold = 51;
    private final double mediumSysLoadThreshold = 76;

    /**
     * Temperatures below 60 are low, below 80 are medium and the rest are high, so 79.9 is medium
     * and 80 is high.
     */
    private final double lowCpuTempThreshold = 60;
    private final double mediumCpuTempThreshold = 80;

    @FXML
    GridPane root;

    @FXML
    Label labelCpuLoad;

    @FXML
    Label labelCpuTemp;

    @InjectViewModel
    SystemInfoViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    private Popup mainPopup;

    @Inject
    public SystemInfoView() {
    }

    @FXML
    public void initialize() {
        if (OSUtility.isPI()) {
            initBindings();
            initListeners();
        } else {
            root.setVisible(false);
            root.setManaged(false);
        }
    }

    private void initBindings() {
        // Values are shown with one decimal place; for example, a load of 42.37 reads "42.4%" and
        // a temperature of 61.04 reads "61.0°C".
        labelCpuLoad.textProperty().bind(viewModel.cpuLoadProperty().asString("%.01f%%"));
        labelCpuTemp.textProperty().bind(viewModel.cpuTemperatureProperty().asString("%.01f\u00b0C"));
    }

    private void initListeners() {
        // EasyBind.subscribe also runs the handler for the current value, so the label gets a
        // class at once and not only after the first change.
        EasyBind.subscribe(viewModel.cpuLoadProperty(), value -> {
            // Each branch sets exactly one of the three pseudo-classes and clears the other two,
            // so the stylesheet never sees two levels at once.
            if (value.doubleValue() < lowSysLoadThreshold) {
                labelCpuLoad.pseudoClassStateChanged(pcLow, true);
                labelCpuLoad.pseudoClassStateChanged(pcMedium, false);
                labelCpuLoad.pseudoClassStateChanged(pcHigh, false);
            } else if (value.doubleValue() < mediumSysLoadThreshold) {
                labelCpuLoad.pseudoClassStateChanged(pcLow, false);
                labelCpuLoad.pseudoClassStateChanged(pcMedium, true);
                labelCpuLoad.pseudoClassStateChanged(pcHigh, false);
            } else {
                labelCpuLoad.pseudoClassStateChanged(pcLow, false);
                labelCpuLoad.pseudoClassStateChanged(pcMedium, false);
                labelCpuLoad.pseudoClassStateChanged(pcHigh, true);
            }
        });
        // Same three-way split as the load handler, but using the temperature thresholds.
        EasyBind.subscribe(viewModel.cpuTemperatureProperty(), value -> {
            if (value.doubleValue() < lowCpuTempThreshold) {
                labelCpuTemp.pseudoClassStateChanged(pcLow, true);
                labelCpuTemp.pseudoClassStateChanged(pcMedium, false);
                labelCpuTemp.pseudoClassStateChanged(pcHigh, false);
            } else if (value.doubleValue() < mediumCpuTempThreshold) {
                labelCpuTemp.pseudoClassStateChanged(pcLow, false);
                labelCpuTemp.pseudoClassStateChanged(pcMedium, true);
                labelCpuTemp.pseudoClassStateChanged(pcHigh, false);
            } else {
                labelCpuTemp.pseudoClassStateChanged(pcLow, false);
                labelCpuTemp.pseudoClassStateChanged(pcMedium, false);
                labelCpuTemp.pseudoClassStateChanged(pcHigh, true);
            }
        });
    }
}
