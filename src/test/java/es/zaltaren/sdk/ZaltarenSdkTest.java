/*
 * Tests the SDK's one-time start. A reflective reset returns ZaltarenSdk to its uninitialised
 * state, because other test classes in the same class loader may already have run init. The first
 * test checks that every accessor throws before init, that each one answers after init, and that a
 * second init keeps the first instances. The second test puts manifest meta-data on the
 * application before init and reads the API user back from the configuration.
 */
package es.zaltaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: ZaltarenSdk.init over every manager. */
@RunWith(RobolectricTestRunner.class)
public class ZaltarenSdkTest {

    /** Other test classes may have initialised the SDK in this class loader already. */
    static void forgetInit() throws Exception {
        // Resets the SDK by reflection: every static field that init could have filled goes back
        // to null, whatever its name.
        for (Field f : ZaltarenSdk.class.getDeclaredFields()) {
            // Only static, non-final reference fields are reset. Field.set(null, null) would throw
            // on a primitive field, and on a static final field even after setAccessible.
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && !f.getType().isPrimitive()) {
                // Needed because the fields may be private; without it set throws
                // IllegalAccessException.
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    @Test
    public void initCreatesEveryManagerOnce() throws Exception {
        forgetInit();
        // Before init every accessor must throw IllegalStateException instead of returning null,
        // getDeviceID included.
        assertThrows(IllegalStateException.class, ZaltarenSdk::communicationManager);
        assertThrows(IllegalStateException.class, ZaltarenSdk::locationManager);
        assertThrows(IllegalStateException.class, ZaltarenSdk::directionsManager);
        assertThrows(IllegalStateException.class, ZaltarenSdk::navigationManager);
        assertThrows(IllegalStateException.class, ZaltarenSdk::calibrationManager);
        assertThrows(IllegalStateException.class, ZaltarenSdk::realtimeManager);
        assertThrows(IllegalStateException.class, ZaltarenSdk::configuration);
        assertThrows(IllegalStateException.class, ZaltarenSdk::getDeviceID);

        Application app = RuntimeEnvironment.getApplication();
        ZaltarenSdk.init(app);
        assertTrue(ZaltarenSdk.isInitialized());
        Object communication = ZaltarenSdk.communicationManager();
        assertNotNull(ZaltarenSdk.locationManager());
        assertNotNull(ZaltarenSdk.directionsManager());
        assertNotNull(ZaltarenSdk.navigationManager());
        assertNotNull(ZaltarenSdk.calibrationManager());
        assertNotNull(ZaltarenSdk.realtimeManager());
        assertNotNull(ZaltarenSdk.configuration());
        // Called only to show it no longer throws once init has run; its value is not checked.
        ZaltarenSdk.getDeviceID();

        // A repeated init must leave the managers in place, so the same communication instance
        // comes back.
        ZaltarenSdk.init(app);
        assertSame(communication, ZaltarenSdk.communicationManager());
    }

    @Test
    public void apiCredentialsComeFromManifestMetaData() throws Exception {
        // Without the reset, a previous init in this class loader would be kept and the new
        // meta-data never read.
        forgetInit();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("es.zaltaren.sdk.API_USER", "app@example.com");
        meta.putString("es.zaltaren.sdk.API_KEY", "k-123");
        // The meta-data goes on Robolectric's stored package info for the app, so it must be in
        // place before init reads the application info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        ZaltarenSdk.init(app);
        assertEquals("app@example.com", ZaltarenSdk.configuration().currentEmailAccount());
    }
}
