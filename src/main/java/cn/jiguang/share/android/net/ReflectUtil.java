/*
 * Looks up classes by a short alias or by trying registered package prefixes, then uses reflection
 * to read and write fields and call methods by name, searching each class and then its
 * superclasses. The alias maps and the prefix set are static state shared by every caller; the two
 * methods that touch them, registerClassAlias and findClass, are synchronized on the class. Method
 * lookups are remembered in methodCache. The public entry points pass NoSuchMethodException and
 * NoSuchFieldException through unchanged and wrap any other failure in a Throwable whose message
 * names the class and member.
 */
package cn.jiguang.share.android.net;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ReflectUtil {

    private static LruCache<String, Constructor<?>> constructorCache;
    /**
     * Keyed by class name, method name and argument count, so overloads with the same number of
     * parameters share one entry; a hit is reused only after its static flag and parameter types
     * are checked again against the current call.
     */
    private static LruCache<String, Method> methodCache;
    /**
     * Maps each registered class to the alias it was registered under most recently, the reverse
     * of classByName.
     */
    private static HashMap<Class<?>, String> nameByClass;
    /**
     * Prefixes that findClass joins to a bare name; they come from the static block and from
     * registerClassAlias, and HashSet gives no fixed order for trying them.
     */
    private static HashSet<String> loadedClassNames;
    /**
     * Maps an alias to its class; findClass reads this map first and only falls back to the
     * prefixes on a miss.
     */
    private static HashMap<String, Class<?>> classByName;

    /**
     * Pieces of exception messages, plus two special values: index 4 is the suffix that marks a
     * prefix registration, and index 5 is the array pseudo-field name answered with the array's
     * length.
     */
    private static final String[] decodedStrings = new String[]{decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")};

    static {
        loadedClassNames = new HashSet<>();
        loadedClassNames.add(decode(""));
        loadedClassNames.add(decode(""));
        loadedClassNames.add(decode(""));
        loadedClassNames.add(decode(""));
        loadedClassNames.add(decode(""));
        classByName = new HashMap<>();
        nameByClass = new HashMap<>();
        // The method cache holds 25 entries and the constructor cache holds 5.
        methodCache = new LruCache<>(25);
        constructorCache = new LruCache<>(5);
    }

    // Reverses the XOR obfuscation applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Registers the class under its simple name, as returned by getSimpleName.
     */
    public static String registerClass(String className) throws ClassNotFoundException {
        return registerClassAlias(null, className);
    }

    public static synchronized String registerClassAlias(String classAlias, String className) throws ClassNotFoundException {
        // A name ending in the marker suffix is stored as a prefix with its last two characters
        // dropped, and the method returns an empty string instead of an alias.
        if (className.endsWith(decodedStrings[4])) {
            loadedClassNames.add(className.substring(0, className.length() - 2));
            return "";
        } else {
            // If Class.forName throws ClassNotFoundException, the exception reaches the caller and
            // neither map is changed.
            Class<?> cls = Class.forName(className);
            if (classAlias == null) {
                classAlias = cls.getSimpleName();
            }
            // Both maps are written together; registering a class again under a new alias leaves
            // the old alias in classByName, while nameByClass keeps only the newest one.
            classByName.put(classAlias, cls);
            nameByClass.put(cls, classAlias);
            return classAlias;
        }

    }

    /**
     * Tries the alias map first, then for each prefix registers the joined full name under its
     * simple name and looks className up again. The loop stops at the first hit. Failed loads are
     * swallowed so the next prefix gets tried, and the method returns null when no prefix works.
     */
    private static synchronized Class<?> findClass(String className) {
        Class<?> cls = classByName.get(className);
        if (cls == null) {
            Iterator<String> iterator = loadedClassNames.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String prefix = iterator.next();
                try {
                    registerClass(prefix + "" + className);
                } catch (Throwable ignored) {
                }
                cls = classByName.get(className);
            } while (cls == null);
        }

        return cls;
    }

    /**
     * A null argument gets a null type; the compatibility checks treat that slot as a match for
     * any parameter type.
     */
    private static Class<?>[] getArgTypes(Object[] args) {
        Class<?>[] argTypes = new Class[args.length];

        for (int i = 0; i < args.length; ++i) {
            argTypes[i] = args[i] == null ? null : args[i].getClass();
        }

        return argTypes;
    }

    /**
     * A primitive parameter accepts its own wrapper or the wrapper of a narrower type. For
     * example, long accepts Integer, Short, Byte and Character, while boolean accepts only
     * Boolean. Reference parameters are left to the isAssignableFrom checks in the callers.
     */
    private static boolean isBoxingCompatible(Class<?> paramType, Class<?> argType) {
        return paramType == Byte.TYPE && argType == Byte.class || paramType == Short.TYPE && (argType == Short.class || argType == Byte.class || argType == Character.class) || paramType == Character.TYPE && (argType == Character.class || argType == Short.class || argType == Byte.class) || paramType == Integer.TYPE && (argType == Integer.class || argType == Short.class || argType == Byte.class || argType == Character.class) || paramType == Long.TYPE && (argType == Long.class || argType == Integer.class || argType == Short.class || argType == Byte.class || argType == Character.class) || paramType == Float.TYPE && (argType == Float.class || argType == Long.class || argType == Integer.class || argType == Short.class || argType == Byte.class || argType == Character.class) || paramType == Double.TYPE && (argType == Double.class || argType == Float.class || argType == Long.class || argType == Integer.class || argType == Short.class || argType == Byte.class || argType == Character.class) || paramType == Boolean.TYPE && argType == Boolean.class;
    }

    /**
     * Both arrays must be the same length; then each non-null argument must fit either by the
     * boxing table or by assignment.
     */
    private static boolean isParamsCompatible(Class<?>[] paramTypes, Class<?>[] argTypes) {
        if (paramTypes.length != argTypes.length) {
            return false;
        } else {
            boolean compatible = true;

            for (int i = 0; i < argTypes.length; i++) {
                if (argTypes[i] != null && !isBoxingCompatible(paramTypes[i], argTypes[i]) && !paramTypes[i].isAssignableFrom(argTypes[i])) {
                    compatible = false;
                    break;
                }
            }

            return compatible;
        }
    }

    /**
     * Matches a varargs call that passes nothing for the varargs part. There must be exactly one
     * fewer argument than parameters, each argument must fit its parameter, and the last parameter
     * must be an array.
     */
    private static boolean isVarargsCompatible(Class<?>[] paramTypes, Class<?>[] argTypes) {
        if (paramTypes.length - argTypes.length != 1) {
            return false;
        } else {
            boolean compatible = true;

            for (int i = 0; i < argTypes.length; i++) {
                if (argTypes[i] != null && !isBoxingCompatible(paramTypes[i], argTypes[i]) && !paramTypes[i].isAssignableFrom(argTypes[i])) {
                    compatible = false;
                    break;
                }
            }

            return compatible && paramTypes[paramTypes.length - 1].isArray();
        }
    }

    /**
     * Resolves the class (the target's runtime class, or className through findClass when target
     * is null), tries the cached method, then searches the class hierarchy for an exact-arity
     * match, and finally tries varargs candidates. Only static methods are considered for a null
     * target, and only instance methods otherwise.
     */
    private static <T> T invokeMethod(String className, Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        T result = null;
        Class<?> cls;
        if (target == null) {
            cls = findClass(className);
        } else {
            cls = target.getClass();
        }

        String cacheKey = cls.getName() + "" + methodName + "" + args.length;
        Method cached = methodCache.get(cacheKey);
        Class<?>[] argTypes = getArgTypes(args);
        // A cached method whose static flag or parameter types no longer fit the call is bypassed;
        // the full search then runs and may replace the cache entry.
        if (cached != null && ((target == null ? Modifier.isStatic(cached.getModifiers()) : !Modifier.isStatic(cached.getModifiers())) && isParamsCompatible(cached.getParameterTypes(), argTypes))) {
            cached.setAccessible(true);
            // A void method leaves result as null.
            if (cached.getReturnType() == Void.TYPE) {
                cached.invoke(target, args);
            } else {
                result = (T) cached.invoke(target, args);
            }

            return result;
        } else {
            // The hierarchy list runs from the runtime class up to Object, so a method declared
            // closer to the runtime class is found before an inherited one with the same
            // signature.
            ArrayList<Class<?>> hierarchy = new ArrayList<Class<?>>();

            for (Class<?> current = cls; current != null; current = current.getSuperclass()) {
                hierarchy.add(current);
            }

            ArrayList<Method> varargMethods = new ArrayList<Method>();
            ArrayList<Class<?>[]> varargParamTypes = new ArrayList<Class<?>[]>();
            Iterator<Class<?>> classIterator = hierarchy.iterator();

            Method method;
            while (classIterator.hasNext()) {
                Class<?> declaringClass = classIterator.next();
                // getDeclaredMethods includes private methods, and their order within one class is
                // not guaranteed, so when two overloads fit, which one runs is not fixed.
                Method[] declaredMethods = declaringClass.getDeclaredMethods();
                int methodCount = declaredMethods.length;

                for (int i = 0; i < methodCount; ++i) {
                    method = declaredMethods[i];
                    if (method.getName().equals(methodName) && (target == null ? Modifier.isStatic(method.getModifiers()) : !Modifier.isStatic(method.getModifiers()))) {
                        Class<?>[] paramTypes = method.getParameterTypes();
                        if (isParamsCompatible(paramTypes, argTypes)) {
                            // Only exact-arity matches are cached; a method matched in the varargs
                            // pass below is never stored.
                            methodCache.put(cacheKey, method);
                            method.setAccessible(true);
                            if (method.getReturnType() == Void.TYPE) {
                                method.invoke(target, args);
                            } else {
                                result = (T) method.invoke(target, args);
                            }

                            return result;
                        }

                        // Any same-named method whose last parameter is an array and that needs no
                        // more fixed arguments than were passed becomes a varargs candidate for
                        // the second pass.
                        if (paramTypes.length > 0 && paramTypes[paramTypes.length - 1].isArray() && argTypes.length >= paramTypes.length - 1) {
                            varargMethods.add(method);
                            varargParamTypes.add(paramTypes);
                        }
                    }
                }
            }

            // Each candidate is tried in the order it was found: first as a call with an empty
            // varargs array, then with the trailing arguments packed into an array.
            for (int i = 0; i < varargParamTypes.size(); ++i) {
                Class<?>[] paramTypes = varargParamTypes.get(i);
                Class<?> componentType = paramTypes[paramTypes.length - 1].getComponentType();
                // Example: f(String, int...) called with ("a") gets ("a", new int[0]) built from
                // the array's component type.
                if (isVarargsCompatible(paramTypes, argTypes)) {
                    Object[] expandedArgs = new Object[args.length + 1];

                    System.arraycopy(args, 0, expandedArgs, 0, args.length);
                    expandedArgs[args.length] = Array.newInstance(componentType, 0);
                    method = varargMethods.get(i);
                    method.setAccessible(true);
                    if (method.getReturnType() == Void.TYPE) {
                        method.invoke(target, expandedArgs);
                    } else {
                        result = (T) method.invoke(target, expandedArgs);
                    }

                    return result;
                }

                boolean allMatch = true;

                // Every argument from the varargs position onward must fit the component type,
                // either by boxing or by assignment.
                for (int j = paramTypes.length - 1; j < argTypes.length; ++j) {
                    if (argTypes[j] != null && !isBoxingCompatible(componentType, argTypes[j]) && !componentType.isAssignableFrom(argTypes[j])) {
                        allMatch = false;
                        break;
                    }
                }

                if (allMatch) {
                    // Example: parameters (String, int[]) with arguments ("a", 1, 2, 3) give 4 - 2
                    // + 1 = 3, so the call receives ("a", int[]{1, 2, 3}); Array.set unboxes each
                    // value into the primitive array.
                    int varargCount = argTypes.length - paramTypes.length + 1;
                    Object varargArray = Array.newInstance(componentType, varargCount);

                    for (int k = 0; k < varargCount; ++k) {
                        Array.set(varargArray, k, args[paramTypes.length - 1 + k]);
                    }

                    Object[] packedArgs = new Object[paramTypes.length];

                    System.arraycopy(args, 0, packedArgs, 0, paramTypes.length - 1);
                    packedArgs[paramTypes.length - 1] = varargArray;
                    Method varargMethod = varargMethods.get(i);
                    varargMethod.setAccessible(true);
                    if (varargMethod.getReturnType() == Void.TYPE) {
                        varargMethod.invoke(target, packedArgs);
                    } else {
                        result = (T) varargMethod.invoke(target, packedArgs);
                    }

                    return result;
                }
            }

            // Reached only when no exact or varargs candidate fits.
            throw new NoSuchMethodException(decodedStrings[2] + target.getClass() + decodedStrings[3] + methodName);
        }
    }

    /**
     * className is passed as null, so the method is looked up on the target's runtime class, and
     * only instance methods are eligible. Exceptions thrown by the called method arrive as
     * InvocationTargetException and are wrapped with the class and method name. The cast to T is
     * unchecked, so a wrong type fails at the caller's assignment.
     */
    public static <T> T invoke(Object target, String methodName, Object... args) throws Throwable {
        try {
            return invokeMethod(null, target, methodName, args);
        } catch (Throwable cause) {
            Throwable error;
            if (cause instanceof NoSuchMethodException) {
                error = cause;
            } else {
                error = new Throwable(decodedStrings[2] + target.getClass() + decodedStrings[3] + methodName, cause);
            }

            throw error;
        }
    }

    /**
     * className may be an alias or a name that findClass can reach through a registered prefix.
     */
    public static <T> T getStaticField(String className, String fieldName) throws Throwable {
        try {
            return findStaticField(className, fieldName);
        } catch (Throwable cause) {
            Throwable error;
            if (cause instanceof NoSuchFieldException) {
                error = cause;
            } else {
                error = new Throwable(decodedStrings[2] + className + decodedStrings[1] + fieldName, cause);
            }

            throw error;
        }
    }

    /**
     * Walks from the resolved class up through its superclasses and returns the first static field
     * with this name. An instance field of the same name is skipped, and the search continues
     * upward. Lookup exceptions are swallowed so each class is tried in turn.
     */
    private static <T> T findStaticField(String className, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Class<?>> hierarchy = new ArrayList<Class<?>>();

        for (Class<?> current = findClass(className); current != null; current = current.getSuperclass()) {
            hierarchy.add(current);
        }

        Iterator<Class<?>> classIterator = hierarchy.iterator();

        Field field;
        do {
            if (!classIterator.hasNext()) {
                throw new NoSuchFieldException(decodedStrings[2] + className + decodedStrings[1] + fieldName);
            }

            Class<?> declaringClass = classIterator.next();
            field = null;

            try {
                field = declaringClass.getDeclaredField(fieldName);
            } catch (Throwable ignored) {

            }
        } while (field == null || !Modifier.isStatic(field.getModifiers()));

        field.setAccessible(true);
        // Reading a static field needs no instance, and primitive values come back boxed.
        return (T) field.get(null);
    }

    /**
     * Wraps errors like getStaticField, but the message also includes the value being written.
     */
    public static void setStaticField(String className, String fieldName, Object value) throws Throwable {
        try {
            assignStaticField(className, fieldName, value);
        } catch (Throwable cause) {
            Throwable error;
            if (cause instanceof NoSuchFieldException) {
                error = cause;
            } else {
                error = new Throwable(decodedStrings[2] + className + decodedStrings[1] + fieldName + decodedStrings[0] + value, cause);
            }

            throw error;
        }
    }

    /**
     * Finds the field the same way as findStaticField and then writes it. Field.set unboxes and
     * widens the value, and a final static field is refused with IllegalAccessException, which
     * setStaticField wraps.
     */
    private static void assignStaticField(String className, String fieldName, Object value) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Class<?>> hierarchy = new ArrayList<Class<?>>();

        for (Class<?> current = findClass(className); current != null; current = current.getSuperclass()) {
            hierarchy.add(current);
        }

        Iterator<Class<?>> classIterator = hierarchy.iterator();

        Field field;
        do {
            if (!classIterator.hasNext()) {
                throw new NoSuchFieldException(decodedStrings[2] + className + decodedStrings[1] + fieldName + decodedStrings[0] + value);
            }

            Class<?> declaringClass = classIterator.next();
            field = null;

            try {
                field = declaringClass.getDeclaredField(fieldName);
            } catch (Throwable ignored) {

            }
        } while (field == null || !Modifier.isStatic(field.getModifiers()));

        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * For an array target, name is read as the length name or an index (see getArrayElement)
     * rather than as a field.
     */
    public static <T> T getField(Object target, String name) throws Throwable {
        try {
            return readField(target, name);
        } catch (Throwable cause) {
            Throwable error;
            if (cause instanceof NoSuchFieldException) {
                error = cause;
            } else {
                error = new Throwable(decodedStrings[2] + target.getClass() + decodedStrings[1] + name, cause);
            }

            throw error;
        }
    }

    /**
     * Searches from the object's runtime class upward and returns the first non-static field with
     * this name; static fields of the same name are skipped.
     */
    private static <T> T readField(Object object, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        if (object.getClass().isArray()) {
            return (T) getArrayElement(object, fieldName);
        } else {
            ArrayList<Class<?>> hierarchy = new ArrayList<Class<?>>();

            for (Class<?> current = object.getClass(); current != null; current = current.getSuperclass()) {
                hierarchy.add(current);
            }

            Iterator<Class<?>> classIterator = hierarchy.iterator();

            Field field;
            do {
                if (!classIterator.hasNext()) {
                    throw new NoSuchFieldException(decodedStrings[2] + object.getClass() + decodedStrings[1] + fieldName);
                }

                Class<?> declaringClass = classIterator.next();
                field = null;

                try {
                    field = declaringClass.getDeclaredField(fieldName);
                } catch (Throwable ignored) {
                }
            } while (field == null || Modifier.isStatic(field.getModifiers()));

            field.setAccessible(true);
            return (T) field.get(object);
        }
    }

    /**
     * The length name returns Array.getLength. Any other name must start and end with the
     * delimiters, and the text between its first and last characters is parsed as the index. -1
     * marks a failed parse, so a literal -1 index is rejected too. A one-character name makes
     * substring throw, which is caught and ends in NoSuchFieldException. Other negative or
     * too-large indexes reach Array.get and throw ArrayIndexOutOfBoundsException, which getField
     * wraps.
     */
    private static Object getArrayElement(Object array, String element) throws NoSuchFieldException {
        if (decodedStrings[5].equals(element)) {
            return Array.getLength(array);
        } else if (!element.startsWith("") || !element.endsWith("")) {
            throw new NoSuchFieldException(decodedStrings[2] + array.getClass() + decodedStrings[1] + element);
        } else {
            int index = -1;

            try {
                index = Integer.parseInt(element.substring(1, element.length() - 1));
            } catch (Throwable ignored) {
            }

            if (index != -1) {
                return Array.get(array, index);
            } else {
                throw new NoSuchFieldException(decodedStrings[2] + array.getClass() + decodedStrings[1] + element);
            }
        }
    }

    /**
     * Wraps errors like getField, adding the value to the message.
     */
    public static void setField(Object target, String fieldName, Object value) throws Throwable {
        try {
            writeField(target, fieldName, value);
        } catch (Throwable cause) {
            Throwable error;
            if (cause instanceof NoSuchFieldException) {
                error = cause;
            } else {
                error = new Throwable(decodedStrings[2] + target.getClass() + decodedStrings[1] + fieldName + decodedStrings[0] + value, cause);
            }

            throw error;
        }
    }

    /**
     * Arrays are sent to setArrayElement; for other objects it writes the first non-static field
     * with this name, searching from the runtime class upward.
     */
    private static void writeField(Object target, String fieldName, Object value) throws IllegalAccessException, NoSuchFieldException {
        if (target.getClass().isArray()) {
            setArrayElement(target, fieldName, value);
        } else {
            ArrayList<Class<?>> hierarchy = new ArrayList<Class<?>>();

            for (Class<?> current = target.getClass(); current != null; current = current.getSuperclass()) {
                hierarchy.add(current);
            }

            Iterator<Class<?>> classIterator = hierarchy.iterator();

            Field field;
            do {
                if (!classIterator.hasNext()) {
                    throw new NoSuchFieldException(decodedStrings[2] + target.getClass() + decodedStrings[1] + fieldName + decodedStrings[0] + value);
                }

                Class<?> declaringClass = classIterator.next();
                field = null;

                try {
                    field = declaringClass.getDeclaredField(fieldName);
                } catch (Throwable ignored) {
                }
            } while (field == null || Modifier.isStatic(field.getModifiers()));

            field.setAccessible(true);
            field.set(target, value);
        }
    }

    /**
     * Parses the index the same way as getArrayElement; there is no length name for writing. It
     * then converts the value to the array's element type. A null value fails at getClass with
     * NullPointerException, which setField wraps.
     */
    private static void setArrayElement(Object array, String element, Object value) throws NoSuchFieldException {
        if (element.startsWith("") && element.endsWith("")) {
            int index = -1;

            try {
                index = Integer.parseInt(element.substring(1, element.length() - 1));
            } catch (Throwable ignored) {
            }

            if (index != -1) {
                String type;
                // Strips the repeated leading prefix from the array's class name, leaving the
                // element type name that the branches below compare against.
                for (type = array.getClass().getName(); type.startsWith(""); type = type.substring(1)) {

                }

                // Each primitive branch accepts its own wrapper or a narrower integral wrapper,
                // widened with a cast; for example, Integer 7 stored into a long array becomes 7L.
                // The boolean and char branches accept only Boolean and Character.
                Class valueType = value.getClass();
                Object typedValue = null;
                if ("".equals(type)) {
                    if (valueType == Byte.class) {
                        Array.set(array, index, value);
                        return;
                    }
                } else if ("".equals(type)) {
                    if (valueType == Short.class) {
                        typedValue = value;
                    } else if (valueType == Byte.class) {
                        typedValue = ((Byte) value).shortValue();
                    }

                    if (typedValue != null) {
                        Array.set(array, index, typedValue);
                        return;
                    }
                } else if ("".equals(type)) {
                    if (valueType == Integer.class) {
                        typedValue = value;
                    } else if (valueType == Short.class) {
                        typedValue = (int) ((Short) value).shortValue();
                    } else if (valueType == Byte.class) {
                        typedValue = (int) ((Byte) value).byteValue();
                    }

                    if (typedValue != null) {
                        Array.set(array, index, typedValue);
                        return;
                    }
                } else if ("".equals(type)) {
                    if (valueType == Long.class) {
                        typedValue = value;
                    } else if (valueType == Integer.class) {
                        typedValue = (long) (Integer) value;
                    } else if (valueType == Short.class) {
                        typedValue = (long) ((Short) value).shortValue();
                    } else if (valueType == Byte.class) {
                        typedValue = (long) ((Byte) value).byteValue();
                    }

                    if (typedValue != null) {
                        Array.set(array, index, typedValue);
                        return;
                    }
                } else if ("".equals(type)) {
                    if (valueType == Float.class) {
                        typedValue = value;
                    } else if (valueType == Long.class) {
                        typedValue = (float) ((Long) value).longValue();
                    } else if (valueType == Integer.class) {
                        typedValue = (float) (Integer) value;
                    } else if (valueType == Short.class) {
                        typedValue = (float) ((Short) value).shortValue();
                    } else if (valueType == Byte.class) {
                        typedValue = (float) ((Byte) value).byteValue();
                    }

                    if (typedValue != null) {
                        Array.set(array, index, typedValue);
                        return;
                    }
                } else if ("".equals(type)) {
                    if (valueType == Double.class) {
                        typedValue = value;
                    } else if (valueType == Float.class) {
                        typedValue = (double) (Float) value;
                    } else if (valueType == Long.class) {
                        typedValue = (double) (Long) value;
                    } else if (valueType == Integer.class) {
                        typedValue = (double) (Integer) value;
                    } else if (valueType == Short.class) {
                        typedValue = (double) ((Short) value).shortValue();
                    } else if (valueType == Byte.class) {
                        typedValue = (double) ((Byte) value).byteValue();
                    }

                    if (typedValue != null) {
                        Array.set(array, index, typedValue);
                        return;
                    }
                } else if ("".equals(type)) {
                    if (valueType == Boolean.class) {
                        Array.set(array, index, value);
                        return;
                    }
                } else if ("".equals(type)) {
                    if (valueType == Character.class) {
                        Array.set(array, index, value);
                        return;
                    }
                } else if (type.equals(valueType.getName())) {
                    Array.set(array, index, value);
                    return;
                }
            }
        }

        // Every path that does not store the value ends here, including a failed index parse or a
        // value type that no branch accepts.
        throw new NoSuchFieldException(decodedStrings[2] + array.getClass() + decodedStrings[1] + element + decodedStrings[0] + value);
    }

}
