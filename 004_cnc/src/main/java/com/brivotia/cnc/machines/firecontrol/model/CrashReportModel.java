/*
 * Captures uncaught exceptions from any thread, keeps the root cause's stack trace and message for
 * display, and e-mails a compact crash report on request. Construction gathers system details once
 * through OSHI and installs a JVM-wide default uncaught-exception handler. The handler moves onto
 * the JavaFX thread, fills the two string properties and publishes "uncaught-exception" on the
 * notification center. sendReport later packs the system details and the compressed stack trace
 * into a URL-escaped JSON string that fits the e-mail service's length limit. It then sends the
 * report and publishes "email-ok" or "email-error".
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.google.common.net.UrlEscapers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.core.services.api.EmailService;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.software.os.OperatingSystem;

public class CrashReportModel
{
    private static final Logger logger = LogManager.getLogger(CrashReportModel.class);
    private static final double STACKTRACE_REDUCTION_RATE = 0.9;// This is how much we truncate the stacktrace if it
                                                                // to long in order to meet the max message length.
    private final StringProperty stackTrace = new SimpleStringProperty();
    private final StringProperty errorMessage = new SimpleStringProperty();

    private final ApplicationSettingsModel applicationSettingsModel;
    private final EmailService emailService;
    private final NotificationCenter notificationCenter;

    /**
     * The short keys keep the JSON small, since these entries go into every report and count
     * toward the message length limit. The map is filled once in the constructor, and
     * getCompactOsInfo hands out this same mutable map.
     */
    private final Map<String, String> compactOsInfo = new HashMap<>();

    @Inject
    public CrashReportModel(ApplicationSettingsModel applicationSettingsModel,
                            EmailService emailService,
                            NotificationCenter notificationCenter)
    {
        this.applicationSettingsModel = applicationSettingsModel;
        this.emailService = emailService;
        this.notificationCenter = notificationCenter;
        initialize();
    }

    private void initialize()
    {
        initOsInfo();
        initUncaughtExceptionHandler();
    }

    private void initUncaughtExceptionHandler()
    {
        // Replaces any default handler for every thread in the JVM, and each new instance replaces
        // it again. Threads that have their own handler are not routed here.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handleUncaughtException(e));
    }

    private void initOsInfo()
    {
        SystemInfo systemInfo = new SystemInfo();
        OperatingSystem os = systemInfo.getOperatingSystem();
        HardwareAbstractionLayer hal = systemInfo.getHardware();

        compactOsInfo.put("os", os.toString());
        compactOsInfo.put("cpu", hal.getProcessor().getProcessorIdentifier().getName());
        compactOsInfo.put("pCpu", Integer.toString(hal.getProcessor().getPhysicalPackageCount()));
        compactOsInfo.put("pCores", Integer.toString(hal.getProcessor().getPhysicalProcessorCount()));
        compactOsInfo.put("lCores", Integer.toString(hal.getProcessor().getLogicalProcessorCount()));
        compactOsInfo.put("id", hal.getProcessor().getProcessorIdentifier().getIdentifier());
        compactOsInfo.put("mArch", hal.getProcessor().getProcessorIdentifier().getMicroarchitecture());
        compactOsInfo.put("arch", Integer.toString(os.getBitness()));
        // Memory and disk figures are snapshots taken at construction, not at the moment of a
        // crash.
        compactOsInfo.put("memAv", UnitUtils.humanReadableByteCount(hal.getMemory().getAvailable()));
        compactOsInfo.put("memT", UnitUtils.humanReadableByteCount(hal.getMemory().getTotal()));

        // The disk entries describe the file system that holds the process's working directory.
        File currentDirectory = new File(System.getProperty("user.dir"));
        compactOsInfo.put("disk", currentDirectory.toPath().getRoot().toString());
        compactOsInfo.put("spaceAv", UnitUtils.humanReadableByteCount(currentDirectory.getFreeSpace()));
        compactOsInfo.put("spaceT", UnitUtils.humanReadableByteCount(currentDirectory.getTotalSpace()));
        compactOsInfo.put("javaVer", Runtime.version().toString());
        compactOsInfo.put("javaVend", System.getProperty("java.vendor"));
    }

    public void sendReport()
    {
        try
        {
            // Uses the trace stored by the last uncaught exception. The recipient comes from the
            // bundled settings, and the subject is the text of the version.
            String jsonMessage = getJsonMessage(stackTrace.get(), emailService.getMaxMessageLength());
            emailService.sendEmail(applicationSettingsModel.getCrashReportsEmail(),
                                   String.valueOf(applicationSettingsModel.getVersion()),
                                   jsonMessage);
            notificationCenter.publish("email-ok");
        }
        catch (ServiceException e)
        {
            // Only ServiceException is caught; it is logged and then announced as "email-error" so
            // the view can tell the user.
            logger.error("Could not send crash report", e);
            notificationCenter.publish("email-error");
        }
    }

    private void handleUncaughtException(Throwable e)
    {
        // Changes to JavaFX objects must be done on the application thread
        Platform.runLater(() -> {
            // Both fields use the root cause, so wrapper exceptions are skipped and the user sees
            // the innermost failure. The notification below still carries the original throwable,
            // not its root cause.
            stackTrace.set(ExceptionUtils.getStackTrace(ExceptionUtils.getRootCause(e)));
            errorMessage.set(ExceptionUtils.getRootCauseMessage(e));
            notificationCenter.publish("uncaught-exception", e);
        });
    }

    private String getJsonMessage(String stackTrace, int maxMessageLength)
    {
        // The message may exceed the max allowed length, if so we shorten the stack trace
        // portion until the message length is no longer than the max allowed
        Gson gson = new GsonBuilder().create();
        String sTrace = stackTrace;
        String sendMessage;

        JsonObject jsonObject = new JsonObject();
        // The system entries are added once. Only the "stack" key changes on each pass, and
        // addProperty replaces its previous value.
        compactOsInfo.forEach(jsonObject::addProperty);
        do
        {
            jsonObject.addProperty("stack", compressAndEncode(sTrace));
            String jsonString = gson.toJson(jsonObject);
            // Length is measured after escaping because the escaped text is what gets sent, and
            // escaping can make it longer than the JSON.
            sendMessage = UrlEscapers.urlPathSegmentEscaper().escape(jsonString);
            // Each pass cuts the trace to 90 percent of its length: 10,000 characters become
            // 9,000, then 8,100, and so on until the escaped message fits. The cut made on the
            // final pass is never used.
            sTrace = sTrace.substring(0, (int) (sTrace.length() * STACKTRACE_REDUCTION_RATE));
        } while (sendMessage.length() > maxMessageLength);
        return sendMessage;
    }

    private String compressAndEncode(String txt)
    {
        // Compress the bytes
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        // With its default settings the Deflater produces zlib-wrapped data, so a reader must
        // inflate it in the zlib format before decoding the text as UTF-8.
        deflater.setInput(txt.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Drains the output in 1024-byte chunks until the deflater reports that all input has been
        // written out; the finish() call above is what lets finished() become true.
        while (!deflater.finished())
        {
            int bytesCompressed = deflater.deflate(buffer);
            out.write(buffer, 0, bytesCompressed);
        }
        // Releases the deflater's native memory; the object cannot be used after this call.
        deflater.end();

        byte[] compressedBytes = out.toByteArray();
        // Base64 turns the compressed binary into text that can sit inside a JSON string value.
        return Base64.getEncoder().encodeToString(compressedBytes);
    }

    public Map<String, String> getCompactOsInfo()
    {
        return compactOsInfo;
    }

    public StringProperty stackTraceProperty()
    {
        return stackTrace;
    }

    public StringProperty errorMessageProperty()
    {
        return errorMessage;
    }
}
