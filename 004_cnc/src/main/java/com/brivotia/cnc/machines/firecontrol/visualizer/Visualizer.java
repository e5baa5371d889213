/*
 * Shows a toolpath, the tool, machine bounds and origin points by delegating to four components.
 * They are kept in a list whose order is the call order for setup, rendering and mouse events. The
 * constructor runs each component's non-GL initialize on the calling thread. GL work begins only
 * when initialize() starts the GL thread, whose content setup enables alpha blending and
 * initializes each component. Mouse movement, drag and scroll convert the pointer to world
 * millimeters and publish it through the mouse-coordinates property.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitAabb;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.ui.utils.DelayedPropertyUpdater;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramDimensions;
import com.brivotia.cnc.machines.firecontrol.visualizer.component.MachineBoundsComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.component.OriginPointsComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.component.ToolComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.component.ToolpathComponent;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.Color;

import org.joml.Vector3f;

import static org.lwjgl.opengl.GL33C.*;

public class Visualizer extends ColorPickingGLCanvas {

    // visualizer components
    private final ToolpathComponent toolpathComponent = new ToolpathComponent(this);
    private final ToolComponent toolComponent = new ToolComponent(this);
    private final MachineBoundsComponent machineBoundsComponent = new MachineBoundsComponent(this);
    private final OriginPointsComponent originPointsComponent = new OriginPointsComponent(this);

    private final List<VisualizerComponent> components;

    private final ObjectProperty<UnitPosition> mouseCoordinates = new SimpleObjectProperty<>(UnitPosition.ORIGIN);
    private final DelayedPropertyUpdater<UnitPosition> mouseCoordinatesUpdater = new DelayedPropertyUpdater<>(mouseCoordinates, 50L);

    public Visualizer() {
        super(30);

        // Components draw in this order with blending enabled, so origin points end up over the
        // tool, the toolpath and the machine bounds.
        components = Arrays.asList(machineBoundsComponent, toolpathComponent, toolComponent, originPointsComponent);

        setBackgroundColor(Color.gray(0.92));

        // Runs on the constructing thread, before any GL context exists.
        components.forEach(VisualizerComponent::initialize);

        setOnMouseClicked(this::onMouseClicked);
    }

    /**
     * Initialize the Visualizer OpenGL thread.
     */
    public void initialize() {
        initGLThread();
    }

    /**
     * Set the Camera zoom and pan values to fit the machine bounds.
     */
    public void fitMachine() {
        // Does nothing until machine bounds are set. Otherwise it converts the bounds' minimum
        // corner and size to millimeters, the unit the toolpath mesh is built in, and lets the
        // camera fit that rectangle into the pane's current width and height.
        if (machineBoundsComponent.getMachineBounds() != null) {
            UnitAabb machineBounds = machineBoundsComponent.getMachineBounds();

            UnitPosition minPosition = machineBounds.getMin().toUnit(Unit.MILLIMETER);

            double visibleWidth = machineBounds.getWidth().toUnit(Unit.MILLIMETER);
            double visibleLength = machineBounds.getLength().toUnit(Unit.MILLIMETER);

            getCamera().zoomOn(minPosition.getX(), minPosition.getY(), visibleWidth, visibleLength,
                    getWidth(), getHeight());

            // Requests a redraw so the new camera settings become visible.
            setDirty();
        }
    }

    /**
     * Set the Camera zoom and pan values to fit the inner ProgramDimensions.
     */
    public void fitToolpath() {
        // Same fitting as fitMachine, applied to the loaded program's dimensions; it does nothing
        // while no program is set.
        if (toolpathComponent.getProgram() != null) {
            ProgramDimensions programDimensions = toolpathComponent.getProgram().getDimensions();

            UnitPosition minPosition = programDimensions.getMin().toUnit(Unit.MILLIMETER);

            double visibleWidth = programDimensions.getWidth().toUnit(Unit.MILLIMETER);
            double visibleLength = programDimensions.getLength().toUnit(Unit.MILLIMETER);

            getCamera().zoomOn(minPosition.getX(), minPosition.getY(), visibleWidth, visibleLength,
                    getWidth(), getHeight());

            setDirty();
        }
    }

    @Override
    protected void initGLContent() {
        // The superclass GL setup runs before blending is configured and before the components
        // create their GL content.
        super.initGLContent();

        // alpha blend
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glEnable(GL_BLEND);

        components.forEach(VisualizerComponent::initGLContent);
    }

    @Override
    protected void renderPickingData() {
        components.forEach(VisualizerComponent::renderPickingData);
    }

    @Override
    protected void renderContent() {
        components.forEach(VisualizerComponent::renderContent);
    }

    @Override
    protected void onMouseMoved(MouseEvent event) {
        super.onMouseMoved(event);
        // Runs after the superclass handler, then recomputes the world position from
        // getMouseX/getMouseY.
        recalculateMouseCoordinates();

        components.forEach(VisualizerComponent::onMouseMoved);
    }

    @Override
    protected void onMouseDragged(MouseEvent event) {
        super.onMouseDragged(event);
        recalculateMouseCoordinates();
    }

    @Override
    protected void onScroll(ScrollEvent event) {
        super.onScroll(event);
        recalculateMouseCoordinates();
    }

    protected void onMouseClicked(MouseEvent event) {
        components.forEach(VisualizerComponent::onMouseClicked);
    }

    /**
     * Recalculate the mouse coordinates. To be called in mouse event listeners.
     */
    private void recalculateMouseCoordinates() {
        // The viewport spans the whole pane in pixels. unproject maps the pointer at depth 0 back
        // through the inverse of projection times view, and the resulting x and y are taken as
        // millimeters.
        int[] viewport = new int[]{0, 0, (int) getWidth(), (int) getHeight()};

        Vector3f unprojectedPos = getProjectionMatrix()
                .mul(getViewMatrix())
                .unproject((float) getMouseX(), (float) getMouseY(), 0, viewport, new Vector3f());

        // The new position goes through the delayed updater instead of being written straight into
        // the property.
        mouseCoordinatesUpdater.updateValue(new UnitPosition(unprojectedPos.x, unprojectedPos.y, 0, Unit.MILLIMETER));
    }

    public UnitPosition getMouseCoordinates() {
        return mouseCoordinates.get();
    }

    /**
     * Exposed read-only so listeners can observe the position but only the updater can set it.
     */
    public ReadOnlyObjectProperty<UnitPosition> mouseCoordinatesProperty() {
        return mouseCoordinates;
    }

    public ToolpathComponent getToolpathComponent() {
        return toolpathComponent;
    }

    public ToolComponent getToolComponent() {
        return toolComponent;
    }

    public MachineBoundsComponent getMachineBoundsComponent() {
        return machineBoundsComponent;
    }

    public OriginPointsComponent getOriginPointsComponent() {
        return originPointsComponent;
    }
}
