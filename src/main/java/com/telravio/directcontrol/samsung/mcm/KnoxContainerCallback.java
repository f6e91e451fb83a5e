/*
 * Receives asynchronous results from the Knox container service and turns each into a text
 * message. Every message is logged and, when a Handler was supplied and cancel has not been
 * called, sent to it in a Message bundle under "message". For code 1001 it also stores the new ID
 * on the ContainerManager's current container, refreshes that container's status, and persists
 * "<emailId>|<containerId>" so the manager can restore it on the next start.
 */
package com.telravio.directcontrol.samsung.mcm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telravio.directcontrol.TelravioApplication;
import com.telravio.directcontrol.utilities.PreferenceStringConstants;
import com.sec.enterprise.knox.EnterpriseContainerCallback;

public class KnoxContainerCallback extends EnterpriseContainerCallback implements PreferenceStringConstants {
    private static final String TAG = "KnoxContainerCallback";
    private ContainerManager containerManager;
    private Handler mHandler;
    private SharedPreferences prefs;

    /**
     * ContainerManager constructs this with a null handler, so its updates are logged but not
     * forwarded.
     */
    public KnoxContainerCallback(ContainerManager containerManager,
            Handler handler) {
        this.containerManager = containerManager;
        mHandler = handler;
        prefs = PreferenceManager.getDefaultSharedPreferences(TelravioApplication.getAppInstance());
    }

    /**
     * After cancel, later updates are still logged but no longer sent.
     */
    public void cancel() {
        mHandler = null;
    }

    @Override
    public void updateStatus(int error_code, String message, Bundle result_data) {
        Log.d(TAG, "ContainerServiceCallback:updateStatus(" + error_code + ","
                + message + "," + result_data.toString() + ")");

        String msg = null;
        switch (error_code) {
        case 1001: {
            // Bundle.getInt returns 0 when the key is absent, so a missing ID yields container ID
            // 0 rather than the invalid marker -1.
            int containerId = result_data
                    .getInt("containerid");
            Container container = containerManager.getContainer();
            container.setContainerId(containerId);
            container.loadContainerState();

            msg = "Container created with Id: " + containerId;

            SharedPreferences.Editor editor = prefs.edit();
            // Overwrites any previous value, so only the most recent container is remembered;
            // commit writes synchronously before returning.
            editor.putString("KNOX_CONTAINER_LIST", container.getEmailId() + ContainerManager.DELIMETER + containerId);
            editor.commit();
        }
            break;
        case 1002:
            Log.d(TAG, "Failed to create container");
            msg = "Failed to create container";
            break;
        case 1003: {
            int containerId = result_data
                    .getInt("containerid");
            Log.d(TAG, "Container Removed with Id: " + containerId);
            msg = "Container Removed with Id: " + containerId;
        }
            break;

        case 1006:
            msg = "Container Package Installed Successfully";
            break;
        case 1007: {
            String errorCode = Integer.toString(result_data
                    .getInt("pmerrorcode"));
            msg = "Container package installation failed. Error code: " + errorCode;
        }
            break;
        case 1008:
            msg = "Container Package Uninstalled Successfully";
            break;
        case 1009: {
            String errorCode = Integer.toString(result_data
                    .getInt("pmerrorcode"));
            msg = "Container package Uninstallation failed. Error code: "
                    + errorCode;
        }
            break;
        case 1010: {
            String mountStatus = result_data
                    .getString("primaryMountStatus");
            // The primary status takes precedence; if neither key is present msg stays null and
            // nothing is logged or sent.
            if (mountStatus != null) {
                msg = "Primary mount status : " + mountStatus;
                break;
            }
            mountStatus = result_data
                    .getString("secondaryMountStatus");
            if (mountStatus != null) {
                msg = "Secondary mount status : " + mountStatus;
                break;
            }

        }
            break;
        case 1011: {
            int counts = result_data
                    .getInt("apksCount");
            String pkg = result_data
                    .getString("packageName");
            // A nonzero APK count wins over the package status; a count of 0 with no package name
            // leaves msg null.
            if (counts != 0) {
                msg = "Apks count : " + counts;
                break;
            }
            if (pkg != null) {
                String pkgUpdateStatus = result_data
                        .getString("packageInstallStatus");
                msg = pkg + " installation status : " + pkgUpdateStatus;
                break;
            }
        }
            break;
        // Any other code still produces a message, so unknown codes are logged and forwarded.
        default:
            msg = "Return Code = " + error_code;
            break;
        }

        if (msg != null) {
            Log.d(TAG, msg);
            if (mHandler != null) {
                Bundle data = new Bundle();
                data.putString("message", msg);
                // The message carries only the bundle; its what field stays 0, so the handler has
                // to read the "message" key.
                Message mesg = new Message();
                mesg.setData(data);
                mHandler.sendMessage(mesg);
            }
        }
    }
}
