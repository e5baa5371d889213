/*
 * Draws a small textured cube, offset from the viewport center, that turns with the orbital
 * camera. Around it go a home button and, while the camera is axis-aligned, four straight and two
 * curved arrow buttons. Every face and button quad carries a negative ID as a vertex attribute.
 * The visualizer's selected-object ID is sent to the shader and compared with those IDs to decide
 * what a drag or click acts on. init must run initProgram before initMesh, because building quads
 * reads attribute locations from the linked program, and each frame bindProgram sets the shared
 * uniforms before the cube and the overlay are drawn.
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import com.brivotia.cnc.expcore.gl.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils;
import com.brivotia.cnc.expcore.gl.util.TextureLoader;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.Texture;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;

import java.nio.FloatBuffer;

import javafx.scene.Cursor;

import lombok.SneakyThrows;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;
import org.lwjgl.BufferUtils;

import static org.lwjgl.opengl.GL11C.*;
import static org.lwjgl.opengl.GL15C.*;
import static org.lwjgl.opengl.GL20C.*;

/**
 * Renders the navigation cube (view orientation helper).
 * Handles drag rotation, face click alignment, and overlay icons.
 */
public class CubeComponent extends VisualizerComponent {
    // Cube screen metrics
    private static final float CUBE_TO_SCREEN_RATIO = 0.08f;
    /**
     * Both factors scale half the viewport size, so the cube center sits at 80% of the half-width
     * and 60% of the half-height from the origin.
     */
    private static final float CUBE_LOCATION_X = 0.8f;
    private static final float CUBE_LOCATION_Y = 0.6f;
    private static final float Z_OFFSET = 900f;   // position cube near front of scene
    /**
     * Half-extent of each arrow quad in cube units: arrows span -0.3 to 0.3 against the cube's
     * 2-unit edge, and the home quad uses 1.3 times this (0.39).
     */
    private static final float BUTTON_SIZE = 0.3f;

    // Cube face/button IDs for selection picking
    private static final int CUBE_BOTTOM_ICON_ID = -1;
    private static final int CUBE_TOP_ICON_ID = -2;
    private static final int CUBE_LEFT_ICON_ID = -3;
    private static final int CUBE_RIGHT_ICON_ID = -4;
    private static final int CUBE_FRONT_ICON_ID = -5;
    private static final int CUBE_BACK_ICON_ID = -6;
    private static final int CUBE_HOME_ICON_ID = -7;
    private static final int CUBE_ARROW_UP_ICON_ID = -8;
    private static final int CUBE_ARROW_DOWN_ICON_ID = -9;
    private static final int CUBE_ARROW_LEFT_ICON_ID = -10;
    private static final int CUBE_ARROW_RIGHT_ICON_ID = -11;
    private static final int CUBE_ARROW_CCW_ICON_ID = -12;
    private static final int CUBE_ARROW_CW_ICON_ID = -13;

    // View direction vectors for alignment
    private static final Vector3f VECTOR_LOOK_UP    = new Vector3f(0f, 0f, 1f);
    private static final Vector3f VECTOR_LOOK_DOWN  = new Vector3f(0f, 0f, -1f);
    private static final Vector3f VECTOR_LOOK_RIGHT = new Vector3f(1f, 0f, 0f);
    private static final Vector3f VECTOR_LOOK_LEFT  = new Vector3f(-1f, 0f, 0f);
    private static final Vector3f VECTOR_LOOK_FRONT = new Vector3f(0f, 1f, 0f);
    private static final Vector3f VECTOR_LOOK_BACK  = new Vector3f(0f, -1f, 0f);

    /**
     * One program draws the cube and every overlay button, and generateQuad reads its attribute
     * locations, so it must be linked before any mesh is built.
     */
    private ShaderProgram program;
    private Texture textureBottom, textureLeft, textureRight;
    private Texture textureBack, textureFront, textureTop;
    private Texture textureHome, textureArrowStraight, textureArrowCurved;
    private Mesh meshBottom, meshTop, meshLeft, meshRight, meshBack, meshFront;
    private Mesh meshHome, meshArrowLeft, meshArrowRight, meshArrowUp, meshArrowDown;
    private Mesh meshArrowCw, meshArrowCcw;

    /**
     * Shared by the three drag listeners: set only when a drag starts over a negative ID, cleared
     * on every drag finish, and read on each drag move.
     */
    private boolean dragging;

    /**
     * Only stores the visualizer; the program, meshes, textures and listeners are created in init.
     */
    public CubeComponent(CutControlVisualizer visualizer) {
        super(visualizer);
    }

    @Override
    protected void init() {
        // initProgram has to precede initMesh because generateQuad looks up attribute locations on
        // the program; swapping them would hit a null program.
        initEventListeners();
        initProgram();
        initMesh();
        initTextures();
    }

    @Override
    protected void render() {
        // The program is bound and its projection and selection uniforms are set first, because
        // renderCube and renderOverlay only set u_view and u_tint on it.
        bindProgram();
        renderCube();
        renderOverlay();
    }

    private void bindProgram() {
        program.bind();
        glUniformMatrix4fv(program.getUniformLocation("u_projection"), false, MatrixUtils.extractMatrix(getProjectionMatrix()));
        // The same selected-object ID that the listeners compare against the face and button IDs
        // is passed to the shader here.
        glUniform1i(program.getUniformLocation("u_selected_id"), visualizer.getSelectedObject());
    }

    private void renderCube() {
        float width = (float) visualizer.getWidth();
        float height = (float) visualizer.getHeight();

        // The cast holds for CutControlVisualizer, whose constructor installs an OrbitalCamera
        // before creating this component.
        OrbitalCamera camera = (OrbitalCamera) visualizer.getCamera();

        // Position and scale cube into the corner, rotated like the camera
        Matrix4f view = new Matrix4f()
                .identity()
                .translate(width / 2f * CUBE_LOCATION_X, height / 2f * CUBE_LOCATION_Y, Z_OFFSET + 10f)
                .scale(height * CUBE_TO_SCREEN_RATIO, height * CUBE_TO_SCREEN_RATIO, 1f)
                .rotate(camera.getRotation());
        // In a 1000x800 viewport the cube center is translated to (400, 240, 910) and x and y are
        // scaled by 64, so the 2-unit cube spans 128 units; z is not scaled, and the camera
        // rotation acts first on the cube's own vertices.
        glUniformMatrix4fv(program.getUniformLocation("u_view"), false, MatrixUtils.extractMatrix(view));

        // Slight red tint when orbit is aligned with an axis
        if (camera.isAligned()) {
            // The aligned tint keeps red at full and cuts green and blue to 90%, which is what
            // makes the cube look reddish.
            glUniform3f(program.getUniformLocation("u_tint"), 1f, 0.9f, 0.9f);
        } else {
            glUniform3f(program.getUniformLocation("u_tint"), 1f, 1f, 1f);
        }

        // Draw all six faces
        textureBottom.bind();
        // Each face binds its own texture just before its mesh is drawn, so the pairs must stay
        // together when reordering.
        meshBottom.render();
        textureTop.bind();
        meshTop.render();
        textureLeft.bind();
        meshLeft.render();
        textureRight.bind();
        meshRight.render();
        textureBack.bind();
        meshBack.render();
        textureFront.bind();
        meshFront.render();
    }

    private void renderOverlay() {
        // The tint is reset because renderCube may have left the reddish aligned tint set, and the
        // buttons should not inherit it.
        glUniform3f(program.getUniformLocation("u_tint"), 1f, 1f, 1f);

        float width = (float) visualizer.getWidth();
        float height = (float) visualizer.getHeight();

        // Compute base view matrix (same position as cube, without rotation)
        Matrix4f view = new Matrix4f().identity();
        // Same screen spot and scale as the cube, but without camera rotation, so the buttons stay
        // upright; z is 990 here against 910 for the cube.
        view.translate(width / 2f * CUBE_LOCATION_X, height / 2f * CUBE_LOCATION_Y, Z_OFFSET * 1.1f);
        view.scale(height * CUBE_TO_SCREEN_RATIO, height * CUBE_TO_SCREEN_RATIO, 1f);

        // Home button (top-left of the cube)
        Matrix4f model = new Matrix4f().translate(-1.65f, 1.65f, 0f);
        // mulLocal stores view*model into model, so the (-1.65, 1.65) offset is in cube units; at
        // a scale of 64 it is about 106 units left of and above the cube center.
        glUniformMatrix4fv(program.getUniformLocation("u_view"), false, MatrixUtils.extractMatrix(model.mulLocal(view)));
        textureHome.bind();
        // Render HUD elements without depth test so they draw on top of cube
        glDisable(GL_DEPTH_TEST);
        meshHome.render();
        // Depth testing is turned back on at once, so later draws, including other components,
        // find it enabled.
        glEnable(GL_DEPTH_TEST);

        // Directional arrows - visible only when orbit is aligned to an axis
        if (((OrbitalCamera) visualizer.getCamera()).isAligned()) {
            // Depth testing stays off for all six arrows and is restored only at the end of this
            // block.
            glDisable(GL_DEPTH_TEST);
            textureArrowStraight.bind();
            // model holds the (0, 1.5) offset plus the rotation built up below; each mulLocal
            // writes into a new matrix, so model is not overwritten and rotateLocalZ keeps
            // building on it.
            model = new Matrix4f().translate(0, 1.5f, 0f);
            int viewLocation = program.getUniformLocation("u_view");

            // Up arrow (0 degrees)
            glUniformMatrix4fv(viewLocation, false, MatrixUtils.extractMatrix(model.mulLocal(view, new Matrix4f())));
            meshArrowUp.render();
            // Left (90 degrees)
            model.rotateLocalZ(VisualizerUtils.toRadians(90f));
            // rotateLocalZ turns about the cube center after the offset, so each 90-degree step
            // walks the arrow around: (0, 1.5), then (-1.5, 0), then (0, -1.5), then (1.5, 0),
            // with the texture turning along.
            glUniformMatrix4fv(viewLocation, false, MatrixUtils.extractMatrix(model.mulLocal(view, new Matrix4f())));
            meshArrowLeft.render();
            // Down (180 degrees)
            model.rotateLocalZ(VisualizerUtils.toRadians(90f));
            glUniformMatrix4fv(viewLocation, false, MatrixUtils.extractMatrix(model.mulLocal(view, new Matrix4f())));
            meshArrowDown.render();
            // Right (270 degrees)
            model.rotateLocalZ(VisualizerUtils.toRadians(90f));
            glUniformMatrix4fv(viewLocation, false, MatrixUtils.extractMatrix(model.mulLocal(view, new Matrix4f())));
            meshArrowRight.render();

            textureArrowCurved.bind();

            // Rotate CW
            model = new Matrix4f().translate(1.8f, 1.1f, 0f).scale(-1.3f, 1.3f, 1f).rotateZ(VisualizerUtils.toRadians(90f));
            // The quad is turned 90 degrees first, then scaled by -1.3 in x, which mirrors the
            // curved texture, then moved to (1.8, 1.1); the CCW arrow below is unmirrored at (1.1,
            // 1.8).
            glUniformMatrix4fv(viewLocation, false, MatrixUtils.extractMatrix(model.mulLocal(view, new Matrix4f())));
            meshArrowCw.render();
            // Rotate CCW
            model = new Matrix4f().translate(1.1f, 1.8f, 0).scale(1.3f, 1.3f, 1f);
            glUniformMatrix4fv(viewLocation, false, MatrixUtils.extractMatrix(model.mulLocal(view, new Matrix4f())));
            meshArrowCcw.render();
            // Restores the depth test that was turned off for the arrows.
            glEnable(GL_DEPTH_TEST);
        }
    }

    private void initEventListeners() {
        // The camera is read once here, so every listener keeps acting on this instance.
        OrbitalCamera camera = ((OrbitalCamera) visualizer.getCamera());
        visualizer.getInputMultiplexer().onMouseDragStarted()
                .subscribe((e) -> {
                    // Only begin drag if pointer is over the cube (negative ID)
                    visualizer.safeGetSelectedObject(id -> {
                        // A drag that starts anywhere with a non-negative ID leaves dragging
                        // false, so it does not orbit.
                        if (id < 0) {
                            visualizer.setCursor(Cursor.HAND);
                            dragging = true;
                        }
                    });
                });
        visualizer.getInputMultiplexer().onMouseDragFinished()
                .subscribe((e) -> {
                    // Runs on every drag finish, even drags that never started over the cube, so
                    // the cursor is reset each time.
                    dragging = false;
                    visualizer.setCursor(Cursor.DEFAULT);
                });
        visualizer.getInputMultiplexer().onMouseDragged()
                .subscribe((e) -> {
                    // e.get fills a fresh vector with the drag delta passed to moveOrbit.
                    if (dragging) {
                        // Orbit camera while dragging
                        camera.moveOrbit(e.get(new Vector2f()));
                    }
                });
        visualizer.getInputMultiplexer().onMouseClicked()
                .subscribe((e) -> {
                    // Clicks are not tied to dragging; any ID that is not one of the thirteen
                    // constants falls through every branch and does nothing.
                    int selectedObject = visualizer.getSelectedObject();

                    // Bottom aligns to +Z and top to -Z, left to +X and right to -X, front to +Y
                    // and back to -Y.
                    if (selectedObject == CUBE_BOTTOM_ICON_ID) {
                        camera.alignToDirection(VECTOR_LOOK_UP);
                    } else if (selectedObject == CUBE_TOP_ICON_ID) {
                        camera.alignToDirection(VECTOR_LOOK_DOWN);
                    } else if (selectedObject == CUBE_LEFT_ICON_ID) {
                        camera.alignToDirection(VECTOR_LOOK_RIGHT);
                    } else if (selectedObject == CUBE_RIGHT_ICON_ID) {
                        camera.alignToDirection(VECTOR_LOOK_LEFT);
                    } else if (selectedObject == CUBE_FRONT_ICON_ID) {
                        camera.alignToDirection(VECTOR_LOOK_FRONT);
                    } else if (selectedObject == CUBE_BACK_ICON_ID) {
                        camera.alignToDirection(VECTOR_LOOK_BACK);
                    } else if (selectedObject == CUBE_HOME_ICON_ID) {
                        CutControlVisualizer cutControlVisualizer = (CutControlVisualizer) visualizer;
                        // getProgramAabb supplies a 2-unit box at the origin when the program
                        // component has no bounds, so this call always gets a box.
                        camera.fitDefaultViewOrientation(cutControlVisualizer.getProgramAabb());
                    } else if (selectedObject == CUBE_ARROW_UP_ICON_ID) {
                        // Up and down pass plus or minus 90 as the first rotateBy argument, left
                        // and right as the second, and CCW and CW as the third.
                        camera.rotateBy(90, 0, 0);
                    } else if (selectedObject == CUBE_ARROW_DOWN_ICON_ID) {
                        camera.rotateBy(-90, 0, 0);
                    } else if (selectedObject == CUBE_ARROW_LEFT_ICON_ID) {
                        camera.rotateBy(0, 90, 0);
                    } else if (selectedObject == CUBE_ARROW_RIGHT_ICON_ID) {
                        camera.rotateBy(0, -90, 0);
                    } else if (selectedObject == CUBE_ARROW_CCW_ICON_ID) {
                        camera.rotateBy(0, 0, 90);
                    } else if (selectedObject == CUBE_ARROW_CW_ICON_ID) {
                        camera.rotateBy(0, 0, -90);
                    }
                });
    }

    /**
     * Both shader sources are loaded from the classpath root under /shaders.
     */
    private void initProgram() {
        program = new ShaderProgram();
        program.attachVertexShader(getClass().getResource("/shaders/cube_vertex.glsl"));
        program.attachFragmentShader(getClass().getResource("/shaders/cube_fragment.glsl"));
        program.linkAndValidate();
    }

    // Builds a 2x2x2 cube centered at the origin, one mesh per face, plus the overlay buttons
    private void initMesh() {
        // generateQuad picks its branch by the constant axis: top and bottom have z1 == z2, front
        // and back y1 == y2, left and right x1 == x2, and the overlay quads lie flat at z = 0.
        meshBottom = generateQuad(-1f,  1f, -1f, 1f, -1f, -1f, CUBE_BOTTOM_ICON_ID);
        meshTop    = generateQuad(-1f, -1f,  1f, 1f,  1f,  1f, CUBE_TOP_ICON_ID);
        meshLeft   = generateQuad(-1f, -1f, -1f, -1f, 1f,  1f, CUBE_LEFT_ICON_ID);
        meshRight  = generateQuad( 1f,  1f, -1f, 1f, -1f,  1f, CUBE_RIGHT_ICON_ID);
        meshFront  = generateQuad(-1f, -1f, -1f, 1f, -1f,  1f, CUBE_FRONT_ICON_ID);
        meshBack   = generateQuad( 1f,  1f, -1f, -1f, 1f,  1f, CUBE_BACK_ICON_ID);
        meshHome  = generateQuad(-BUTTON_SIZE * 1.3f, -BUTTON_SIZE * 1.3f, 0f, BUTTON_SIZE * 1.3f, BUTTON_SIZE * 1.3f, 0f, CUBE_HOME_ICON_ID);
        // All six arrow meshes have the same geometry and differ only in ID; their placement and
        // orientation come from the model matrices in renderOverlay.
        meshArrowUp = generateQuad(-BUTTON_SIZE, -BUTTON_SIZE, 0f, BUTTON_SIZE, BUTTON_SIZE, 0f, CUBE_ARROW_UP_ICON_ID);
        meshArrowDown = generateQuad(-BUTTON_SIZE, -BUTTON_SIZE, 0f, BUTTON_SIZE, BUTTON_SIZE, 0f, CUBE_ARROW_DOWN_ICON_ID);
        meshArrowLeft = generateQuad(-BUTTON_SIZE, -BUTTON_SIZE, 0f, BUTTON_SIZE, BUTTON_SIZE, 0f, CUBE_ARROW_LEFT_ICON_ID);
        meshArrowRight = generateQuad(-BUTTON_SIZE, -BUTTON_SIZE, 0f, BUTTON_SIZE, BUTTON_SIZE, 0f, CUBE_ARROW_RIGHT_ICON_ID);
        meshArrowCcw = generateQuad(-BUTTON_SIZE, -BUTTON_SIZE, 0f, BUTTON_SIZE, BUTTON_SIZE, 0f, CUBE_ARROW_CCW_ICON_ID);
        meshArrowCw = generateQuad(-BUTTON_SIZE, -BUTTON_SIZE, 0f, BUTTON_SIZE, BUTTON_SIZE, 0f, CUBE_ARROW_CW_ICON_ID);
    }

    /**
     * SneakyThrows lets checked exceptions from texture loading pass up without a throws clause.
     */
    @SneakyThrows
    private void initTextures() {
        // Each image is loaded from /images/cube on the classpath; both arrow textures are shared
        // by several meshes.
        textureBottom = TextureLoader.loadTexture(getClass().getResource("/images/cube/bottom.png"));
        textureTop    = TextureLoader.loadTexture(getClass().getResource("/images/cube/top.png"));
        textureLeft   = TextureLoader.loadTexture(getClass().getResource("/images/cube/left.png"));
        textureRight  = TextureLoader.loadTexture(getClass().getResource("/images/cube/right.png"));
        textureBack   = TextureLoader.loadTexture(getClass().getResource("/images/cube/back.png"));
        textureFront  = TextureLoader.loadTexture(getClass().getResource("/images/cube/front.png"));
        textureHome  = TextureLoader.loadTexture(getClass().getResource("/images/cube/home.png"));
        textureArrowStraight  = TextureLoader.loadTexture(getClass().getResource("/images/cube/arrow.png"));
        textureArrowCurved   = TextureLoader.loadTexture(getClass().getResource("/images/cube/turn.png"));
    }

    // Generates a single quad with position + UV + ID and uploads to GPU
    private Mesh generateQuad(float x1, float y1, float z1, float x2, float y2, float z2, float id) {
        // 24 floats hold four vertices of six floats each: x, y, z, u, v and id.
        FloatBuffer buffer = BufferUtils.createFloatBuffer(24);

        // Checks run in the order z, y, x, so a quad whose two corners share more than one
        // coordinate takes the first matching branch; the vertices are written in fan order around
        // the rectangle.
        if (z1 == z2) {
            buffer.put(new float[] { x1, y1, z1, 0f, 1f, id });
            buffer.put(new float[] { x1, y2, z1, 0f, 0f, id });
            buffer.put(new float[] { x2, y2, z1, 1f, 0f, id });
            buffer.put(new float[] { x2, y1, z1, 1f, 1f, id });
        } else if (y1 == y2) {
            buffer.put(new float[] { x1, y1, z1, 0f, 1f, id });
            buffer.put(new float[] { x1, y1, z2, 0f, 0f, id });
            buffer.put(new float[] { x2, y1, z2, 1f, 0f, id });
            buffer.put(new float[] { x2, y1, z1, 1f, 1f, id });
        } else if (x1 == x2) {
            // The x-constant branch lays out its UVs differently from the other two, with (u, v) =
            // (1, 1) at (y1, z1).
            buffer.put(new float[] { x1, y1, z1, 1f, 1f, id });
            buffer.put(new float[] { x1, y2, z1, 0f, 1f, id });
            buffer.put(new float[] { x1, y2, z2, 0f, 0f, id });
            buffer.put(new float[] { x1, y1, z2, 1f, 0f, id });
        }
        // flip sets the limit to the 24 written floats and rewinds to zero, so glBufferData
        // uploads exactly those.
        buffer.flip();

        // Create VAO + VBO and attach vertex attribute layout
        VertexArrayObject vao = new VertexArrayObject();
        // The VAO is bound before the VBO so the attribute pointers below are recorded in it.
        vao.bind();
        VertexBufferObject vbo = new VertexBufferObject();
        vbo.bind();
        // The vertex data is uploaded once and not changed afterwards, which GL_STATIC_DRAW
        // reflects.
        glBufferData(GL_ARRAY_BUFFER, buffer, GL_STATIC_DRAW);
        // Position
        glVertexAttribPointer(program.getAttributeLocation("in_pos"), 3, GL_FLOAT, false, 6 * Float.BYTES, 0L);
        // Texture
        glVertexAttribPointer(program.getAttributeLocation("in_tex_coords"), 2, GL_FLOAT, false, 6 * Float.BYTES, 3L * Float.BYTES);
        // Entity ID
        glVertexAttribPointer(program.getAttributeLocation("in_id"), 1, GL_FLOAT, false, 6 * Float.BYTES, 5L * Float.BYTES);
        // Unbinding the VBO here is harmless because each attribute pointer already captured the
        // buffer it reads from.
        vbo.unbind();
        vao.setVbo(vbo);

        // Enable attribute arrays
        glEnableVertexAttribArray(program.getAttributeLocation("in_pos"));
        glEnableVertexAttribArray(program.getAttributeLocation("in_tex_coords"));
        glEnableVertexAttribArray(program.getAttributeLocation("in_id"));
        // Enabled-array state lives in the bound VAO, so the glEnableVertexAttribArray calls must
        // come before this unbind.
        vao.unbind();

        // A fan of four vertices draws two triangles, (v0, v1, v2) and (v0, v2, v3), covering the
        // rectangle.
        return new Mesh(vao, GL_TRIANGLE_FAN, 4);
    }
}
