/*
 * Watches the machine state and plays an alarm sound from the classpath when that state is an
 * alarm. Every state change first stops and closes any clip it holds, then opens a fresh clip if
 * the new state is an alarm. So a null or non-alarm state leaves it silent, and moving between
 * alarm states restarts the sound. start plays the clip once; it is not looped.
 */
package com.brivotia.cnc.curecontrol.model.execution;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.tobiasdiez.easybind.EasyBind;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Plays the alarm once when the machine enters an alarm state and stops it on any other state.
 */
@Singleton
public class SoundModel {
    private static final Logger logger = LogManager.getLogger(SoundModel.class);
    private final MachineStatusModel machineStatusModel;
    private Clip alarmClip = null;

    @Inject
    public SoundModel(MachineStatusModel machineStatusModel) {
        this.machineStatusModel = machineStatusModel;
        initialize();
    }

    private void initialize() {
        EasyBind.subscribe(this.machineStatusModel.stateProperty(), state -> {
            if (alarmClip != null) {
                alarmClip.stop();
                // close releases the audio line, which stop alone does not.
                alarmClip.close();
                alarmClip = null;
            }
            if (state != null && state.isAlarm()) {
                alarmClip = generateSoundClip("/sounds/alarm.wav");
                if (alarmClip != null) {
                    alarmClip.start();
                }
            }
        });
    }

    /**
     * Returns null when the resource is missing or any audio call fails.
     */
    private Clip generateSoundClip(String path) {
        // Try-with-resources closes the resource stream after clip.open has read the audio.
        try (InputStream inputStream = getClass().getResourceAsStream(path)) {
            if (inputStream == null) {
                logger.error("Resource not found: " + path);
                return null;
            }
            // Wrapped in a BufferedInputStream because AudioSystem.getAudioInputStream needs a
            // stream that supports mark and reset.
            AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new BufferedInputStream(inputStream));
            Clip clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, audioInputStream.getFormat()));
            clip.open(audioInputStream);
            return clip;
        } catch (Exception e) {
            logger.error("Error creating sound clip", e);
        }
        return null;
    }
}
