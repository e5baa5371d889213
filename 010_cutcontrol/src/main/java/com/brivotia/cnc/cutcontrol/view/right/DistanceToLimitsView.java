/*
 * Shows how far the machine is from the limit switches and from the soft limits on the X, Y and Z
 * axes, as six text labels backed by DistanceToLimitsViewModel. After FXML injection, initialize
 * builds every binding. Each label shows its axis coordinate of the distance converted to the
 * current unit with four decimals, or a localized not-available text while the view model reports
 * that distances cannot be displayed. Two separate subscriptions turn on an active pseudo class
 * for each axis whose distance, measured in inches, is below the view model's threshold.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.viewmodel.right.DistanceToLimitsViewModel;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.inject.Inject;

/**
 * The view for showing the distance to the soft limits and the limit switches.
 */
public class DistanceToLimitsView implements FxmlView<DistanceToLimitsViewModel> {

    /**
     * Values are formatted with 4 decimal places
     */
    private static final String format = "%.4f";


    @InjectViewModel
    public DistanceToLimitsViewModel viewModel;

    @InjectResourceBundle
    public ResourceBundle resources;

    @FXML
    Label labelLimitSwitchX;
    @FXML
    Label labelLimitSwitchY;
    @FXML
    Label labelLimitSwitchZ;
    @FXML
    Label labelSoftLimitsX;
    @FXML
    Label labelSoftLimitsY;
    @FXML
    Label labelSoftLimitsZ;

    @Inject
    public DistanceToLimitsView() {
    }

    @FXML
    public void initialize() {
        // initBindings dereferences viewModel, resources and all six labels, so it must run only
        // after the view model, the resource bundle and the FXML fields have all been injected.
        initBindings();
    }

    private void initBindings() {
        // Bindings.when switches between the two branches. combine re-evaluates pos.toUnit(unit)
        // whenever either the distance or the unit changes, so the label follows a unit switch
        // even without new distance data.
        labelLimitSwitchX.textProperty().bind(Bindings.when(viewModel.canDisplayDistancesProperty())
                .then(EasyBind.combine(viewModel.distanceToLimitSwitchesProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit)
                        .map(pos -> formatValue(pos.getX())))
                .otherwise(resources.getString("DistanceToLimitsView.Label.NA")));
        labelLimitSwitchY.textProperty().bind(Bindings.when(viewModel.canDisplayDistancesProperty())
                .then(EasyBind.combine(viewModel.distanceToLimitSwitchesProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit)
                        .map(pos -> formatValue(pos.getY())))
                .otherwise(resources.getString("DistanceToLimitsView.Label.NA")));
        labelLimitSwitchZ.textProperty().bind(Bindings.when(viewModel.canDisplayDistancesProperty())
                .then(EasyBind.combine(viewModel.distanceToLimitSwitchesProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit)
                        .map(pos -> formatValue(pos.getZ())))
                .otherwise(resources.getString("DistanceToLimitsView.Label.NA")));

        // Mark labels active when the distance is below the threshold:
        EasyBind.subscribe(viewModel.distanceToLimitSwitchesProperty(), dist -> {
            // Converting to inches makes the threshold comparison independent of the displayed
            // unit, so getThreshold() is read as inches. The test is strict, so a distance exactly
            // equal to the threshold stays inactive. The threshold is read only when the distance
            // changes, and this runs whether or not the labels currently show the not-available
            // text.
            dist = dist.toInches();
            labelLimitSwitchX.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, dist.getX() < viewModel.getThreshold());
            labelLimitSwitchY.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, dist.getY() < viewModel.getThreshold());
            labelLimitSwitchZ.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, dist.getZ() < viewModel.getThreshold());
        });

        labelSoftLimitsX.textProperty().bind(Bindings.when(viewModel.canDisplayDistancesProperty())
                .then(EasyBind.combine(viewModel.distanceToSoftLimitsProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit)
                        .map(pos -> formatValue(pos.getX())))
                .otherwise(resources.getString("DistanceToLimitsView.Label.NA")));
        labelSoftLimitsY.textProperty().bind(Bindings.when(viewModel.canDisplayDistancesProperty())
                .then(EasyBind.combine(viewModel.distanceToSoftLimitsProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit)
                        .map(pos -> formatValue(pos.getY())))
                .otherwise(resources.getString("DistanceToLimitsView.Label.NA")));
        labelSoftLimitsZ.textProperty().bind(Bindings.when(viewModel.canDisplayDistancesProperty())
                .then(EasyBind.combine(viewModel.distanceToSoftLimitsProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit)
                        .map(pos -> formatValue(pos.getZ())))
                .otherwise(resources.getString("DistanceToLimitsView.Label.NA")));

        // Mark labels active when the distance is below the threshold:
        EasyBind.subscribe(viewModel.distanceToSoftLimitsProperty(), dist -> {
            // Same inch-based, strict-less-than rule as for the limit switches, applied to the
            // soft-limit distances and their own labels.
            dist = dist.toInches();
            labelSoftLimitsX.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, dist.getX() < viewModel.getThreshold());
            labelSoftLimitsY.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, dist.getY() < viewModel.getThreshold());
            labelSoftLimitsZ.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, dist.getZ() < viewModel.getThreshold());
        });
    }

    /**
     * String.format uses the JVM default locale, so the decimal separator follows it. For example,
     * 1.23456 becomes "1.2346" and 2 becomes "2.0000".
     */
    private String formatValue(final double value) {
        return String.format(format, value);
    }
}
