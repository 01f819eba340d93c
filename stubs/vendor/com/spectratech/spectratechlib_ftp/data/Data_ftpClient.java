/*
 * Stand-in for com.spectratech.spectratechlib_ftp.data.Data_ftpClient of Spectratech's FTP
 * library, which cannot be had: the FTP server and account a download uses.
 */
package com.spectratech.spectratechlib_ftp.data;

public class Data_ftpClient {
    public final String m_host;
    public final int m_port;
    public final boolean m_bPassiveMode;
    public final String m_username;
    public final String m_password;

    public Data_ftpClient(String host, int port, boolean passiveMode, String username, String password) {
        m_host = host;
        m_port = port;
        m_bPassiveMode = passiveMode;
        m_username = username;
        m_password = password;
    }
}
