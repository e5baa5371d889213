/*
 * Builds the cut-control visualizer: an orbital camera, six rendering components, depth and blend
 * GL state, and a mouse-position property in inches. The camera is set before any component is
 * constructed, which lets components such as the cube cast it to OrbitalCamera. Mouse moves mark
 * the selection dirty and recompute the world position under the pointer, which is known only
 * while the camera is axis-aligned; a selection change marks the scene dirty for redrawing.
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.visualizer.toolpath.AABB;
import com.brivotia.cnc.expcore.gl.Visualizer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.joml.Matrix4f;
import org.joml.Vector2d;
import org.joml.Vector4f;

import static org.lwjgl.opengl.GL11C.*;

public class CutControlVisualizer extends Visualizer {
    public static final Unit VISUALIZER_UNIT = Unit.INCH;

    private final ObjectProperty<UnitPosition> mousePosition;
    private final CubeComponent cubeComponent;
    private final MultiProgramComponent programComponent;
    private final OriginPointComponent originPointComponent;
    private final ToolComponent toolComponent;
    private final GridComponent gridComponent;
    private final PointerComponent pointerComponent;

    public CutControlVisualizer() {
        // NaN in all three axes marks the pointer position as unknown until an aligned mouse move
        // fills it in.
        mousePosition = new SimpleObjectProperty<>(new UnitPosition(Double.NaN, Double.NaN, Double.NaN, VISUALIZER_UNIT));
        OrbitalCamera camera = new OrbitalCamera(this);
        setCamera(camera);

        setSelectionRadius(2);

        // Components are created only after setCamera, because the cube component reads the camera
        // as an OrbitalCamera.
        cubeComponent = new CubeComponent(this);
        programComponent = new MultiProgramComponent(this);
        originPointComponent = new OriginPointComponent(this);
        toolComponent = new ToolComponent(this);
        gridComponent = new GridComponent(this);
        pointerComponent = new PointerComponent(this);

        addComponent(gridComponent);
        addComponent(programComponent);
        addComponent(cubeComponent);
        addComponent(originPointComponent);
        addComponent(toolComponent);
        addComponent(pointerComponent);

        // Listeners are attached before start is called.
        initialize();
        start();
    }

    private void initialize() {
        // One mouse-move stream feeds two separate subscribers, one for the selection and one for
        // coordinates, and any selection change requests a redraw.
        input.onMouseMoved().subscribe(e -> setSelectionDirty());
        selectedObjectProperty().addListener((observable, oldValue, newValue) -> setDirty());
        input.onMouseMoved().subscribe(e -> updateMouseCoordinates(e));
    }

    @Override
    protected void initGLObjects() {
        super.initGLObjects();

        glEnable(GL_DEPTH_TEST);
        // Pass the fragment test only if it's smaller or equal to value on depth buffer
        glDepthFunc(GL_LEQUAL);
        // Enable transparency handling
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        // Selects front faces for culling; this matters only while GL_CULL_FACE is enabled.
        glCullFace(GL_FRONT);
    }

    private void updateMouseCoordinates(Vector2d coordinates) {
        float largeValue = 9999999;
        // Coordinates are computed only in aligned views; any other orientation reports NaN in all
        // axes.
        if (getCamera().isAligned()) {
            Matrix4f projectionMatrix = getCamera().getProjectionMatrix();
            Matrix4f viewMatrix = getCamera().getViewMatrix();
            // mul with a destination leaves the camera's own projection matrix unchanged.
            Matrix4f combinedMatrix = projectionMatrix.mul(viewMatrix, new Matrix4f());
            Vector4f pos = combinedMatrix.unproject((float) coordinates.x, (float) coordinates.y, largeValue, getViewPort(), new Vector4f());

            // Each axis whose truncated magnitude exceeds 9999999 becomes NaN; for example 1.5e7
            // turns into NaN while 12.3 is kept.
            if ((int) Math.abs(pos.x) > largeValue) {
                pos.x = Float.NaN;
            }
            if ((int) Math.abs(pos.y) > largeValue) {
                pos.y = Float.NaN;
            }
            if ((int) Math.abs(pos.z) > largeValue) {
                pos.z = Float.NaN;
            }
            mousePosition.set(new UnitPosition(pos.x, pos.y, pos.z, VISUALIZER_UNIT));
        } else {
            mousePosition.set(new UnitPosition(Double.NaN, Double.NaN, Double.NaN, VISUALIZER_UNIT));
        }
    }

    @Override
    protected Thread createGLThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName("Opengl Rendering");
        // As a daemon, the render thread does not keep the JVM alive, and it runs at minimum
        // priority.
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }

    @Override
    public OrbitalCamera getCamera() {
        // The cast holds as long as the OrbitalCamera set in the constructor is not replaced by
        // another camera type.
        return (OrbitalCamera) super.getCamera();
    }

    public MultiProgramComponent getProgramComponent() {
        return programComponent;
    }

    public ToolComponent getToolComponent() {
        return toolComponent;
    }

    public PointerComponent getPointerComponent() {
        return pointerComponent;
    }

    public ReadOnlyObjectProperty<UnitPosition> mousePositionProperty() {
        return mousePosition;
    }

    public AABB getProgramAabb() {
        AABB aabb = getProgramComponent().getCurrentAABB();
        // With no program bounds, a 2-unit box centered at the origin is returned, so callers such
        // as the cube's home button never get null.
        return aabb == null ? new AABB(-1, -1, -1, 1, 1, 1) : aabb;
    }
}
