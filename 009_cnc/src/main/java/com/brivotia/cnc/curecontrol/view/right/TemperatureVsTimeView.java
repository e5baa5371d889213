/*
 * Draws a live temperature line and a flat set-temperature line over the last six minutes, with
 * axis labels in the chosen temperature unit. initComponents builds the chart once, adding the
 * view model's live series and a local set-point series. initListeners keeps the set-point line
 * and the y-axis range in step with the target temperature and the unit. The y-axis tick labels
 * are filtered so that only a few chosen values show text.
 */
package com.brivotia.cnc.curecontrol.view.right;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitUtils;
import com.brivotia.cnc.curecontrol.viewmodel.right.TemperatureVsTimeViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.List;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

import javax.inject.Inject;

public class TemperatureVsTimeView implements FxmlView<TemperatureVsTimeViewModel> {
    @InjectViewModel
    TemperatureVsTimeViewModel viewModel;

    @InjectResourceBundle ResourceBundle resources;

    @FXML private Pane paneBody;
    @FXML private StackPane chartContainer;
    @FXML private Label labelSetTemp;
    /**
     * This is the upper temperature limit in Celsius. The Fahrenheit upper bound is derived from
     * it through TemperatureUnitUtils.
     */
    private final double maxTemperatureCelsius = 260.0;
    /**
     * These tick values get a label. The formatter uses List.contains, so a tick shows text only
     * when its value equals one of these exactly.
     */
    private final List<Double> yAxisCelsiusToDisplays = List.of(100.0, 200.0, maxTemperatureCelsius);
    private final List<Double> yAxisFahrenheitToDisplays = List.of(200.0, 400.0, 500.0);
    /**
     * The x axis runs from -360000 to 0 ms in steps of 120000. Ticks therefore fall at minus six,
     * minus four and minus two minutes, and at now.
     */
    private final int minMillisecond = -360000; //-6 minutes in milliseconds
    private final int maxMillisecond = 0; //0 minutes in milliseconds
    private final int secondTick = 120000; //2 minute ticks
    private final int millisInSecond = 1000; //1000 milliseconds in a second
    private final int millisInMinute =  60000; //60000 milliseconds in a minute

    /**
     * The axis starts with the Fahrenheit upper bound and a tick spacing of 50. The unit listener
     * can change the bound later.
     */
    NumberAxis yAxis = new NumberAxis(
            0,
            TemperatureUnitUtils.celsiusToFahrenheit(maxTemperatureCelsius),
            50);
    NumberAxis xAxis = new NumberAxis(minMillisecond,maxMillisecond,secondTick);
    LineChart<Number,Number> lineChart = new LineChart<Number,Number>(xAxis,yAxis);

    XYChart.Series<Number,Number> setTempSeries  = new XYChart.Series<>();

    @Inject
    public TemperatureVsTimeView() {}

    @FXML
    public void initialize() {
        initComponents();
        initListeners();
    }

    private void initComponents() {
        /* Configure the Y-Axis chart */
        yAxis.setUpperBound(
                TemperatureUnitUtils.celsiusToFahrenheit(maxTemperatureCelsius));
        updateYAxisChart();

        /* Configure the X-Axis chart */
        setTempSeries.setName(resources.getString("TemperatureVsTimeView.Chart.Series.SetTempName"));
        lineChart.setCreateSymbols(false);

        // Turns a millisecond offset into -mm:ss. For example, -120000 gives 2 minutes and 0
        // seconds, printed as -02:00. A value of 0 prints Now, and the leftmost tick at -360000
        // prints nothing.
        xAxis.setTickLabelFormatter(new NumberAxis.DefaultFormatter(xAxis) {
            @Override public String toString(Number object)  {
                int value = object.intValue();

                if(value == 0){
                    return "Now";
                }
                else if (value == minMillisecond) {
                    return "";
                }
                else {
                    return String.format("-%02d:%02d", Math.abs(value) / millisInMinute,
                            (Math.abs(value) % millisInMinute) / millisInSecond);
                }
            }
        });
        // Keeps the x range fixed at the six-minute window instead of stretching it to fit the
        // data.
        xAxis.setAutoRanging(false);
        /* Add data to the chart. */
        viewModel.getTemperatureVsTime()
                .setName(resources.getString("TemperatureVsTimeView.Chart.Series.LiveTempName"));
        // The live series is added before the set-point series, so it is the first series in the
        // chart's data list.
        lineChart.getData().add(viewModel.getTemperatureVsTime());
        lineChart.getData().add(setTempSeries);

        //Handle the legend positioning
        Pane legend = (Pane) lineChart.lookup(".chart-legend");
        // Repositions the legend each time its size changes, because its real height is known only
        // after layout.
        legend.layoutBoundsProperty().addListener((obs, oldVal, newVal) ->
                adjustLegendPosition(legend, lineChart));

        chartContainer.getChildren().add(lineChart);
    }

    private void adjustLegendPosition(Pane legend, LineChart<Number, Number> chart) {
        // Before layout any of these sizes can be zero, and moving the legend then would place it
        // wrongly. The method therefore waits for a later call with real sizes.
        if (chart.getWidth() == 0 || chart.getHeight() == 0 || legend.getWidth() == 0 || legend.getHeight() == 0) {
            return;
        }

        double chartWidth = chart.getWidth();
        double chartHeight = chart.getHeight();
        double legendWidth = legend.getWidth();
        double legendHeight = legend.getHeight();

        // Center the legend horizontally and position it at the top
        legend.setTranslateX(0);
        // Moves the legend up by the chart height minus its own height. A 400 px chart with a 30
        // px legend gives -370.
        legend.setTranslateY(-chartHeight + legendHeight);
    }

    private void updateYAxisChart() {
        // Installs a new formatter on each call, and setting it makes the axis relabel. The
        // formatter reads the current unit again for every label.
        yAxis.setTickLabelFormatter(new NumberAxis.DefaultFormatter(yAxis) {
            @Override public String toString(Number object)  {
                //Initialize the displaying status
                double value = object.doubleValue();
                boolean needToDisplay;

                //Update the displaying status based on different temperature unit
                if(viewModel.temperatureUnitProperty().get() == TemperatureUnit.CELSIUS) {
                    needToDisplay = yAxisCelsiusToDisplays.contains(value)
                            || viewModel.targetTemperatureProperty().getValue().compareTo(value) == 0;
                } else {
                    needToDisplay = yAxisFahrenheitToDisplays.contains(value);
                }

                //If displaying is true, return value; otherwise, return empty string
                return needToDisplay ? object.intValue() +
                    viewModel.temperatureUnitProperty().get().shorthand(): "";
            }
        });
    }
    private void initBindings() {
    }
    private void initListeners() {
        // Runs once with the current target and then on every change. Clearing first keeps exactly
        // two points, one at each end of the window (-360000 and 0), so the set point draws as a
        // horizontal line.
        EasyBind.subscribe(viewModel.targetTemperatureProperty(), newValue -> {
            setTempSeries.getData().clear();
            setTempSeries.getData().add(new XYChart.Data<>(minMillisecond, newValue));
            setTempSeries.getData().add(new XYChart.Data<>(maxMillisecond, newValue));
        });

        /* Update the visualized temperature unit based on property change */
        EasyBind.subscribe(viewModel.temperatureUnitProperty(), newValue -> {
            // This also runs at subscription time. If the machine is not ready then, the upper
            // bound stays at the Fahrenheit value from initComponents until a unit change arrives
            // while the machine is ready.
            if (viewModel.isMachineReady()) {
                if (newValue == TemperatureUnit.FAHRENHEIT) {
                    yAxis.setUpperBound(TemperatureUnitUtils.celsiusToFahrenheit(maxTemperatureCelsius));
                } else {
                    yAxis.setUpperBound(maxTemperatureCelsius);
                }
                updateYAxisChart();
            }
        });
    }
}
