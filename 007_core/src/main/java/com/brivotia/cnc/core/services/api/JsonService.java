/*
 * Declares loading a typed object from a URL, a file or a resource name, and saving an object to a
 * file.
 */
package com.brivotia.cnc.core.services.api;

import java.io.File;
import java.net.URL;

public interface JsonService {

    <T> T loadObject(URL url, Class<T> classType);

    <T> T loadObject(File file, Class<T> classType);

    <T> T loadObject(String resourceFile, Class<T> classType);

    <T> void saveObject(File file, T object);

}
