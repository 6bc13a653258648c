package kr.co.cyvero.tradingroom.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README: mvn -q test -Dtest=Launcher): the host's part only. Starts the stub servers on
 * loopback, points the app at 127.0.0.1, grants the permissions onCreate checks, starts MainActivity
 * and runs the main looper until the connect sequence ends on the home screen (200) or the time limit
 * passes. Prints each connect step, the screen and the forms attached (also to target/launcher.txt)
 * and writes the window to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launcher {
    private static final long LIMIT = 30000;
    private static final String[] STEPS = {"PIWOMVER", "PITRUUID", "TRLOGON", "PUSH2", "PIBOGPAY", "PITRMPOP"};
    private static final String[] STEP_NAMES = {"version check", "device key check", "login", "push registration", "purchase list", "notice"};

    @Test
    public void start() throws Exception {
        File out = new File("target");
        out.mkdirs();
        PrintStream report = new PrintStream(new FileOutputStream(new File(out, "launcher.txt")), true, "UTF-8");
        StartRun run = new StartRun();
        try {
            StartRun.saveDeviceKey(StartRun.KNOWN_KEY);
            print(report, "stub servers on " + StartRun.HOST + "; device key " + StartRun.KNOWN_KEY);
            run.launch(null);
            print(report, "MainActivity started");

            List<String> seen = new ArrayList<>();
            int[] lastScreen = {-2};
            boolean home = StartRun.runUntil(() -> {
                for (int i = 0; i < STEPS.length; i++) {
                    if (!seen.contains(STEPS[i]) && run.server.state().lastRequest(STEPS[i]) != null) {
                        seen.add(STEPS[i]);
                        print(report, "connect step: " + STEP_NAMES[i] + " (" + STEPS[i] + ")");
                    }
                }
                int screen = StartRun.screen();
                if (screen != lastScreen[0]) {
                    lastScreen[0] = screen;
                    print(report, "screen " + screen + ": form " + run.screenForm());
                }
                return screen == 200 && run.menuBarForm() != null && seen.contains("PITRMPOP");
            }, LIMIT);

            print(report, home ? "home screen reached" : "time limit passed before the home screen");
            // let the home screen's own requests fill it before the picture
            StartRun.runUntil(() -> false, 3000);
            print(report, "screen index: " + StartRun.screen());
            print(report, "forms attached: screen " + run.screenForm() + ", menu bar " + run.menuBarForm());

            View decor = run.activity().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(out, "launcher.png");
            try (FileOutputStream file = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            print(report, "window written to " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        } finally {
            run.stop();
            report.close();
        }
    }

    private static void print(PrintStream report, String line) {
        System.out.println(line);
        report.println(line);
    }
}
