/*
 * Gathers system details, keeps them in two forms, and builds and emails a compact crash report.
 * initialize fills a localized list for the view's table and, alongside it, a short-keyed list for
 * the report. sendReport turns the short-keyed list plus the compressed, Base64-encoded stack
 * trace into JSON and URL-escapes it. It then shortens the trace until the text fits the email
 * service's length limit. The outcome is published as "email-ok" or "email-error" with a localized
 * message for the view to show.
 */
package com.brivotia.cnc.core.ui.viewmodel;

import com.google.common.net.UrlEscapers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.brivotia.cnc.core.base.application.RuntimeSettings;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.core.services.api.EmailService;
import com.brivotia.cnc.core.services.api.SettingsService;
import com.brivotia.cnc.core.services.impl.DefaultSettingsService;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.Deflater;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.Pair;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.software.os.OperatingSystem;

public class CrashReportViewModel implements ViewModel {

    private static final Logger logger = LogManager.getLogger(CrashReportViewModel.class);

    /**
     * This is the fraction of the stack trace kept each time the report is too long. Each pass
     * drops the last 10%, so 1000 characters become 900, then 810.
     */
    private static final double STACKTRACE_REDUCTION_RATE = 0.9; //10%

    /**
     * Short keys with plain values for the report JSON, kept apart from the localized table rows.
     * The architecture value still uses the localized format text.
     */
    private final List<Pair<String, String>> compactOsInfo = new ArrayList<>();
    private final ObjectProperty<ObservableList<Pair<String, String>>> osInfo = new SimpleObjectProperty<>(FXCollections.observableArrayList());

    private final EmailService emailService;
    private final SettingsService settingsService;
    private final RuntimeSettings runtimeSettings;

    @InjectResourceBundle
    private ResourceBundle resources;

    @Inject
    public CrashReportViewModel(final EmailService emailService, final DefaultSettingsService settingsService, final RuntimeSettings runtimeSettings) {
        this.emailService = emailService;
        this.settingsService = settingsService;
        this.runtimeSettings = runtimeSettings;
    }

    public void initialize() {
        final SystemInfo systemInfo = new SystemInfo();
        final OperatingSystem operatingSystem = systemInfo.getOperatingSystem();
        final HardwareAbstractionLayer hal = systemInfo.getHardware();

        // Adds to table
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Os"), operatingSystem.toString()));
        // Each table row is mirrored by a short-keyed entry for the report.
        compactOsInfo.add(new Pair<>("os", operatingSystem.toString()));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Processor"), hal.getProcessor().toString()));
        // The table holds the processor's full description, while the report gets separate fields
        // for name, package count, physical and logical cores, identifier and microarchitecture.
        compactOsInfo.add(new Pair<>("cpu", hal.getProcessor().getProcessorIdentifier().getName()));
        compactOsInfo.add(new Pair<>("pCpu", Integer.toString(hal.getProcessor().getPhysicalPackageCount())));
        compactOsInfo.add(new Pair<>("pCores", Integer.toString(hal.getProcessor().getPhysicalProcessorCount())));
        compactOsInfo.add(new Pair<>("lCores", Integer.toString(hal.getProcessor().getLogicalProcessorCount())));
        compactOsInfo.add(new Pair<>("id", hal.getProcessor().getProcessorIdentifier().getIdentifier()));
        compactOsInfo.add(new Pair<>("mArch", hal.getProcessor().getProcessorIdentifier().getMicroarchitecture()));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Architecture"),
                String.format(resources.getString("CrashReportView.TableView.Column.Value.Architecture"), operatingSystem.getBitness())));
        compactOsInfo.add(new Pair<>("arch", String.format(resources.getString("CrashReportView.TableView.Column.Value.Architecture"), operatingSystem.getBitness())));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.AvailableMemory"), UnitUtils.humanReadableByteCount(hal.getMemory().getAvailable())));
        compactOsInfo.add(new Pair<>("memAv", UnitUtils.humanReadableByteCount(hal.getMemory().getAvailable())));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.TotalMemory"), UnitUtils.humanReadableByteCount(hal.getMemory().getTotal())));
        compactOsInfo.add(new Pair<>("memT", UnitUtils.humanReadableByteCount(hal.getMemory().getTotal())));

        // Disk figures come from the working directory. Its path root names the disk, and free and
        // total space are read for its partition.
        final File userDisk = new File(System.getProperty("user.dir"));
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Disk"), userDisk.toPath().getRoot().toString()));
        compactOsInfo.add(new Pair<>("disk", userDisk.toPath().getRoot().toString()));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.AvailableSpace"), UnitUtils.humanReadableByteCount(userDisk.getFreeSpace())));
        compactOsInfo.add(new Pair<>("spaceAv", UnitUtils.humanReadableByteCount(userDisk.getFreeSpace())));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.TotalSpace"), UnitUtils.humanReadableByteCount(userDisk.getTotalSpace())));
        compactOsInfo.add(new Pair<>("spaceT", UnitUtils.humanReadableByteCount(userDisk.getTotalSpace())));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.JavaVersion"), Runtime.version().toString()));
        compactOsInfo.add(new Pair<>("javaVer", Runtime.version().toString()));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.JavaVendor"), System.getProperty("java.vendor")));
        compactOsInfo.add(new Pair<>("javaVend", System.getProperty("java.vendor")));
    }

    public ObjectProperty<ObservableList<Pair<String, String>>> osInfoProperty() {
        return osInfo;
    }

    public void sendReport(String rootStackTrace) {
        final String message = getJsonMessage(rootStackTrace, emailService.getMaxMessageLength());
        try {
            // The recipient comes from the runtime settings, and the application version is passed
            // as text together with the message.
            emailService.sendEmail(runtimeSettings.getEmailTo(), String.valueOf(settingsService.getLocalServerSettings().getAppVersion()), message);
            publish("email-ok", resources.getString("CrashReportViewModel.EmailOk"));
        } catch (final ServiceException exception) {
            logger.error("Could not send crash report", exception);
            publish("email-error", resources.getString("CrashReportViewModel.EmailError"));
        }
    }

    private String getJsonMessage(String rootStackTrace, final int maxMessageLength) {
        final Gson gson = new GsonBuilder().create();
        final JsonObject root = new JsonObject();
        // System fields are added once. Only the "stack" member is rewritten on each pass, because
        // addProperty replaces an existing member of the same name.
        compactOsInfo.forEach(pair -> root.addProperty(pair.getKey(), pair.getValue()));
        String result;
        do {
            root.addProperty("stack", compressAndEncode(rootStackTrace));
            final String json = gson.toJson(root);
            // Length is measured after URL path-segment escaping. Characters such as quotes,
            // braces and the Base64 slash count at their three-character percent-encoded size.
            result = UrlEscapers.urlPathSegmentEscaper().escape(json);
            // The trace is cut only after the current attempt is measured, so the returned text
            // encodes the last trace tried and the final cut is discarded. For example, a
            // 2000-character trace that is too long is retried at 1800, then 1620.
            rootStackTrace = rootStackTrace.substring(0, (int) (rootStackTrace.length() * STACKTRACE_REDUCTION_RATE));
        } while (result.length() > maxMessageLength);
        return result;
    }

    private String compressAndEncode(final String rootStackTrace) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(rootStackTrace.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        // The output buffer is the input length plus one. Each deflate call fills it, and the loop
        // appends only the count of bytes produced, so longer output is gathered over several
        // passes.
        final byte[] compressed = new byte[rootStackTrace.length() + 1];
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (!deflater.finished()) {
            output.write(compressed, 0, deflater.deflate(compressed));
        }
        // end() releases the Deflater's native resources instead of leaving them for garbage
        // collection.
        deflater.end();
        final byte[] stripped = output.toByteArray();
        // Uses the standard Base64 alphabet, which includes '+' and '/', with '=' padding.
        return Base64.getEncoder().encodeToString(stripped);
    }

}
