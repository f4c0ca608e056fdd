/*
 * Loads one jar into its own URLClassLoader, parented to this class's loader, and calls a public
 * method on a fresh instance of a class from that jar by reflection. loadLibrary must run before
 * executeLibraryMethod, and each load closes the previous loader.
 */
package br.tc.tceto.sicapmunicipal.analisador.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

public class LibraryManager {
    private URLClassLoader customClassLoader;

    public void loadLibrary(String jarPath) throws Exception {
        File jarFile = new File(jarPath);
        URL jarURL = jarFile.toURI().toURL();
        // Closes any loader from an earlier load before replacing it.
        unloadLibrary();
        customClassLoader = new URLClassLoader(new URL[]{jarURL}, getClass().getClassLoader());
    }

    /**
     * Closes the URLClassLoader, releasing its jar, and drops it; loadLibrary must run again
     * before the next execute.
     */
    public void unloadLibrary() throws IOException {
        if (customClassLoader != null) {
            customClassLoader.close();
        }
        customClassLoader = null;
        System.gc();
    }

    public Object executeLibraryMethod(String className, String methodName, Object... args) throws Exception {
        Class<?> clazz = customClassLoader.loadClass(className);
        // The class needs a no-argument constructor; each call creates a new instance.
        Object instance = clazz.getDeclaredConstructor().newInstance();

        return clazz.getMethod(methodName, getParameterTypes(args)).invoke(instance, args);
    }

    /**
     * Types come from the arguments' runtime classes, so an Integer argument matches only a
     * parameter declared Integer, not int, and a null argument throws NullPointerException.
     */
    private Class<?>[] getParameterTypes(Object[] args) {
        return Arrays.stream(args)
                .map(Object::getClass)
                .toArray(Class[]::new);
    }
}
