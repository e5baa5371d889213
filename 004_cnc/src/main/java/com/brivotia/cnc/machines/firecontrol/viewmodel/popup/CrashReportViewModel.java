/*
 * Prepares the crash report popup's data. It builds a list of label and value rows describing the
 * operating system, hardware and Java runtime, and passes the model's stack trace and error
 * message properties through unchanged for binding. The rows are filled in initialize using the
 * injected resource bundle, and sending the report is handed straight to the model.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.CrashReportModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ResourceBundle;

import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.Pair;

import javax.inject.Inject;

public class CrashReportViewModel implements ViewModel {

    private final CrashReportModel crashReportModel;
    /**
     * Each pair holds a localized row label and the matching value from the model's compact OS
     * info. The list stays empty until initialize runs.
     */
    private final ObservableList<Pair<String, String>> osInfo = FXCollections.observableArrayList();
    /**
     * mvvmFX fills this field after construction, so it is not available in the constructor.
     * initOsInfo depends on it having been set.
     */
    @InjectResourceBundle
    private ResourceBundle resources;

    @Inject
    public CrashReportViewModel(CrashReportModel crashReportModel) {
        this.crashReportModel = crashReportModel;
    }

    /**
     * The list is never cleared, so each call to initialize appends another ten rows.
     */
    public void initialize() {
        initOsInfo();
    }

    private void initOsInfo() {
        // Rows are appended in a fixed order, from the OS row to the Java vendor row, and the list
        // keeps that order. Each row looks up its label by key and casts the model's entry for a
        // short key to String, so a non-String value throws ClassCastException.
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Os"), (String) crashReportModel.getCompactOsInfo().get("os")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Processor"), (String) crashReportModel.getCompactOsInfo().get("cpu")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Architecture"), (String) crashReportModel.getCompactOsInfo().get("arch")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.AvailableMemory"), (String) crashReportModel.getCompactOsInfo().get("memAv")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.TotalMemory"), (String) crashReportModel.getCompactOsInfo().get("memT")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.Disk"), (String) crashReportModel.getCompactOsInfo().get("disk")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.AvailableSpace"), (String) crashReportModel.getCompactOsInfo().get("spaceAv")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.TotalSpace"), (String) crashReportModel.getCompactOsInfo().get("spaceT")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.JavaVersion"), (String) crashReportModel.getCompactOsInfo().get("javaVer")));
        osInfo.add(new Pair<>(resources.getString("CrashReportView.TableView.Column.Item.JavaVendor"), (String) crashReportModel.getCompactOsInfo().get("javaVend")));
    }

    public void sendReport() {
        crashReportModel.sendReport();
    }

    public ObservableList<Pair<String, String>> getOsInfo() {
        return osInfo;
    }

    public StringProperty stackTraceProperty() {
        return crashReportModel.stackTraceProperty();
    }

    public StringProperty errorMessageProperty() {
        return crashReportModel.errorMessageProperty();
    }
}
