/*
 * Stand-in for com.spectratech.spectratechlib_ftp.FtpClientHelper of Spectratech's FTP library,
 * which cannot be had: a real FTP download with commons-net, on a background thread.
 */
package com.spectratech.spectratechlib_ftp;

import android.util.Log;

import com.spectratech.lib.Callback;
import com.spectratech.spectratechlib_ftp.data.Data_ftpClient;
import com.spectratech.spectratechlib_ftp.data.Data_ftpdlObject;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class FtpClientHelper {
    private static final String TAG = "FtpClientHelper";
    private static final FtpClientHelper instance = new FtpClientHelper();

    public static FtpClientHelper getInstance() {
        return instance;
    }

    /**
     * Downloads each object, in list order, to root + its relative path; sets its
     * m_bDownloadSuccess, then calls its m_cb_finishdl (where one is set) with the object as
     * parameter. Returns at once.
     */
    public void downloadFile(final Data_ftpClient client, final ArrayList<Data_ftpdlObject> objects, final String root) {
        new Thread("FtpClientHelper") {
            public void run() {
                FTPClient ftp = new FTPClient();
                boolean isConnected = false;
                try {
                    ftp.connect(client.m_host, client.m_port);
                    isConnected = FTPReply.isPositiveCompletion(ftp.getReplyCode())
                            && ftp.login(client.m_username, client.m_password);
                    if (isConnected) {
                        ftp.setFileType(FTP.BINARY_FILE_TYPE);
                        if (client.m_bPassiveMode)
                            ftp.enterLocalPassiveMode();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "FTP connect failed: " + e);
                }
                for (Data_ftpdlObject object : objects) {
                    object.m_bDownloadSuccess = isConnected && download(ftp, object, root);
                    Callback<Object> callback = object.m_cb_finishdl;
                    if (callback != null) {
                        try {
                            callback.setParameter(object);
                            callback.call();
                        } catch (Exception e) {
                            Log.e(TAG, "Finish callback failed: " + e);
                        }
                    }
                }
                try {
                    if (ftp.isConnected()) {
                        ftp.logout();
                        ftp.disconnect();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "FTP disconnect failed: " + e);
                }
            }
        }.start();
    }

    private boolean download(FTPClient ftp, Data_ftpdlObject object, String root) {
        File target = new File(root, object.m_relative_pathlist);
        if (!object.m_bForceDownload && target.length() > 0)
            return true;
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            if (ftp.retrieveFile(object.m_relative_pathlist, out))
                return true;
        } catch (IOException e) {
            Log.e(TAG, "FTP download failed: " + object.m_relative_pathlist + ": " + e);
        }
        target.delete();
        return false;
    }
}
