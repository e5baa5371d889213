/*
 * Gathers system and runtime facts into a list of label/value pairs and, on request, emails them
 * as an HTML crash report together with a stack trace. initialize fills osInfo once from OSHI,
 * from the disk of the working directory and from JVM properties, using resource bundle keys for
 * the labels. sendReport reads that same list, so it must run after initialize for the table to
 * have rows. The result of sending is announced through the view model's own publish channel as
 * "email_ok" or "email_error", each with a localized message.
 */
package com.brivotia.cnc.desktop.viewmodel.common;

import static j2html.TagCreator.b;
import static j2html.TagCreator.body;
import static j2html.TagCreator.each;
import static j2html.TagCreator.h2;
import static j2html.TagCreator.join;
import static j2html.TagCreator.p;
import static j2html.TagCreator.pre;
import static j2html.TagCreator.table;
import static j2html.TagCreator.tbody;
import static j2html.TagCreator.td;
import static j2html.TagCreator.tr;

import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.services.api.EmailService;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import j2html.tags.ContainerTag;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.Pair;

import javax.inject.Inject;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.software.os.OperatingSystem;

/**
 * ViewModel class for crash report view.
 *
 */
public class CrashReportViewModel implements ViewModel {

    @InjectResourceBundle
    private ResourceBundle resources;

    @Inject
    private EmailService emailService;

    /**
     * Holds an observable list so that a bound table shows each pair as a row; the key is a
     * localized label and the value is the measured text.
     */
    private ObjectProperty<ObservableList<Pair<String, String>>> osInfo;

    /**
     * Constructor.
     */
    public CrashReportViewModel() {
        // The list exists from construction, so bindings can attach before initialize adds rows.
        osInfo = new SimpleObjectProperty<>(FXCollections.observableArrayList());
    }

    /**
     * Initialize view.
     */
    public void initialize() {
        // resources and emailService are field-injected, so this work stays out of the
        // constructor, where they are not yet set.
        final SystemInfo systemInfo = new SystemInfo();
        final OperatingSystem operatingSystem = systemInfo.getOperatingSystem();
        final HardwareAbstractionLayer hal = systemInfo.getHardware();
        // The disk figures describe the filesystem that holds the process's working directory, not
        // every drive.
        final File userDisk = new File(System.getProperty("user.dir"));

        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Os"), operatingSystem.toString()));
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Processor"), hal.getProcessor().toString()));
        // The architecture value is a localized format string with the OS bitness filled in by
        // String.format.
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Architecture"),
                String.format(resources.getString("CrashReportView.TableView.Column.Value.Architecture"),
                        operatingSystem.getBitness())));
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.AvailableMemory"),
                UnitUtils.humanReadableByteCount(hal.getMemory().getAvailable())));
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.TotalMemory"),
                UnitUtils.humanReadableByteCount(hal.getMemory().getTotal())));
        // Only the root of the path is shown as the disk name.
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Disk"),
                userDisk.toPath().getRoot().toString()));
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.AvailableSpace"),
                UnitUtils.humanReadableByteCount(userDisk.getFreeSpace())));
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.TotalSpace"),
                UnitUtils.humanReadableByteCount(userDisk.getTotalSpace())));
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.JavaVersion"),
                Runtime.version().toString()));
        // Rows are appended in this order, which is also the order the table and the emailed
        // report show them.
        osInfo.getValue().add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.JavaVendor"),
                System.getProperty("java.vendor")));
    }

    /**
     * Get the operating system info.
     *
     * @return {@link ObjectProperty<ObservableList<Pair<String, String>>>}
     */
    public ObjectProperty<ObservableList<Pair<String, String>>> osInfoProperty() {
        return osInfo;
    }

    /**
     * Send the report.
     *
     * @param rootStackTrace the root stack trace.
     */
    public void sendReport(final String rootStackTrace) {
        // The body is built with j2html. It starts with an intro sentence made of localized
        // fragments, with the current date, the short time, the default time zone name and the OS
        // user name in bold. Then comes the osInfo table with bold labels, and then the stack
        // trace inside a pre element so its line breaks are kept.
        final ContainerTag bodyTag = body(
                p(join(
                        resources.getString("CrashReportViewModel.Report.Intro1"),
                        b(LocalDate.now().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))),
                        resources.getString("CrashReportViewModel.Report.Intro2"),
                        b(LocalTime.now().format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))),
                        "(",
                        b(TimeZone.getDefault().getDisplayName()),
                        "), ",
                        resources.getString("CrashReportViewModel.Report.Intro3"),
                        b(System.getProperty("user.name")),
                        resources.getString("CrashReportViewModel.Report.Intro4")
                )),
                h2(resources.getString("CrashReportView.Tab.OsInfo")),
                table(
                        tbody(
                                each(osInfo.getValue(), pair -> tr(
                                        td(b(pair.getKey())),
                                        td(pair.getValue()))
                                )
                        )
                ),
                h2(resources.getString("CrashReportView.Tab.Stacktrace")),
                pre(rootStackTrace)
        );

        // A ServiceException from the email service becomes an "email_error" message instead of
        // propagating, so callers of sendReport see no exception in that case.
        try {
            emailService.sendEmail(bodyTag.render());
            // Published only after sendEmail returns without throwing.
            publish("email_ok", resources.getString("CrashReportViewModel.EmailOk"));
        } catch (final ServiceException exception) {
            publish("email_error", resources.getString("CrashReportViewModel.EmailError"));
        }
    }

}
