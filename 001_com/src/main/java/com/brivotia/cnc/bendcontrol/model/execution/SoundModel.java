/*
 * Plays audible warnings that follow the press machine state. A subscription to the state property
 * handles three cases. Alarm states play the alarm sound once, except that a hydraulic shutdown
 * stays silent unless the last bail-out reason was a user-requested hydraulic shutdown. The three
 * jog states play the safety chime in a continuous loop. Every other state stops both sounds. Each
 * play builds a fresh clip through generateSoundClip and closes the previous clip held in the same
 * field first, while switching between the two sounds only stops the other one.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.core.entity.BailOutReason;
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
public class SoundModel {
    private static final Logger logger = LogManager.getLogger(SoundModel.class);
    private final MachineStatusModel machineStatusModel;
    private final BailOutModel bailOutModel;
    private Clip safetyChimeClip = null;
    private Clip alarmClip = null;

    @Inject
    public SoundModel(MachineStatusModel machineStatusModel, BailOutModel bailOutModel) {
        this.machineStatusModel = machineStatusModel;
        this.bailOutModel = bailOutModel;
        initialize();
    }

    private void initialize() {
        EasyBind.subscribe(this.machineStatusModel.stateProperty(), state -> {
            // Checked first, so an alarm state wins over the jog handling below.
            if (state.isAlarm()) {
                if (state == PressMachineState.HYDRAULIC_SHUTDOWN) {
                    // Suppress this alarm if the bail-out reason was not user-requested
                    if (bailOutModel.getLastBailOutReason() != BailOutReason.UserHydraulicShutdown) {
                        // The chime is silenced even when the alarm itself is suppressed.
                        if (safetyChimeClip != null) {
                            safetyChimeClip.stop();
                        }
                        return;
                    }
                }
                try {
                    if (safetyChimeClip != null) {
                        safetyChimeClip.stop();
                    }

                    // The previous clip is closed before its reference is replaced, so it cannot
                    // keep playing unreachable.
                    if (alarmClip != null) {
                        alarmClip.close();
                    }
                    // Loop count 0 means no repeats.
                    alarmClip = generateSoundClip("/sounds/alarm.wav", 0);
                    if (alarmClip != null) {
                        alarmClip.start();
                    }
                } catch (Exception e) {
                    logger.error("Error playing sound", e);
                }
            } else if (state == PressMachineState.SAFETY_JOG || state == PressMachineState.CLAMP_JOG || state == PressMachineState.BEND_JOG) {
                try {
                    if (alarmClip != null) {
                        alarmClip.stop();
                    }
                    // Closed, not just stopped, because the field is about to point at a new clip.
                    if (safetyChimeClip != null) {
                        safetyChimeClip.close();
                    }
                    // LOOP_CONTINUOUSLY repeats until a later state change stops or closes the
                    // clip.
                    safetyChimeClip = generateSoundClip("/sounds/safety-chime.wav", Clip.LOOP_CONTINUOUSLY);
                    if (safetyChimeClip != null) {
                        safetyChimeClip.start();
                    }
                } catch (Exception e) {
                    logger.error("Error playing sound", e);
                }
            } else {
                if (safetyChimeClip != null) {
                    safetyChimeClip.stop();
                }

                if (alarmClip != null) {
                    alarmClip.stop();
                }
            }
        });
    }

    /**
     * Returns a new opened clip, or null when the resource is missing or anything fails, so
     * callers must check for null. The path is resolved from the classpath root because of the
     * leading slash. The stream is buffered because AudioSystem needs mark and reset support to
     * detect the format. The clip loads its data on open, so closing the stream afterwards is
     * fine.
     */
    private Clip generateSoundClip(String path, int loop) {
        try {
            try (InputStream inputStream = getClass().getResourceAsStream(path)) {
                if (inputStream != null) {
                    AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new BufferedInputStream(inputStream));
                    AudioFormat audioFormat = audioInputStream.getFormat();
                    DataLine.Info info = new DataLine.Info(Clip.class, audioFormat);
                    Clip clip = (Clip) AudioSystem.getLine(info);
                    clip.open(audioInputStream);
                    // Sets the loop count before returning; the caller starts playback.
                    clip.loop(loop);
                    return clip;
                } else {
                    logger.error("Resource not found: " + path);
                }
            }
        } catch (Exception e) {
            logger.error("Error creating sound clip", e);
        }
        return null;
    }
}
