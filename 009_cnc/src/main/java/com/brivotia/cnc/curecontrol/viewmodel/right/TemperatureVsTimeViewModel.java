/*
 * Keeps a rolling temperature-versus-time chart series and passes the unit, target temperature and
 * ready flag through to the view. Each reading event appends a point at x = 0, then shifts every
 * point left by the milliseconds since the previous reading, the new point included. As a result,
 * x is a non-positive age in milliseconds. Points older than six minutes are removed. initialize
 * must run to subscribe, and until then the series stays empty.
 */
package com.brivotia.cnc.curecontrol.viewmodel.right;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import java.util.Iterator;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.chart.XYChart;

import javax.inject.Inject;

public class TemperatureVsTimeViewModel implements ViewModel {

  private final ObjectProperty<CureMachineState> state = new SimpleObjectProperty<>();

  private final MachineStatusModel machineStatusModel;
  private final MachineModel machineModel;

  private final XYChart.Series<Number, Number> temperatureVsTime = new XYChart.Series<>();
  /**
   * Window length in milliseconds: 360,000 ms is six minutes, the greatest age a point may reach.
   */
  private static final long WINDOW_DURATION_MS = 360_000;

  /**
   * Wall-clock time of the previous reading, where zero means no reading has arrived yet.
   */
  private double lastMillis = 0;

  @Inject
  public TemperatureVsTimeViewModel(
      MachineStatusModel machineStatusModel,
      MachineModel machineModel) {
    this.machineStatusModel = machineStatusModel;
    this.machineModel = machineModel;
  }

  @FXML
  public void initialize() {
    initBindings();
    initListeners();
  }

  private void initBindings() {
  }

  private void initListeners() {
    machineModel.onTemperatureReadingUpdatedEvent()
        .subscribe(reading -> {
          long currentTimeMillis = System.currentTimeMillis();
          // On the first reading the elapsed time is 0, so nothing moves. For readings 2,000 ms
          // apart, an older point moves from -1,000 to -3,000, and the point just added at 0 lands
          // at -2,000.
          double elapsedTime = lastMillis == 0 ? 0 : currentTimeMillis - lastMillis;

          // Add new data point
          temperatureVsTime.getData().add(new XYChart.Data<>(0.0, reading.getValue()));

          // Shift the chart's x-axis values
          Iterator<XYChart.Data<Number, Number>> iterator = temperatureVsTime.getData().iterator();
          while (iterator.hasNext()) {
            XYChart.Data<Number, Number> data = iterator.next();
            double currentXValue = data.getXValue().doubleValue();
            double newXValue = currentXValue - elapsedTime;

            // Remove data points that are older than the desired window
            if (newXValue < -WINDOW_DURATION_MS) {
              iterator.remove();
            } else {
              data.setXValue(newXValue);
            }
          }

          // Update the last seen time
          lastMillis = currentTimeMillis;
        });
  }

  public ReadOnlyObjectProperty<TemperatureUnit> temperatureUnitProperty() {
    return machineStatusModel.temperatureUnitProperty();
  }

  public ReadOnlyDoubleProperty targetTemperatureProperty() {
    return machineStatusModel.targetTemperature();
  }

  public boolean isMachineReady() {
    return machineModel.machineReadyProperty().get();
  }

  public XYChart.Series<Number, Number> getTemperatureVsTime() {
    return temperatureVsTime;
  }
}
