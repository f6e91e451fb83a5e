/*
 * Stand-in for Samsung Knox's container callback (a device API that no registry
 * serves): only what this app calls. Not Samsung's code.
 */
package com.sec.enterprise.knox;

import android.os.Bundle;

public abstract class EnterpriseContainerCallback {
    public abstract void updateStatus(int code, String message, Bundle data);
}
