/*
 * Renders a parsed tool path in an orthographic OpenGL view that callers pan, zoom and fit.
 * setGcodeLines parses the lines into segments and records their extent. fit turns that extent and
 * the panel size into a centre and a millimetres-per-pixel scale; if the panel has no size yet,
 * reshape repeats the fit once it has one. display rebuilds the projection from the centre and
 * scale on each frame, then draws the axes, every segment and the tool cross in one line batch.
 * Progress and tool position are set from outside and only read while drawing.
 */
package com.brivotia.cnc.desktop.visualizer;

import com.brivotia.cnc.core.visualizer.GcodeParseHelper;
import com.brivotia.cnc.core.visualizer.GcodeParseHelper.LineSegment;
import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.awt.GLJPanel;

import java.util.List;

import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

/**
 * Draws a program's tool path from above, in millimeters, with the axes through the origin and
 * the tool position. Lines before the current command show as done; rapid moves show dimmed.
 */
public class VisualizerCanvas extends GLJPanel implements GLEventListener {

  private static final double ZOOM_STEP = 1.2;

  /**
   * Replaced as a whole by setGcodeLines, never changed in place, so display walks one complete
   * list even if a new program arrives mid-frame.
   */
  private volatile List<LineSegment> segments = List.of();
  private double minX;
  private double minY;
  private double maxX;
  private double maxY;
  /**
   * Segments whose line number is below this value draw in the done colour.
   */
  private volatile int currentCommandNumber = 1;
  private volatile double toolX;
  private volatile double toolY;
  private Color axesColor = Color.LIGHTGREY;
  private Color backgroundColor = Color.BLACK;
  /** The point at the middle of the view and the millimeters shown per pixel. */
  private double centerX;
  private double centerY;
  private double scale = 1;
  private double lastMouseX;
  private double lastMouseY;
  /** Set while the path waits for the panel to get its size before it is fitted. */
  private boolean fitPending;

  public VisualizerCanvas(GLCapabilities capabilities) {
    super(capabilities);
    addGLEventListener(this);
  }

  /**
   * The extent is stored before the new segments are published and before the view is fitted to
   * them.
   */
  public void setGcodeLines(List<String> lines) {
    GcodeParseHelper helper = new GcodeParseHelper();
    List<LineSegment> parsed = List.copyOf(helper.convertAllToLineSegments(lines, 0.3));
    // Only the minimum is clamped to 0, so the low side of the extent always reaches the origin. A
    // path from X 10 to X 50 gives minX 0 and a width of 50.
    minX = Math.min(0, helper.getMinimumExtremes().getX());
    minY = Math.min(0, helper.getMinimumExtremes().getY());
    maxX = helper.getMaximumExtremes().getX();
    maxY = helper.getMaximumExtremes().getY();
    segments = parsed;
    fit();
  }

  /** The width of the program's path, in millimeters. */
  public double getCanvasWidth() {
    return maxX - minX;
  }

  /** The height of the program's path, in millimeters. */
  public double getCanvasHeight() {
    return maxY - minY;
  }

  public void setCurrentCommandNumber(int currentCommandNumber) {
    this.currentCommandNumber = currentCommandNumber;
  }

  /**
   * Going back to 1 puts every segment numbered 1 or above back in the pending colour.
   */
  public void resetColors() {
    currentCommandNumber = 1;
  }

  public void setToolPosition(double x, double y) {
    toolX = x;
    toolY = y;
  }

  public void setAxesColor(Color axesColor) {
    if (axesColor != null) {
      this.axesColor = axesColor;
    }
  }

  public void setBackgroundColor(Color backgroundColor) {
    if (backgroundColor != null) {
      this.backgroundColor = backgroundColor;
    }
  }

  /**
   * A smaller scale means fewer millimetres per pixel, so the drawing grows: 1.2 becomes 1.0.
   */
  public void zoomIn() {
    scale /= ZOOM_STEP;
  }

  public void zoomOut() {
    scale *= ZOOM_STEP;
  }

  /** Shows the whole path with a margin. */
  public void fit() {
    // With a zero-sized panel, the divisions below would give infinite or NaN scales, so the fit
    // waits for reshape.
    fitPending = getWidth() <= 0 || getHeight() <= 0;
    if (fitPending) {
      return;
    }
    centerX = (minX + maxX) / 2;
    centerY = (minY + maxY) / 2;
    // The larger ratio makes both sides fit, and 1.1 adds the margin. A 200 x 100 path on a 400 x
    // 400 panel gives max(0.5, 0.25) x 1.1 = 0.55. The 0.01 floor keeps a zero-extent path from
    // giving a zero scale.
    scale = Math.max(Math.max(getCanvasWidth() / getWidth(), getCanvasHeight() / getHeight()) * 1.1, 0.01);
  }

  public void mouseMoved(MouseEvent event) {
    lastMouseX = event.getX();
    lastMouseY = event.getY();
  }

  /** Moves the view with the pointer. */
  public void mouseDragged(MouseEvent event) {
    // Pixels times scale gives millimetres. Y is added because screen Y grows downward while the
    // projection's Y grows upward.
    centerX -= (event.getX() - lastMouseX) * scale;
    centerY += (event.getY() - lastMouseY) * scale;
    mouseMoved(event);
  }

  @Override
  public void init(GLAutoDrawable drawable) {
    drawable.getGL().glDisable(GL.GL_DEPTH_TEST);
  }

  @Override
  public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
    drawable.getGL().glViewport(0, 0, width, height);
    if (fitPending) {
      fit();
    }
  }

  @Override
  public void display(GLAutoDrawable drawable) {
    GL2 gl = drawable.getGL().getGL2();
    gl.glClearColor((float) backgroundColor.getRed(), (float) backgroundColor.getGreen(),
        (float) backgroundColor.getBlue(), 1f);
    gl.glClear(GL.GL_COLOR_BUFFER_BIT);
    // Half the visible span in millimetres: 800 pixels at 0.5 gives 200 on each side of the
    // centre.
    double halfWidth = drawable.getSurfaceWidth() * scale / 2;
    double halfHeight = drawable.getSurfaceHeight() * scale / 2;
    gl.glMatrixMode(GL2.GL_PROJECTION);
    gl.glLoadIdentity();
    gl.glOrtho(centerX - halfWidth, centerX + halfWidth, centerY - halfHeight, centerY + halfHeight, -1, 1);
    gl.glMatrixMode(GL2.GL_MODELVIEW);
    gl.glLoadIdentity();

    // Every pair of vertices until glEnd is one separate line, so colours set between pairs apply
    // per line.
    gl.glBegin(GL.GL_LINES);
    setColor(gl, axesColor);
    // The axes span only the visible range, so they reach the panel edges at any zoom.
    gl.glVertex2d(centerX - halfWidth, 0);
    gl.glVertex2d(centerX + halfWidth, 0);
    gl.glVertex2d(0, centerY - halfHeight);
    gl.glVertex2d(0, centerY + halfHeight);
    // Read once, so every segment in this frame is judged against the same progress.
    int current = currentCommandNumber;
    for (LineSegment segment : segments) {
      // Rapid moves are grey whatever the progress; only the other segments switch between done
      // and pending.
      if (segment.isFastTraverse()) {
        gl.glColor4f(0.5f, 0.5f, 0.5f, 1f);
      } else if (segment.getLineNumber() < current) {
        gl.glColor4f(0.35f, 0.65f, 0.05f, 1f);
      } else {
        gl.glColor4f(0.3f, 0.6f, 1f, 1f);
      }
      gl.glVertex2d(segment.getStart().getX(), segment.getStart().getY());
      gl.glVertex2d(segment.getEnd().getX(), segment.getEnd().getY());
    }
    // Six pixels on each side, since scale is millimetres per pixel, so the cross keeps its size
    // on screen at any zoom.
    double mark = 6 * scale;
    gl.glColor4f(1f, 0.2f, 0.2f, 1f);
    gl.glVertex2d(toolX - mark, toolY);
    gl.glVertex2d(toolX + mark, toolY);
    gl.glVertex2d(toolX, toolY - mark);
    gl.glVertex2d(toolX, toolY + mark);
    gl.glEnd();
  }

  @Override
  public void dispose(GLAutoDrawable drawable) {
    // Nothing is kept on the GPU.
  }

  private static void setColor(GL2 gl, Color color) {
    gl.glColor4f((float) color.getRed(), (float) color.getGreen(), (float) color.getBlue(), 1f);
  }
}
