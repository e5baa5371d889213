/*
 * Orthographic orbit camera whose view is scale(zoom) × rotation × translate(-origin). Dragging
 * with the primary button pans the origin and scrolling multiplies zoom by a fixed factor.
 * Programmatic rotations and zooms animate frame by frame through two JavaFX AnimationTimers,
 * which share the start and target fields as their state. fitDefaultViewOrientation chains the two
 * animations: it starts a rotation and stores a box in pendingFitAabb, and when the
 * rotation-finished event fires the listener zooms to that box. Every change marks the pane dirty
 * so it repaints.
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import com.brivotia.cnc.cutcontrol.visualizer.toolpath.AABB;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.gl.Camera;
import com.brivotia.cnc.expcore.gl.GLPane;

import javafx.animation.AnimationTimer;
import javafx.scene.input.MouseButton;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector2d;
import org.joml.Vector2fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;

public class OrbitalCamera implements Camera {

    /**
     * Half-depth of the orthographic volume, in view units along z.
     */
    private static final float DEFAULT_ZOOM_EXTENTS = 1000.0f;
    /**
     * Zoom steps in log space: each scroll step multiplies or divides zoom by e^0.25, about 1.284.
     */
    private static final float MOUSE_ZOOM_INCREMENT = 0.25f;
    /**
     * One animation frame scales zoom by e^0.05, about 1.051.
     */
    private static final float ANIMATION_ZOOM_INCREMENT = 0.05f;
    /**
     * Leaves a 5% margin around a fitted box.
     */
    private static final float FIT_SCALE_CORRECTION_FACTOR = 0.95f;

    protected final GLPane glPane;

    private Vector3f originPoint = new Vector3f(0, 0, 0);
    private float zoom = VisualizerUtils.DEFAULT_VIEW_ZOOM;
    private final Quaternionf rotation = new Quaternionf(VisualizerUtils.DEFAULT_VIEW_ROTATION);

    /**
     * NaN in both fields means no zoom animation is running.
     */
    private float startZoom;
    private float targetZoom;

    /**
     * Null in both fields means no rotation animation is running.
     */
    private Quaternionf startRotation;
    private Quaternionf targetRotation;

    protected AnimationTimer rotationAnimationTimer;
    protected AnimationTimer zoomingAnimationTimer;
    private float rotationAnimationProgress = 0.0f;
    private float zoomingAnimationProgress = 0.0f;

    private final Event<Void> rotationAnimationFinished = new Event<>();
    /**
     * Box to zoom to once the running rotation finishes; any new animateRotationTo clears it.
     */
    private AABB pendingFitAabb;

    public OrbitalCamera(GLPane glPane) {
        this.glPane = glPane;
        initialize();
    }

    private void initialize() {
        initListeners();
        initAnimations();
    }

    @Override
    public void moveOrbit(Vector2fc delta) {
        // rotateZ spins about the scene's Z axis and rotateLocalX tilts about the screen's
        // horizontal axis, so horizontal drags turn the scene and vertical drags tilt it.
        rotation.rotateZ(org.joml.Math.toRadians(delta.x()));
        rotation.rotateLocalX(org.joml.Math.toRadians(-delta.y()));
        glPane.setDirty();
    }

    private void moveOrigin(Vector2d delta) {
        // w = 0 makes the inverse view apply rotation and inverse scale but no translation,
        // turning pixels into world units; at zoom 2 a 10-pixel drag moves the origin 5 units.
        // Negating the delta makes the scene follow the cursor.
        var mouseDelta = new Vector4f((float) delta.x, (float) delta.y, 0, 0);
        mouseDelta.negate();
        var viewMatrix = getViewMatrix().invert();
        mouseDelta.mul(viewMatrix);
        originPoint.add(new Vector3f(mouseDelta.x, mouseDelta.y, mouseDelta.z));
        glPane.setDirty();
    }

    @Override
    public void setOrigin(Vector3f newOrigin) {
        originPoint = newOrigin;
    }

    @Override
    public void animateRotationTo(Quaternionfc target) {
        startRotation = new Quaternionf(rotation);
        targetRotation = new Quaternionf(target);
        rotationAnimationProgress = 0.0f;
        // Starting a new rotation cancels any pending fit, so fitDefaultViewOrientation must store
        // its box after calling this.
        pendingFitAabb = null;
        rotationAnimationTimer.start();
    }

    public void animateZoomTo(AABB aabb) {
        startZoom = zoom;
        if (aabb != null) {
            // The fit factor is relative to the current zoom; a factor of 1.9 at zoom 2 targets
            // 3.8.
            targetZoom = zoom * getAabbFitToScreenZoomFactor(aabb);
        } else {
            targetZoom = VisualizerUtils.DEFAULT_VIEW_ZOOM;
        }
        zoomingAnimationProgress = 0.0f;
        zoomingAnimationTimer.start();
    }

    @Override
    public void alignToDirection(Vector3fc side) {
        // The camera's current up and forward directions expressed in scene coordinates.
        var currentUp = rotation.transformInverse(new Vector3f(0, 1, 0));
        var currentForward = rotation.transformInverse(new Vector3f(0, 0, -1));
        var dotProductWidthSide = currentUp.dot(side);
        Vector3f up;
        // When the current up is within 60° of the new viewing direction it would make a poor up
        // vector, so the signed forward vector is used instead.
        if (Math.abs(dotProductWidthSide) > 0.5) {
            up = currentForward.get(new Vector3f()).mul((dotProductWidthSide < 0) ? 1f : -1f);
        } else {
            up = currentUp.get(new Vector3f());
        }
        // Removes the component along side so up is perpendicular to it before being snapped to a
        // cardinal axis.
        up.sub(side.mul(up.dot(side), new Vector3f()));
        VisualizerUtils.alignToCardinalDirections(up);
        animateRotationTo(new Quaternionf().lookAlong(side, up));
    }

    @Override
    public void rotateBy(float x, float y, float z) {
        // Applied to a copy so the change is animated rather than applied at once.
        var target = rotation.get(new Quaternionf())
                .rotateLocalX(org.joml.Math.toRadians(x))
                .rotateLocalY(org.joml.Math.toRadians(y))
                .rotateLocalZ(org.joml.Math.toRadians(z));
        animateRotationTo(target);
    }

    @Override
    public void zoomIn() {
        zoom = (float) Math.exp(Math.log(zoom) + MOUSE_ZOOM_INCREMENT);
        glPane.setDirty();
    }

    @Override
    public void zoomOut() {
        zoom = (float) Math.exp(Math.log(zoom) - MOUSE_ZOOM_INCREMENT);
        glPane.setDirty();
    }

    public void fitDefaultViewOrientation(AABB aabb) {
        setOrigin(aabb.getCenter());
        animateRotationTo(new Quaternionf(VisualizerUtils.DEFAULT_VIEW_ROTATION));
        // Set after animateRotationTo, which clears it; the rotation-finished listener then starts
        // the zoom.
        pendingFitAabb = aabb;
    }

    public void fitCurrentView(AABB aabb) {
        setOrigin(aabb.getCenter());
        animateZoomTo(aabb);
    }

    @Override
    public Matrix4f getProjectionMatrix() {
        // Bounds are in pixels centred on the pane, so one view unit is one pixel and zoom is
        // pixels per scene unit.
        var width = (float) glPane.getWidth();
        var height = (float) glPane.getHeight();
        return new Matrix4f()
                .ortho(-width / 2.0f, width / 2.0f, -height / 2.0f, height / 2.0f, -DEFAULT_ZOOM_EXTENTS, DEFAULT_ZOOM_EXTENTS);
    }

    @Override
    public Matrix4f getViewMatrix() {
        // Points are translated first, then rotated, then scaled; z is left unscaled so depth
        // stays within the ±1000 range regardless of zoom.
        return new Matrix4f()
                .identity()
                .scale(zoom, zoom, 1.0f)
                .rotate(rotation)
                .translate(-originPoint.x, -originPoint.y, -originPoint.z);
    }

    @Override
    public Quaternionfc getRotation() {
        return rotation;
    }

    private float getAabbFitToScreenZoomFactor(AABB aabb) {
        // A null box falls back to the cube from -1 to 1.
        var targetAabb = aabb == null ? new AABB(-1, -1, -1, 1, 1, 1) : aabb;

        final float MIN_X = targetAabb.minX;
        final float MIN_Y = targetAabb.minY;
        final float MIN_Z = targetAabb.minZ;

        final float MAX_X = targetAabb.maxX;
        final float MAX_Y = targetAabb.maxY;
        final float MAX_Z = targetAabb.maxZ;

        var BLL = new Vector3f(MIN_X, MIN_Y, MIN_Z);
        var BLR = new Vector3f(MAX_X, MIN_Y, MIN_Z);
        var BUR = new Vector3f(MAX_X, MAX_Y, MIN_Z);
        var BUL = new Vector3f(MIN_X, MAX_Y, MIN_Z);
        var TLL = new Vector3f(MIN_X, MIN_Y, MAX_Z);
        var TLR = new Vector3f(MAX_X, MIN_Y, MAX_Z);
        var TUR = new Vector3f(MAX_X, MAX_Y, MAX_Z);
        var TUL = new Vector3f(MIN_X, MAX_Y, MAX_Z);

        // Projects the box's eight corners to window coordinates with the current zoom and
        // rotation, and measures their 2D extent.
        var projMat = getProjectionMatrix();
        var viewMat = getViewMatrix();
        var combMat = projMat.mul(viewMat, new Matrix4f());

        var viewPort = glPane.getViewPort();
        var projBLL = combMat.project(BLL, viewPort, new Vector3f());
        var projBLR = combMat.project(BLR, viewPort, new Vector3f());
        var projBUR = combMat.project(BUR, viewPort, new Vector3f());
        var projBUL = combMat.project(BUL, viewPort, new Vector3f());
        var projTLL = combMat.project(TLL, viewPort, new Vector3f());
        var projTLR = combMat.project(TLR, viewPort, new Vector3f());
        var projTUR = combMat.project(TUR, viewPort, new Vector3f());
        var projTUL = combMat.project(TUL, viewPort, new Vector3f());

        var projAabb = new AABB();

        projAabb.expand(projBLL);
        projAabb.expand(projBLR);
        projAabb.expand(projBUR);
        projAabb.expand(projBUL);
        projAabb.expand(projTLL);
        projAabb.expand(projTLR);
        projAabb.expand(projTUR);
        projAabb.expand(projTUL);

        final float projAabbWidth = projAabb.maxX - projAabb.minX;
        final float projAabbHeight = projAabb.maxY - projAabb.minY;

        // For an 800×600 pane and a projected extent of 400×100, the ratios are 2 and 6; the
        // minimum, 2, times 0.95 gives 1.9.
        float widthRatio = (float) (glPane.getWidth() / projAabbWidth);
        float heightRatio = (float) (glPane.getHeight() / projAabbHeight);
        float aabbToScreenRatio = Math.min(widthRatio, heightRatio);
        return aabbToScreenRatio * FIT_SCALE_CORRECTION_FACTOR;
    }

    @Override
    public boolean isAligned() {
        // Aligned means each rotated basis vector lies within rounding of a scene axis.
        var right = rotation.transformPositiveX(new Vector3f());
        var forward = rotation.transformPositiveY(new Vector3f());
        var up = rotation.transformPositiveZ(new Vector3f());
        return (Math.abs(right.x) > 0.99999 || Math.abs(right.y) > 0.99999 || Math.abs(right.z) > 0.99999) &&
                (Math.abs(forward.x) > 0.99999 || Math.abs(forward.y) > 0.99999 || Math.abs(forward.z) > 0.99999) &&
                (Math.abs(up.x) > 0.99999 || Math.abs(up.y) > 0.99999 || Math.abs(up.z) > 0.99999);
    }

    private boolean isAnimatingRotation() {
        return startRotation != null && targetRotation != null;
    }

    private boolean isAnimatingZooming() {
        // Both fields become NaN when a zoom animation ends.
        return Float.isFinite(startZoom) && Float.isFinite(targetZoom);
    }

    private void onRotationAnimationFrame() {
        if (isAnimatingRotation()) {
            float angleDelta = VisualizerUtils.absAngleBetweenQuaternions(startRotation, targetRotation);
            // Progress advances by the reciprocal of the angle between start and target, so larger
            // turns take more frames; an angle of 20 gives 0.05 per frame and 20 frames, and an
            // angle of 0 gives infinity, which is clamped to 1 and ends the animation in one
            // frame.
            float rotationAnimationIncrement = 1 / angleDelta;
            float nextRotationAnimationProgressValue = rotationAnimationProgress + rotationAnimationIncrement;
            rotationAnimationProgress = Math.min(nextRotationAnimationProgressValue, 1.0f);
            // Interpolates from the fixed start, not from the current rotation, so progress maps
            // directly to a position on the arc.
            startRotation.slerp(targetRotation, rotationAnimationProgress, rotation);
            if (rotationAnimationProgress == 1.0f) {
                // Snaps to the exact target before clearing the animation state.
                rotation.set(targetRotation);
                startRotation = null;
                targetRotation = null;
                rotationAnimationTimer.stop();
                rotationAnimationFinished.publish();
            }
            glPane.setDirty();
        }
    }

    private void onZoomingAnimationFrame() {
        if (isAnimatingZooming()) {
            // Steps toward the target in log space; going from zoom 1 to 2 takes ln 2 / 0.05 ≈ 14
            // frames, and the final overshoot is clamped below.
            zoom = startZoom > targetZoom
                    ? (float) Math.exp(Math.log(zoom) - ANIMATION_ZOOM_INCREMENT)
                    : (float) Math.exp(Math.log(zoom) + ANIMATION_ZOOM_INCREMENT);
            // Progress at or beyond 1 means the step reached or passed the target.
            zoomingAnimationProgress = VisualizerUtils.map(zoom, startZoom, targetZoom, 0, 1);
            if (zoomingAnimationProgress >= 1.0f) {
                zoom = targetZoom;
                startZoom = Float.NaN;
                targetZoom = Float.NaN;
                zoomingAnimationTimer.stop();
            }
            glPane.setDirty();
        }
    }

    private void initAnimations() {
        // handle runs once per JavaFX pulse while the timer is started.
        rotationAnimationTimer = new AnimationTimer() {
            @Override
            public void handle(long now) {
                onRotationAnimationFrame();
            }
        };
        zoomingAnimationTimer = new AnimationTimer() {
            @Override
            public void handle(long now) {
                onZoomingAnimationFrame();
            }
        };
    }

    private void initListeners() {
        // Delivered on the FX thread; the box is read and cleared before zooming so each fit runs
        // only once.
        rotationAnimationFinished.subscribeFXThread(eventData -> {
            var fitAabb = pendingFitAabb;
            pendingFitAabb = null;
            if (fitAabb != null) {
                animateZoomTo(fitAabb);
            }
        });
        glPane.getInputMultiplexer().onMouseDragged().subscribe(delta -> {
            MouseButton mouseButton = glPane.getInputMultiplexer().getMouseButton();
            if (mouseButton == MouseButton.PRIMARY) {
                moveOrigin(delta);
            }
        });
        glPane.getInputMultiplexer().onMouseScrolled().subscribe(delta -> {
            // Negative scroll zooms out; zero or positive zooms in.
            if (delta < 0) {
                zoomOut();
            } else {
                zoomIn();
            }
        });
    }
}
