package br.tc.tceto.sicapmunicipal.analisador.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

public class LibraryManager {
    private ClassLoader customClassLoader;

    public void loadLibrary(String jarPath) throws Exception {
        File jarFile = new File(jarPath);
        URL jarURL = jarFile.toURI().toURL();
        // The parent is this class's loader, so classes it already sees resolve there first.
        customClassLoader = new URLClassLoader(new URL[]{jarURL}, getClass().getClassLoader());
    }

    /**
     * Dropping the reference only allows the loader to be collected; the URLClassLoader is not
     * closed, and loadLibrary must run again before the next execute.
     */
    public void unloadLibrary() {
        customClassLoader = null;
        System.gc();
    }

    public Object executeLibraryMethod(String className, String methodName, Object... args) throws Exception {
        Class<?> clazz = customClassLoader.loadClass(className);
        Object instance = clazz.getDeclaredConstructor().newInstance();

        // Parameter types come from the runtime classes of the arguments, so a primitive parameter
        // does not match a boxed argument and a null argument throws.
        return clazz.getMethod(methodName, getParameterTypes(args)).invoke(instance, args);
    }

    private Class<?>[] getParameterTypes(Object[] args) {
        return Arrays.stream(args)
                .map(Object::getClass)
                .toArray(Class[]::new);
    }
}
