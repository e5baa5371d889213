/*
 * Draws toolpath meshes for a list of programs and turns a mouse click into a selected program
 * line. updatePrograms replaces the list, resubscribes to each program's properties and raises
 * programsUpdated; on the next render, update disposes meshes of removed programs, builds meshes
 * for new ones and recomputes the merged bounds of the visualized ones. Lines are identified by
 * one int that carries the program's list index in bits 24 to 30 and the line number in the
 * remaining bits. render passes such ids to the shader, and a click decodes the visualizer's
 * selected id back into a line.
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.visualizer.toolpath.AABB;
import com.brivotia.cnc.cutcontrol.visualizer.toolpath.ToolpathMeshGenerator;
import com.brivotia.cnc.expcore.gl.Visualizer;
import com.brivotia.cnc.expcore.gl.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.expcore.program.ProgramLine;
import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.lwjgl.opengl.GL20C;

public class MultiProgramComponent extends VisualizerComponent {

    /**
     * Bits 24 to 30, enough for program indices 0 to 127.
     */
    private static final int PROGRAM_MASK = 0x7f000000;
    /**
     * Keeps the low 24 bits, which hold the line number, together with the top bit.
     */
    private static final int LINE_MASK = 0x80ffffff;

    private final ObjectProperty<ProgramLine> selectedLine = new SimpleObjectProperty<>();
    /**
     * Copy-on-write, so the loops in render and update iterate a snapshot even while
     * updatePrograms replaces the contents.
     */
    private final List<ObservableCutControlProgram> programs = new CopyOnWriteArrayList<>();
    /**
     * Only read and written from update and render; programs absent from this map have no mesh
     * yet.
     */
    private final Map<ObservableCutControlProgram, Mesh> meshes = new HashMap<>();
    private final Map<ObservableCutControlProgram, AABB> aabbs = new HashMap<>();

    private Subscription visualizedStateSubscription;
    private ShaderProgram toolpathProgram;

    private AABB currentAABB = null;

    /**
     * Volatile so that a flag raised by updatePrograms or a property listener is seen by the
     * thread that runs render.
     */
    private volatile boolean programsUpdated = false;

    public MultiProgramComponent(Visualizer visualizer) {
        super(visualizer);
    }

    @Override
    protected void init() {
        initShaderProgram();
        // A new selection only needs a redraw to move the highlight.
        EasyBind.subscribe(selectedLine, line -> setDirty());
        visualizer.getInputMultiplexer().onMouseClicked().subscribe(mouse -> selectLineAfterMouseClick());
    }

    @Override
    protected void render() {
        // Runs first so the meshes and bounds match the current program list before anything is
        // drawn.
        update();
        toolpathProgram.bind();
        GL20C.glUniformMatrix4fv(toolpathProgram.getUniformLocation("u_projection"),
                false,
                MatrixUtils.extractMatrix(getProjectionMatrix()));
        GL20C.glUniformMatrix4fv(toolpathProgram.getUniformLocation("u_view"),
                false,
                MatrixUtils.extractMatrix(getViewMatrix()));
        // The id under the cursor, in the same encoding that selectLineAfterMouseClick decodes.
        GL20C.glUniform1i(toolpathProgram.getUniformLocation("u_hover_id"), visualizer.getSelectedObject());
        GL20C.glUniform1i(toolpathProgram.getUniformLocation("u_selected_line"), encodeProgramLineId(selectedLine.get()));
        for (var program : programs) {
            if (program.isVisualized()) {
                // The list index, the same value encodeProgramLineId puts into the upper bits.
                GL20C.glUniform1i(toolpathProgram.getUniformLocation("u_program_id"), programs.indexOf(program));
                GL20C.glUniform1i(toolpathProgram.getUniformLocation("u_executed_line"),
                        Math.max(program.getExecutedLineId(), program.getRunFromLineIndex()));
                if (meshes.containsKey(program) && meshes.get(program) != null) {
                    meshes.get(program).render();
                }
            }
        }
    }

    private void update() {
        // Cleared before rebuilding, so a flag raised during the rebuild triggers one more pass on
        // the next frame.
        if (programsUpdated) {
            programsUpdated = false;
            // Iterates a copy of the keys because entries are removed inside the loop.
            var oldPrograms = meshes.keySet().stream().toList();
            for (var oldProgram : oldPrograms) {
                if (!programs.contains(oldProgram)) {
                    var mesh = meshes.get(oldProgram);
                    if (mesh != null) {
                        mesh.dispose();
                    }
                    meshes.remove(oldProgram);
                    aabbs.remove(oldProgram);
                }
            }
            for (var program : programs) {
                // Meshes that already exist are reused, so toggling visibility never regenerates a
                // mesh.
                if (!meshes.containsKey(program)) {
                    var toolpathMeshGenerator = new ToolpathMeshGenerator(program);
                    toolpathMeshGenerator.generate();
                    var mesh = toolpathMeshGenerator.getMesh();
                    meshes.put(program, mesh);
                    aabbs.put(program, toolpathMeshGenerator.getAabb());
                }
            }

            // Stays null when no visualized program has bounds, and then getCurrentAABB returns
            // null.
            AABB merged = null;

            for (var program : programs) {
                if (program.isVisualized()) {
                    var aabb = aabbs.get(program);
                    if (aabb == null) continue;
                    if (merged == null) {
                        // copy so that merging does not alter the stored bounds of a single program
                        merged = new AABB(aabb.minX, aabb.minY, aabb.minZ, aabb.maxX, aabb.maxY, aabb.maxZ);
                        continue;
                    }
                    merged.minX = Math.min(merged.minX, aabb.minX);
                    merged.minY = Math.min(merged.minY, aabb.minY);
                    merged.minZ = Math.min(merged.minZ, aabb.minZ);
                    merged.maxX = Math.max(merged.maxX, aabb.maxX);
                    merged.maxY = Math.max(merged.maxY, aabb.maxY);
                    merged.maxZ = Math.max(merged.maxZ, aabb.maxZ);
                }
            }

            currentAABB = merged;
        }
    }

    private void initShaderProgram() {
        toolpathProgram = new ShaderProgram();
        toolpathProgram.attachVertexShader(getClass().getResource("/shaders/program_vertex.glsl"));
        toolpathProgram.attachFragmentShader(getClass().getResource("/shaders/program_fragment.glsl"));
        toolpathProgram.linkAndValidate();
    }

    public void updatePrograms(List<ObservableCutControlProgram> programs) {
        this.programs.clear();
        this.programs.addAll(programs);
        subscribeToProgramsDynamicState();
        programsUpdated = true;
        setDirty();
    }

    /**
     * The old combined subscription is released first, so programs that were removed no longer
     * mark the component dirty.
     */
    private void subscribeToProgramsDynamicState() {
        if (visualizedStateSubscription != null) {
            visualizedStateSubscription.unsubscribe();
        }
        List<Subscription> subscriptions = new ArrayList<>();
        programs.forEach(program -> {
            // Visibility changes the merged bounds and so needs update to run; the two line
            // properties below only affect uniforms and just need a redraw.
            subscriptions.add(EasyBind.subscribe(program.visualizedProperty(), visualized -> {
                programsUpdated = true;
                setDirty();
            }));
            subscriptions.add(EasyBind.subscribe(program.executedLineIdProperty(), line -> setDirty()));
            subscriptions.add(EasyBind.subscribe(program.runFromLineIndexProperty(), index -> setDirty()));
        });
        visualizedStateSubscription = Subscription.multi(subscriptions.toArray(new Subscription[0]));
    }

    /**
     * A null line, or one whose program is not in the list, encodes as 0, the value that
     * selectLineAfterMouseClick ignores.
     */
    private int encodeProgramLineId(ProgramLine programLine) {
        if (programLine == null) {
            return 0;
        }
        if (programs.contains(programLine.program())) {
            int programId = programs.indexOf(programLine.program());
            int lineId = programLine.lineNumber();
            return ((programId << 24) & PROGRAM_MASK) | (lineId & LINE_MASK);
        }
        return 0;
    }

    private void selectLineAfterMouseClick() {
        // Zero and negative ids, including any with the top bit set, select nothing.
        if (visualizer.getSelectedObject() <= 0) {
            return;
        }
        int programId = (visualizer.getSelectedObject() & PROGRAM_MASK) >> 24;
        int lineNumber = visualizer.getSelectedObject() & LINE_MASK;
        if (programId >= programs.size()) {
            return;
        }
        // The property is set on the JavaFX application thread, whatever thread delivered the
        // click.
        Platform.runLater(() -> selectedLine.set(programs.get(programId).get(lineNumber - 1)));
    }

    public AABB getCurrentAABB() {
        return currentAABB;
    }

    public ObjectProperty<ProgramLine> selectedLineProperty() {
        return selectedLine;
    }
}
