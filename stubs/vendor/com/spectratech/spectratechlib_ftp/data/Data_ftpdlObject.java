/*
 * Stand-in for com.spectratech.spectratechlib_ftp.data.Data_ftpdlObject of Spectratech's FTP
 * library, which cannot be had: one file to download, with the public fields the SDK reads.
 */
package com.spectratech.spectratechlib_ftp.data;

import com.spectratech.lib.Callback;

public class Data_ftpdlObject {
    public String m_relative_pathlist;
    public int m_id;
    public boolean m_bForceDownload;
    public volatile boolean m_bDownloadSuccess;
    public volatile Callback<Object> m_cb_finishdl;

    public Data_ftpdlObject(String relativePath, int id, boolean forceDownload, Callback<Object> finishCallback) {
        m_relative_pathlist = relativePath;
        m_id = id;
        m_bForceDownload = forceDownload;
        m_cb_finishdl = finishCallback;
    }
}
