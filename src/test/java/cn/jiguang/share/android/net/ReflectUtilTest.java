/*
 * Checks the reflection helper against private members. getField and setField find a field
 * declared on a superclass. invoke finds a private method when boxed arguments need widening, and
 * it packs extra arguments into a varargs parameter. A bracketed index reads an array element, and
 * an unknown name or a bad index throws the matching reflection exception.
 */
package cn.jiguang.share.android.net;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ReflectUtilTest {

    static class Base {
        /**
         * name is private and declared on the superclass, so a lookup limited to Target's own
         * declared fields would not find it.
         */
        private String name = "base";
    }

    static class Target extends Base {
        private long total;

        /**
         * The parameters are primitive long and int, so invoke has to unbox and widen its
         * arguments to match this private method.
         */
        private long add(long a, int b) {
            total = a + b;
            return total;
        }

        String join(String first, String... rest) {
            StringBuilder sb = new StringBuilder(first);
            for (String s : rest) {
                sb.append('+').append(s);
            }
            return sb.toString();
        }
    }

    @Test
    public void fieldsAreReadAndWrittenUpTheHierarchy() throws Throwable {
        Target target = new Target();
        assertEquals("base", ReflectUtil.getField(target, "name"));
        ReflectUtil.setField(target, "name", "changed");
        assertEquals("changed", ReflectUtil.getField(target, "name"));
        try {
            ReflectUtil.getField(target, "missing");
            fail();
        } catch (NoSuchFieldException expected) {
        }
    }

    @Test
    public void methodsTakeBoxedArgumentsAndVarargs() throws Throwable {
        Target target = new Target();
        // Integer 3 must widen to long and Short 4 to int. The sum 7 comes back boxed as a Long
        // and is also stored in total.
        assertEquals(Long.valueOf(7), ReflectUtil.invoke(target, "add", 3, (short) 4));
        assertEquals(Long.valueOf(7), ReflectUtil.getField(target, "total"));
        // With no extra arguments rest is empty and only first is returned; with b and c, both are
        // packed into rest and joined with '+'.
        assertEquals("a", ReflectUtil.invoke(target, "join", "a"));
        assertEquals("a+b+c", ReflectUtil.invoke(target, "join", "a", "b", "c"));
        try {
            // A single String argument matches no declared add, so a NoSuchMethodException is
            // expected.
            ReflectUtil.invoke(target, "add", "x");
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void arrayElementsAreReadByIndex() throws Throwable {
        int[] numbers = {4, 5, 6};
        // For an int array the element comes back boxed as an Integer.
        assertEquals(5, (int) (Integer) ReflectUtil.getField(numbers, "[1]"));
        String[] words = {"x", "y"};
        assertEquals("y", ReflectUtil.getField(words, "[1]"));
        try {
            // An index that is not a number is reported as a missing field.
            ReflectUtil.getField(numbers, "[x]");
            fail();
        } catch (NoSuchFieldException expected) {
        }
    }
}
