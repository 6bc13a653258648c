/*
 * Loads every code table once from CodeListLoader when constructed, then answers lookups by code.
 * Each supported type number gets a map keyed by code string for direct lookup and a list of the
 * same CodeInfo objects for display. The lists for types 1, 2, 3, 4, 5, 8, 10 and 11 are sorted by
 * code name; type 7 keeps its map's iteration order. getCodeInfo and getSortCodeData pick one
 * table by type number. The name, type and market lookups probe the maps in a fixed order (1, 10,
 * 11, 4, 5, 3, 2, 7, 8), so a code present in several maps resolves to the first one that holds
 * it.
 */
package app.session.model;

import android.content.Context;

import app.session.loader.CodeListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class CodeList
{
    private String recentFutureCode;
    /**
     * One map per type number, keyed by code string and filled from the matching entry of the
     * loader's map. Types 6 and 9 have no map, so lookups for them fall through to null or -1.
     */
    private HashMap<String, CodeInfo> codesType1;
    private HashMap<String, CodeInfo> codesType2;
    private HashMap<String, CodeInfo> codesType3;
    private HashMap<String, CodeInfo> codesType4;
    private HashMap<String, CodeInfo> codesType5;
    private HashMap<String, CodeInfo> codesType7;
    private HashMap<String, CodeInfo> codesType8;
    private HashMap<String, CodeInfo> codesType10;
    private HashMap<String, CodeInfo> codesType11;

    /**
     * These lists stay null until loadCodes replaces them. They share their CodeInfo objects with
     * the maps above.
     */
    private ArrayList<CodeInfo> sortedType1 = null;
    private ArrayList<CodeInfo> sortedType2 = null;
    private ArrayList<CodeInfo> sortedType3 = null;
    private ArrayList<CodeInfo> sortedType4 = null;
    private ArrayList<CodeInfo> sortedType5 = null;
    private ArrayList<CodeInfo> sortedType7 = null;
    private ArrayList<CodeInfo> sortedType8 = null;
    private ArrayList<CodeInfo> sortedType10 = null;
    private ArrayList<CodeInfo> sortedType11 = null;

    private Context context;
    private CodeListLoader loader;


    /**
     * The context is stored before loadCodes runs because loadCodes hands it to the loader.
     */
    public CodeList(Context context)
    {
        this.context = context;
        loadCodes();
    }

    /**
     * Copies the map's values into a new list and sorts it ascending by strCodeName with
     * String.compareTo, which is case-sensitive: names "B", "A", "a" come out as "A", "B", "a". A
     * null map, or a CodeInfo with a null name, throws NullPointerException.
     */
    private ArrayList<CodeInfo> sortCodes(HashMap<String, CodeInfo> codes)
    {
        ArrayList<CodeInfo> list = new ArrayList<>();
        Iterator<String> it = codes.keySet().iterator();

        while (it.hasNext())
        {
            String key = it.next();
            list.add(codes.get(key));
        }
        // Collections.sort is stable, so entries with equal names keep the order in which the map
        // iterated them.
        Collections.sort(list, new Comparator<CodeInfo>()
        {
            public int compare(CodeInfo info1, CodeInfo info2)
            {
                return info1.strCodeName.compareTo(info2.strCodeName);
            }
        });
        return list;
    }

    /**
     * Every data.get(n) used here must be non-null; a missing type makes sortCodes or the type 7
     * loop throw NullPointerException, and the constructor fails with it.
     */
    private void loadCodes()
    {
        loader = new CodeListLoader(context);
        // The outer key is the type number, and each value maps a code string to its CodeInfo.
        HashMap<Integer, HashMap<String, CodeInfo>> data = loader.getCodeList();

        codesType1 = data.get(1);
        sortedType1 = sortCodes(codesType1);

        codesType4 = data.get(4);
        sortedType4 = sortCodes(codesType4);

        codesType5 = data.get(5);
        sortedType5 = sortCodes(codesType5);

        codesType3 = data.get(3);
        sortedType3 = sortCodes(codesType3);

        codesType2 = data.get(2);
        sortedType2 = sortCodes(codesType2);

        // type 7 is kept in map order, not sorted by name
        codesType7 = data.get(7);
        // The list follows whatever iteration order the loader's map for type 7 yields.
        sortedType7 = new ArrayList<>();
        Iterator<String> it = codesType7.keySet().iterator();
        while (it.hasNext())
        {
            String str = it.next();
            sortedType7.add(codesType7.get(str));
        }

        codesType8 = data.get(8);
        sortedType8 = sortCodes(codesType8);

        codesType10 = data.get(10);
        sortedType10 = sortCodes(codesType10);

        codesType11 = data.get(11);
        sortedType11 = sortCodes(codesType11);
    }

    /**
     * The int type number selects one map. An unsupported number such as 6 returns null, and so
     * does a supported type that lacks the code.
     */
    public CodeInfo getCodeInfo(int strType, String strCode)
    {
        HashMap<String, CodeInfo> map = null;
        CodeInfo info = null;

        if (strType == 1)
            map = codesType1;
        else if (strType == 4)
            map = codesType4;
        else if (strType == 5)
            map = codesType5;
        else if (strType == 3)
            map = codesType3;
        else if (strType == 2)
            map = codesType2;
        else if (strType == 7)
            map = codesType7;
        else if (strType == 8)
            map = codesType8;
        else if (strType == 10)
            map = codesType10;
        else if (strType == 11)
            map = codesType11;
        else
            map = null;

        if (map == null)
            info = null;
        else
        {
            info = map.get(strCode);
        }

        return info;
    }

    /**
     * Returns the strCodeName from the first map in the probe order that holds the code, or ""
     * when none does. For example, a code present in both type 1 and type 4 gets its type 1 name.
     */
    public String getCodeName(String strCode)
    {
        HashMap<String, CodeInfo> map = null;
        CodeInfo info = null;

        if (codesType1.get(strCode) != null)
            map = codesType1;
        else if (codesType10.get(strCode) != null)
            map = codesType10;
        else if (codesType11.get(strCode) != null)
            map = codesType11;
        else if (codesType4.get(strCode) != null)
            map = codesType4;
        else if (codesType5.get(strCode) != null)
            map = codesType5;
        else if (codesType3.get(strCode) != null)
            map = codesType3;
        else if (codesType2.get(strCode) != null)
            map = codesType2;
        else if (codesType7.get(strCode) != null)
            map = codesType7;
        else if (codesType8.get(strCode) != null)
            map = codesType8;
        else
            map = null;

        if(map == null)
            return "";
        else{
            info = map.get(strCode);
        }

        return info.strCodeName;
    }

    /**
     * Uses the same probe order as getCodeName and returns -1 when no map holds the code.
     * CodeRecord relies on this to resolve records stored with type "8".
     */
    public int getCodeType(String strCode)
    {
        if (codesType1.get(strCode) != null)
            return 1;
        else if (codesType10.get(strCode) != null)
            return 10;
        else if (codesType11.get(strCode) != null)
            return 11;
        else if (codesType4.get(strCode) != null)
            return 4;
        else if (codesType5.get(strCode) != null)
            return 5;
        else if (codesType3.get(strCode) != null)
            return 3;
        else if (codesType2.get(strCode) != null)
            return 2;
        else if (codesType7.get(strCode) != null)
            return 7;
        else if (codesType8.get(strCode) != null)
            return 8;
        else
            return -1;
    }

    /**
     * Trims the code first and then checks only types 1, 3 and 7. It returns that entry's
     * strBaseCode, or "" for codes found only in other types. A null code throws
     * NullPointerException on trim.
     */
    public String getFullCode(String strCode)
    {
        HashMap<String, CodeInfo> map = null;
        strCode = strCode.trim();
        if (codesType1.get(strCode) != null)
            map = codesType1;
        else if (codesType3.get(strCode) != null)
            map = codesType3;
        else if (codesType7.get(strCode) != null)
            map = codesType7;
        else
            map = null;

        if(map == null)
            return "";
        else{
            return map.get(strCode).strBaseCode;
        }
    }

    /**
     * Unlike getFullCode, this method does not trim the code. The found entry's strMarketGubn must
     * be a decimal integer string; otherwise Integer.parseInt throws NumberFormatException. A code
     * that no map holds gives -1.
     */
    public int getMarketCodeType(String strCode)
    {
        HashMap<String, CodeInfo> map = null;

        if (codesType1.get(strCode) != null)
            map = codesType1;
        else if (codesType10.get(strCode) != null)
            map = codesType10;
        else if (codesType11.get(strCode) != null)
            map = codesType11;
        else if (codesType4.get(strCode) != null)
            map = codesType4;
        else if (codesType5.get(strCode) != null)
            map = codesType5;
        else if (codesType3.get(strCode) != null)
            map = codesType3;
        else if (codesType2.get(strCode) != null)
            map = codesType2;
        else if (codesType7.get(strCode) != null)
            map = codesType7;
        else if (codesType8.get(strCode) != null)
            map = codesType8;
        else
            map = null;

        if(map == null)
            return -1;
        else{
            return Integer.parseInt(map.get(strCode).strMarketGubn);
        }
    }

    public String getRecentFutureCode()
    {
        return recentFutureCode;
    }

    /**
     * Hands out the stored list itself, so a caller that changes it changes what later callers
     * receive. An unsupported type number gives null.
     */
    public ArrayList<CodeInfo> getSortCodeData(int nType){

        if (nType == 1)
            return sortedType1;
        else if (nType == 4)
            return sortedType4;
        else if (nType == 5)
            return sortedType5;
        else if (nType == 3)
            return sortedType3;
        else if (nType == 2)
            return sortedType2;
        else if (nType == 7)
            return sortedType7;
        else if (nType == 8)
            return sortedType8;
        else if (nType == 10)
            return sortedType10;
        else if (nType == 11)
            return sortedType11;
        else
            return null;
    }
}
