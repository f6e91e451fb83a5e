/*
 * Stand-in for Samsung Knox's container manager (a device API that no registry
 * serves): creates containers in memory, as the device would keep them, and
 * reports each creation to the callback. Only what this app calls; not Samsung's code.
 */
package com.sec.enterprise.knox;

import android.os.Bundle;

public class EnterpriseContainerManager {
    private static final int CONTAINER_CREATED = 1001;
    private static final int STATUS_ACTIVE = 1;

    public static boolean createContainer(EnterpriseContainerCallback callback) {
        int containerId = EnterpriseKnoxManager.getInstance()
                .add(new EnterpriseContainerManager());
        Bundle data = new Bundle();
        data.putInt("containerid", containerId);
        callback.updateStatus(CONTAINER_CREATED, "Container created", data);
        return true;
    }

    public int getStatus() {
        return STATUS_ACTIVE;
    }
}
