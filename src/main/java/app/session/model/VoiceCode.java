/*
 * Holds one voice entry: a code, its name and an input name, each starting as an empty string.
 * toString prints them as [code, name, input].
 */
package app.session.model;

public class VoiceCode
{
    public String strCode = "";
    public String strCodeName = "";
    public String strInputName = "";

    @Override
    public String toString()
    {
        return "[" + strCode + ", " + strCodeName + ", " + strInputName + "]";
    }
}
