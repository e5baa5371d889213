/*
 * Program contract that stores its name, coordinate systems, spindle speeds and tool info in the
 * property bag returned by getProperties(), each under a fixed string key. Each getter reads its
 * key back and casts the value, so a setter and its getter only match because they share the same
 * key.
 */
package com.brivotia.cnc.cutcontrol.model;

import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.program.FileProgram;
import com.brivotia.cnc.expcore.program.transformation.ProgramTag;

import java.util.List;

public interface CutControlProgram extends FileProgram {

    default String getName() {
        return getProperties().getString("name");
    }

    default void setName(String name) {
        getProperties().set("name", name);
    }

    @SuppressWarnings("unchecked")
    default List<GrblCoordinateSystem> getCoordinateSystems() {
        // The list cast is unchecked because generics are erased. A list holding other element
        // types gets through here and fails only when an element is read as a
        // GrblCoordinateSystem.
        return (List<GrblCoordinateSystem>) getProperties().getProperty("coordinateSystems");
    }

    default void setCoordinateSystems(List<GrblCoordinateSystem> coordinateSystems) {
        getProperties().set("coordinateSystems", coordinateSystems);
    }

    @SuppressWarnings("unchecked")
    default List<Float> getSpindleSpeeds() {
        return (List<Float>) getProperties().getProperty("spindleSpeeds");
    }

    default void setSpindleSpeeds(List<Float> speeds) {
        getProperties().set("spindleSpeeds", speeds);
    }

    /**
     * Reads the same "toolInfo" key that setProgramToolInfo writes, even though the two method
     * names differ.
     */
    default ProgramToolInfo getToolInfo() {
        return (ProgramToolInfo) getProperties().getProperty("toolInfo");
    }

    default void setProgramToolInfo(ProgramToolInfo info) {
        getProperties().set("toolInfo", info);
    }

    List<ProgramTag> getTags();
}
