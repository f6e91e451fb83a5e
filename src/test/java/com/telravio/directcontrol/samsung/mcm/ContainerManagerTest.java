/*
 * Tests ContainerManager over the in-memory Knox classes. It covers one container per email and
 * the email|id record kept under KNOX_CONTAINER_LIST in the default preferences. It also covers
 * restoring that record when the singleton is rebuilt, and KnoxContainerCallback turning a Knox
 * error into a readable message for a Handler.
 */
package com.telravio.directcontrol.samsung.mcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sec.enterprise.knox.EnterpriseKnoxManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContainerManagerTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** A new process: the singleton made with an earlier test's application is dropped. */
    private static ContainerManager restart() throws Exception {
        // Clears the static instance field by reflection, so the next getInstance builds a fresh
        // manager that must load its state from preferences.
        Field instance = ContainerManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return ContainerManager.getInstance();
    }

    @Test
    public void createsOneContainerPerEmail() throws Exception {
        ContainerManager manager = restart();
        assertTrue(manager.createContainer("a@example.com"));
        Container container = manager.getContainer();
        // The id is the one Knox assigned, so the test reads it back rather than fixing a value.
        int id = container.getContainerId();
        assertEquals("a@example.com|" + id, prefs.getString("KNOX_CONTAINER_LIST", null));
        // The container must report the same status as the Knox container held under its id.
        assertEquals(EnterpriseKnoxManager.getInstance().getEnterpriseContainerManager(id).getStatus(),
                container.getStatus());

        // A second request for a stored email is refused; another email gets a new container with
        // a different id.
        assertFalse(manager.createContainer("a@example.com"));
        assertTrue(manager.createContainer("b@example.com"));
        assertNotEquals(id, manager.getContainer().getContainerId());
    }

    @Test
    public void restartRestoresStoredContainer() throws Exception {
        ContainerManager before = restart();
        before.createContainer("c@example.com");
        Container created = before.getContainer();

        // Rebuilt from preferences alone, the manager must keep email, id and status, and the
        // restored record still blocks a duplicate.
        Container restored = restart().getContainer();
        assertEquals("c@example.com", restored.getEmailId());
        assertEquals(created.getContainerId(), restored.getContainerId());
        assertEquals(created.getStatus(), restored.getStatus());
        assertFalse(ContainerManager.getInstance().createContainer("c@example.com"));
    }

    @Test
    public void callbackSendsKnoxErrorsToItsHandler() throws Exception {
        List<String> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            messages.add(message.getData().getString("message"));
            return true;
        });
        Bundle data = new Bundle();
        // Knox's package-manager error code travels in the bundle and ends up in the message text.
        data.putInt("pmerrorcode", -3);
        new KnoxContainerCallback(restart(), handler).updateStatus(1007, "failed", data);
        // Handler messages wait on the main looper until it is idled, so this runs them before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Container package installation failed. Error code: -3"), messages);
    }
}
