/*
 * Sends a "mobileconnect" message through the remote media service to the selected TV device,
 * running on AsyncTask's background thread. A null service makes it do nothing, and a
 * RemoteException is only printed.
 */
package com.ralsadex.simpletv.mc.MultiScreenInteraction.utils;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.ralsadex.HomeMediaService.msi_media;
import com.ralsadex.simpletv.mc.MultiScreenInteraction.app.MSIApplication;

public class ConnectTvTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        msi_media msi = MSIApplication.getInstance().getRemoteService();
        if (msi !=  null) {
            try {
                msi.msi_transmitChannel(MSIApplication.getInstance().getSelectedTVDeviceId(), "mobileconnect", "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
