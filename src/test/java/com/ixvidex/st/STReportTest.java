/*
 * Initializes STReport, runs the stats service it starts, then polls st_report.log in the files
 * directory until the device id appears. It gives up after 250 tries at 20 ms, about five seconds,
 * and then checks the version and device fields.
 */
package com.ixvidex.st;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ixvidex.st.service.STService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The stats report that the stats service writes carries the app's version. */
@RunWith(RobolectricTestRunner.class)
public class STReportTest {

    @Test
    public void theReportCarriesTheAppsVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        STReport.init(app, "device72", "channel72", false);
        // Robolectric does not run started services by itself, so the service is built from the
        // intent that init recorded.
        Robolectric.buildService(STService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        File log = new File(app.getFilesDir(), "st_report.log");
        String report = "";
        for (int i = 0; i < 250 && !report.contains("device72"); i++) {
            Thread.sleep(20);
            report = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(report, report.contains("report version=3.0.4 ") && report.contains("device=device72"));
    }
}
