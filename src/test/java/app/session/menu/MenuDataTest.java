package app.session.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.session.loader.CodeListLoader;
import app.session.model.CodeInfo;
import app.session.model.MenuEntry;
import app.session.model.MenuForm;

/** The menu table and the code master the session reads at start. */
@RunWith(RobolectricTestRunner.class)
public class MenuDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyScreenTheAppChangesToHasItsForm() throws Exception {
        HashMap<String, MenuForm> forms = new HashMap<>();
        HashMap<String, MenuForm> land = new HashMap<>();
        HashMap<String, MenuEntry> entries = new HashMap<>();
        new MenuLoader(context).getMenus(forms, land, entries);

        for (int screen : new int[] {0, 1, 2, 4, 5, 100, 200, 300, 320, 330, 400, 500, 800, 901, 1600, 2400}) {
            MenuForm form = forms.get(String.format("%04d", screen));
            assertNotNull("screen " + screen, form);
            assertEquals("TR" + String.format("%04d", screen) + "00", form.formName);
        }
        // the first screens have no menu bar and stay out of the back history; home has both
        assertTrue(!forms.get("0001").useMenuBar && !forms.get("0001").histroy);
        assertTrue(forms.get("0200").useMenuBar && forms.get("0200").histroy);
        assertEquals("TR020001", forms.get("0200").landFormName);
        // every listed screen's form ships with the app
        List<String> shipped = Arrays.asList(context.getAssets().list("form"));
        for (MenuForm form : forms.values()) {
            assertTrue(form.formName, shipped.contains(form.formName));
            // and a landscape form that lays out in the landscape frame (865x540)
            assertTrue(form.formName, shipped.contains(form.landFormName));
            try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(
                    context.getAssets().open("form/" + form.landFormName), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                while (line.startsWith("#"))
                    line = reader.readLine();
                assertTrue(line, line.startsWith("form\t" + form.landFormName + "\t865\t540"));
            }
        }
        assertEquals(entries.get("BottomMenu"), entries.get("EntireMenu").m_arrSubLists.get(0));
    }

    @Test
    public void codeMasterListsTheStubServersCodes() throws Exception {
        HashMap<Integer, HashMap<String, CodeInfo>> codes = new CodeListLoader(context).getCodeList();
        for (int type : new int[] {1, 2, 3, 4, 5, 7, 8, 10, 11})
            assertNotNull("type " + type, codes.get(type));

        for (String line : Files.readAllLines(Paths.get("stubs/server/stocks.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty())
                continue;
            String[] f = line.split("\t");
            // the server's market: 1 KOSPI stock, 2 KOSDAQ stock (the code master's type 1, market 1 or 2), 7 index
            CodeInfo info = codes.get(f[2].equals("7") ? CodeInfo.TypeINDEX : CodeInfo.TypeStock).get(f[0]);
            assertNotNull(f[0], info);
            assertEquals(f[1], info.strCodeName);
            if (!f[2].equals("7"))
                assertEquals(f[0], f[2], info.strMarketGubn);
        }
        // a KOSPI stock is also in the total-stock and KOSPI tables, an index is not
        assertNotNull(codes.get(CodeInfo.TypeTotalStock).get("005930"));
        assertNotNull(codes.get(CodeInfo.TypeKOSPI).get("005930"));
        assertEquals(null, codes.get(CodeInfo.TypeTotalStock).get("001"));
    }
}
