/*
 * Keeps a single Knox container record for the app as a lazily created singleton. Construction
 * restores it from the KNOX_CONTAINER_LIST preference, stored as "<emailId>|<containerId>";
 * createContainer replaces it and starts creation, and the shared KnoxContainerCallback later
 * writes the assigned ID back to that preference.
 */
package com.telravio.directcontrol.samsung.mcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telravio.directcontrol.TelravioApplication;
import com.telravio.directcontrol.StringUtils;
import com.telravio.directcontrol.utilities.LogUtil;
import com.telravio.directcontrol.utilities.PreferenceStringConstants;

import java.util.regex.Pattern;

public final class ContainerManager implements PreferenceStringConstants {
    public static final String DELIMETER = "|";
    private static final String TAG = "ContainerManager";
    private static ContainerManager instance;
    private Container container;
    private TelravioApplication application;
    private SharedPreferences prefs;
    private KnoxContainerCallback containerCallback;

    public static ContainerManager getInstance() {
        if (instance == null) {
            instance = new ContainerManager();
        }
        return instance;
    }

    private ContainerManager() {
        application = TelravioApplication.getAppInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        containerCallback = new KnoxContainerCallback(this, null);
        // Without this, the KnoxContainer built in loadContainers would see a null instance,
        // construct another manager and recurse until the stack overflows.
        instance = this; // a restored KnoxContainer asks getInstance() for this manager

        loadContainers();
    }

    private void loadContainers() {
        String keys = prefs.getString("KNOX_CONTAINER_LIST", null);
        if (keys == null) {
            LogUtil.info(TAG, "No containers found");
            return;
        }

        // stored as "<emailId>|<containerId>"
        String[] elems = keys.split(Pattern.quote(DELIMETER));

        String emailId = elems[0];

        // A value with no delimiter keeps the invalid ID, so the restored container skips loading
        // its state and its status stays 0.
        int containerId = KnoxContainer.INVALID_CONTAINER_ID;
        if (elems.length > 1) {
            containerId = Integer.valueOf(elems[1]);
        }

        container = new KnoxContainer(emailId, containerId);
    }

    /**
     * For a matching email only a status of -1 allows replacement; a container restored without an
     * ID has status 0 and so blocks creation too.
     */
    public boolean createContainer(String emailId) {
        if (container != null
                && StringUtils.equals(emailId, container.getEmailId())) {
            int status = container.getStatus();
            if (status != -1) {
                LogUtil.warning(TAG,
                        "Container exists, can't create it. emailId:" + emailId
                                + ",status:" + status);
                return false;
            }
        }

        container = new KnoxContainer(emailId, KnoxContainer.INVALID_CONTAINER_ID);
        return container.createContainer();
    }

    public KnoxContainerCallback getContainerCallback() {
        return containerCallback;
    }

    public Container getContainer() {
        return container;
    }
}
