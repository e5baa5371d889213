/*
 * Plays a looping chime while the press machine is in a jog state and stops it when the state
 * leaves them. The constructor subscribes to the machine state property. On each entry into a jog
 * state, any previous clip is stopped and closed, and a fresh clip is built from a bundled WAV
 * resource by generateSafetyChimeClip and started.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.tobiasdiez.easybind.EasyBind;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class SafetyChimeModel {

  private static final Logger logger = LogManager.getLogger(SafetyChimeModel.class);

  private final MachineStatusModel machineStatusModel;

  private Clip safetyChimeClip = null;

  @Inject
  public SafetyChimeModel(MachineStatusModel machineStatusModel) {
    this.machineStatusModel = machineStatusModel;

    this.initialize();
  }

  private void initialize() {
    // Listen for changes in the machine state
    EasyBind.subscribe(machineStatusModel.stateProperty(), state -> {
      if(state == PressMachineState.SAFETY_JOG || state == PressMachineState.CLAMP_JOG || state == PressMachineState.BEND_JOG) {
        try {
          // Stop/Dispose any existing sound
          if (safetyChimeClip != null) {
            safetyChimeClip.stop();
            // Closing releases the audio line; otherwise each jog entry would keep another line
            // open.
            safetyChimeClip.close();
          }

          // Play new sound
          safetyChimeClip = generateSafetyChimeClip();
          if (safetyChimeClip != null) {
            safetyChimeClip.start();
          }
        } catch (Exception e) {
          logger.error("Error playing sound", e);
        }
      }
      else {
        // Stop any existing sound
        if (safetyChimeClip != null) {
          // Only stopped, not closed; the clip stays referenced until the next jog entry closes
          // and replaces it.
          safetyChimeClip.stop();
        }
      }
    });
  }

  /**
   * Decodes the resource, asks AudioSystem for a Clip matching its format, loads the audio and
   * sets it looping; returns null on any failure.
   */
  private Clip generateSafetyChimeClip() {
    try {
      try (InputStream inputStream = getClass().getResourceAsStream("/sounds/safety-chime.wav")) {
        if (inputStream != null) {
          // The buffered wrapper supplies the mark/reset support getAudioInputStream needs to
          // probe the file format.
          AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new BufferedInputStream(inputStream));
          AudioFormat audioFormat = audioInputStream.getFormat();
          DataLine.Info info = new DataLine.Info(Clip.class, audioFormat);
          Clip clip = (Clip) AudioSystem.getLine(info);

          // Opening a Clip loads all audio into memory, so try-with-resources can close the stream
          // after return.
          clip.open(audioInputStream);
          clip.loop(Clip.LOOP_CONTINUOUSLY);

          return clip;
        } else {
          logger.error("Resource not found: /sounds/safety-chime.wav");
        }
      }
    } catch (Exception e) {
      logger.error("Error creating sound clip", e);
    }

    return null;
  }
}
