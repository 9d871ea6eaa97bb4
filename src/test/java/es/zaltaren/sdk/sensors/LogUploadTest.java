/*
 * Checks that LogUploader sends pending zipped logs to the building encoded in each file name and
 * deletes those it uploads. The two files differ only in the building field, 7 (the server's
 * building) and 99. The test idles the main looper for up to 15 s until the file for building 7
 * disappears. It then requires the other file to remain and at least one POST to building 7's
 * sim_files endpoint.
 */
package es.zaltaren.sdk.sensors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import es.zaltaren.sdk.communication.CommunicationTestBase;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.internal.logs.LogUploader;
import es.zaltaren.sdk.internal.util.FileHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** LogUploader against the dashboard stand-in (building "7"). */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest extends CommunicationTestBase {

    @Test
    public void pendingLogsGoToTheirBuildingAndAreDeleted() throws Exception {
        File dir = folder.newFolder("logs");
        // Writer names: _<device>_<session>_<date>_<building>_<sequence>.
        File known = new File(dir, "_dev_42_20200101-000000_7_00001.zip");
        File unknown = new File(dir, "_dev_42_20200101-000000_99_00001.zip");
        Files.write(known.toPath(), new byte[]{1, 2, 3});
        Files.write(unknown.toPath(), new byte[]{4});
        List<FileHolder> files = new ArrayList<>(Arrays.asList(new FileHolder(known), new FileHolder(unknown)));

        // Upload runs asynchronously, so the loop below waits on the file's deletion rather than
        // on the call.
        new LogUploader(SdkContainer.getApiClient()).upload(files);
        long end = System.currentTimeMillis() + 15000;
        while (known.exists() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }

        assertFalse(known.exists());
        // The file naming building 99 must still be on disk after the upload.
        assertTrue(unknown.exists());
        assertTrue(count("POST /api/v1/buildings/7/sim_files") >= 1);
    }
}
