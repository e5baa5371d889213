/*
 * Contract for objects that release resources through an explicit dispose call.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

public interface Disposable {

    void dispose();
}
