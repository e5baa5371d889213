/*
 * Connects the program visualizer to its view model and shows the mouse position as per-axis
 * coordinate readouts. initialize runs the bindings first, then the listeners. The selected
 * program line is shared both ways between the program component and the view model. The pointer
 * follows that line and is enabled only while no program executes, and the tool tracks the work
 * position and coordinate system. Axes whose mouse coordinate is NaN are removed from the
 * coordinates box. The toolbar actions drive the camera.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.VisualizerViewModel;
import com.brivotia.cnc.cutcontrol.visualizer.CutControlVisualizer;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

public class VisualizerView implements FxmlView<VisualizerViewModel> {

    @InjectViewModel VisualizerViewModel viewModel;
    @InjectResourceBundle ResourceBundle resources;

    @FXML CutControlVisualizer visualizer;
    @FXML Label labelCoordinateX;
    @FXML Label labelCoordinateY;
    @FXML Label labelCoordinateZ;
    @FXML HBox coordinates;
    @FXML HBox axisX;
    @FXML HBox axisY;
    @FXML HBox axisZ;

    @Inject
    public VisualizerView() {
    }

    @FXML
    public void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        // Bidirectional, so a selection made in the visualizer updates the view model and the
        // reverse; the pointer below only reads it.
        visualizer.getProgramComponent().selectedLineProperty()
                .bindBidirectional(viewModel.selectedLineProperty());
        visualizer.getPointerComponent().selectedLineProperty()
                .bind(viewModel.selectedLineProperty());
        visualizer.getPointerComponent().enabledProperty().set(true);
        visualizer.getPointerComponent().enabledProperty()
                .bind(viewModel.programExecutingProperty().not());
        visualizer.getToolComponent().positionProperty()
                .bind(viewModel.workPositionProperty());
        visualizer.getToolComponent().coordinateSystemProperty()
                .bind(viewModel.coordinateSystemProperty());
        // combine converts the mouse position into the current unit whenever either value changes,
        // and map then picks one axis. Each label builds its own combined binding.
        labelCoordinateX.textProperty()
                .bind(EasyBind.combine(visualizer.mousePositionProperty(), viewModel.currentUnitProperty(), UnitPosition::toUnit)
                        .map(pos -> format(pos.getX())));
        labelCoordinateY.textProperty()
                .bind(EasyBind.combine(visualizer.mousePositionProperty(), viewModel.currentUnitProperty(),  UnitPosition::toUnit)
                .map(pos -> format(pos.getY())));
        labelCoordinateZ.textProperty()
                .bind(EasyBind.combine(visualizer.mousePositionProperty(), viewModel.currentUnitProperty(),  UnitPosition::toUnit)
                        .map(pos -> format(pos.getZ())));
    }

    private void initListeners() {
        // Change details are ignored: any add, remove or replace passes the whole program list to
        // the visualizer again.
        viewModel.getPrograms().addListener((ListChangeListener<Object>) c -> {
            visualizer.getProgramComponent().updatePrograms(viewModel.getPrograms());
        });

        // Rebuilds the coordinate boxes in X, Y, Z order from the axes that have a real value. A
        // position of (10, NaN, 2) shows only the X and Z boxes, and setAll swaps them in one
        // step.
        EasyBind.subscribe(visualizer.mousePositionProperty(), pos -> {
            List<Node> list = new ArrayList<>();
            if(!Double.isNaN(pos.getX())) {
                list.add(axisX);
            }
            if (!Double.isNaN(pos.getY())) {
                list.add(axisY);
            }
            if (!Double.isNaN(pos.getZ())) {
                list.add(axisZ);
            }
            coordinates.getChildren().setAll(list);
        });
    }

    @FXML
    public void zoomOut() {
        visualizer.getCamera().zoomOut();
    }

    @FXML
    public void zoomIn() {
        visualizer.getCamera().zoomIn();
    }

    @FXML
    public void fitScreen() {
        // Fits the camera to the program's axis-aligned bounding box.
        visualizer.getCamera().fitCurrentView(visualizer.getProgramAabb());
    }

    /**
     * The pattern comes from the resource bundle, so the number of digits follows the bundle; the
     * value is narrowed to float first.
     */
    private String format(Number number) {
        return String.format(resources.getString("VisualizerView.Format.AxisValue"), number.floatValue());
    }
}
