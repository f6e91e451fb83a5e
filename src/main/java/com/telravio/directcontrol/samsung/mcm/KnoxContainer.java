/*
 * Knox-backed Container holding an email, a container ID and a cached status. Each instance
 * fetches the ContainerManager singleton on construction so createContainer can hand over the
 * manager's shared callback; the ID assigned by Knox arrives later through that callback's call to
 * setContainerId, followed by loadContainerState.
 */
package com.telravio.directcontrol.samsung.mcm;

import com.telravio.directcontrol.utilities.LogUtil;
import com.sec.enterprise.knox.EnterpriseContainerManager;
import com.sec.enterprise.knox.EnterpriseKnoxManager;

public class KnoxContainer implements Container {
    private static final String TAG = "KnoxContainer";
    public static final int INVALID_CONTAINER_ID = -1;
    private int containerId = INVALID_CONTAINER_ID;
    private String emailId;
    private int status;

    private ContainerManager containerManager;

    public KnoxContainer() {
        containerManager = ContainerManager.getInstance();
    }

    public KnoxContainer(String emailId, int containerId) {
        this();
        this.emailId = emailId;
        this.containerId = containerId;
        // A known ID triggers an immediate status query; with the invalid ID the status keeps its
        // default of 0.
        if (containerId != INVALID_CONTAINER_ID) {
            loadContainerState();
        }
    }

    @Override
    public int getContainerId() {
        return containerId;
    }

    @Override
    public boolean createContainer() {
        // The new container's ID is not returned here; it reaches this object only through the
        // callback.
        boolean result = EnterpriseContainerManager
                .createContainer(containerManager.getContainerCallback());
        LogUtil.info(TAG, "Create container result:" + result + ", emailId:"
                + emailId);
        return result;
    }

    @Override
    public boolean removeContainer() {
        return false;
    }

    @Override
    public boolean lock() {
        return false;
    }

    @Override
    public boolean unlock() {
        return false;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean loadContainerState() {
        // Callers must set a valid ID first; when no container exists for it, false is returned
        // and the previous status is left in place.
        if (containerId == INVALID_CONTAINER_ID) {
            throw new RuntimeException("Invalid container ID");
        }
        EnterpriseKnoxManager ekm = EnterpriseKnoxManager.getInstance();
        EnterpriseContainerManager ecm = ekm
                .getEnterpriseContainerManager(containerId);
        if (ecm == null) {
            LogUtil.warning(TAG, "container doesn't exist for id:" + containerId);
            return false;
        }

        status = ecm.getStatus();

        return true;
    }

    @Override
    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public String getEmailId() {
        return emailId;
    }

}
