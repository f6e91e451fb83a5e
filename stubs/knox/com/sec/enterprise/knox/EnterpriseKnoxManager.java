/*
 * Stand-in for Samsung Knox's manager (a device API that no registry serves):
 * holds the containers created on this "device", by id. Only what this app
 * calls; not Samsung's code.
 */
package com.sec.enterprise.knox;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseKnoxManager {
    private static final EnterpriseKnoxManager INSTANCE = new EnterpriseKnoxManager();

    private final Map<Integer, EnterpriseContainerManager> containers =
            new HashMap<Integer, EnterpriseContainerManager>();

    public static EnterpriseKnoxManager getInstance() {
        return INSTANCE;
    }

    /** Null for an id that this device does not hold. */
    public synchronized EnterpriseContainerManager getEnterpriseContainerManager(int containerId) {
        return containers.get(containerId);
    }

    synchronized int add(EnterpriseContainerManager container) {
        int containerId = containers.size() + 1;
        containers.put(containerId, container);
        return containerId;
    }
}
