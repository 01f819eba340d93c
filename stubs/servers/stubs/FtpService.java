/*
 * Stand-in for the FTP servers the SDK uploads to and downloads from (ftp-host.example for the
 * database, ftp.logs.example for the log files, ftp.tms.example for the TMS files, all on port 21),
 * which cannot be had here: a served Apache FtpServer with the SDK's account FTP_USERNAME /
 * FTP_PASSWORD, allowed to write, in a home folder. Like the real server, the home folder holds
 * MobileLogs/MPOS/SDK, under which the SDK makes its Database and TransactionLogs folders
 * (FTP's MKD makes one folder at a time).
 */
package stubs;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;

public class FtpService {
    /** ftp-host.example, ftp.logs.example and ftp.tms.example resolve to the same address. */
    public static final String HOST = "ftp-host.example";
    public static final int PORT = 21;
    public static final String USER = "FTP_USERNAME";
    public static final String PASSWORD = "FTP_PASSWORD";

    private final FtpServer server;
    private final File home;

    private FtpService(FtpServer server, File home) {
        this.server = server;
        this.home = home;
    }

    /** Serves home (made if missing) at the address HOST resolves to. */
    public static FtpService start(File home) throws Exception {
        new File(home, "MobileLogs/MPOS/SDK").mkdirs();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user);

        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(InetAddress.getByName(HOST).getHostAddress());
        listener.setPort(PORT);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(users);
        FtpServer server = factory.createServer();
        server.start();
        return new FtpService(server, home);
    }

    public void stop() {
        server.stop();
    }

    /** The FTP sessions open now. */
    public int openConnections() {
        return ((DefaultFtpServer) server).getServerContext().getFtpStatistics().getCurrentConnectionNumber();
    }

    /** A file under the home folder, by its path on the server. */
    public File file(String path) {
        return new File(home, path);
    }
}
