package com.telravio.directcontrol.samsung.mcm;

/**
 * A managed container on the device, created for one email id.
 */
public interface Container {
    int getContainerId();

    void setContainerId(int containerId);

    String getEmailId();

    int getStatus();

    boolean createContainer();

    boolean removeContainer();

    boolean lock();

    boolean unlock();

    boolean loadContainerState();
}
