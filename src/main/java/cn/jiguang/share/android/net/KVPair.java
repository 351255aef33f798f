/*
 * Immutable name-value pair whose text form joins the name and the value with a fixed separator.
 * Both fields are public and final, so a pair is read directly and never changed after
 * construction; the value's own toString supplies its part of the text.
 */
package cn.jiguang.share.android.net;

public class KVPair<T>
{
    private static final String separator = decrypt("");

    public final String name;
    public final T value;

    public KVPair(String name, T value)
    {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString()
    {
        // Through string concatenation, a null name or value appears as "null".
        return name + separator + value;
    }

    // Decodes an obfuscated string literal.
    private static String decrypt(String s)
    {
        // The key depends only on position mod 5, and XOR with the same key twice restores the
        // original char.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
