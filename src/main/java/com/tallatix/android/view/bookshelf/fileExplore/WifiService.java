/*
 * Bound service that serves the Wi-Fi import pages through a WebServer and also listens for FTP
 * clients. onCreate loads the last working port from preferences, starts the web server and then
 * opens the FTP listener. On the first start it also unpacks the web pages and patches index.html
 * in the background. Uploaded books are stored under rootPath, which LoadResultRunnable puts in
 * front of names to build book paths. Clients get the instance through WifiBinder, and unbinding
 * or destroying the service stops both listeners.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.FtpSession;
import com.tallatix.android.view.bookshelf.fileExplore.ftp.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

public class WifiService extends Service {

    /**
     * Null while stopped. setCallback uses it, so call setCallback only after startServer has
     * succeeded.
     */
    private WebServer server;

    /**
     * FTP客户端的监听, 每个客户端一个{@link FtpSession}
     */
    private ServerSocket ftpListener;

    /**
     * Root of the web pages, read by IndexHtmlUpdater. It is a different folder from rootPath,
     * where uploads are stored.
     */
    public File rootDir;

    public int port;

    private WifiBinder binder = new WifiBinder();

    public String rootPath;

    public void setCallback(CallBackInterface callback) {
        server.setCallback(callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The server name is the prefs file name, matching the second read in startServer. The
        // mode is private: the retry count (2, world-writeable) is refused from Android 7 on.
        SharedPreferences sp = getSharedPreferences(ServerConfig.getServerName(), MODE_PRIVATE);
        port = sp.getInt("portNum", ServerConfig.PORT);
        startServer();
        ftpListener = FtpSession.listen(ServerConfig.SFTP_PORT);
    }

    public void startServer() {
        // Does nothing while a live server socket exists, so repeated calls never open a second
        // server.
        if (!isServerRunning()) {
            String sdFileDir = AppUtil.getStorageRoot() + AppConstants.BASE_DIR;
            rootPath = AppUtil.getStorageRoot() + AppConstants.BOOKS_DIR + "native/";
            rootDir = new File(sdFileDir + "wifi");
            File sdDir = new File(rootPath);
            // The pages are unpacked only when the wifi folder is missing, so the index patch runs
            // only when the folder is newly created.
            if (!rootDir.exists()) {
                prepareWebResources();
            }
            if (!sdDir.exists()) {
                sdDir.mkdirs();
            }
            try {
                server = new WebServer(port, rootDir, sdDir);
                SharedPreferences sp = getSharedPreferences(ServerConfig.getServerName(), MODE_PRIVATE);
                // Saving the port that actually bound lets the next onCreate start from it.
                sp.edit().putInt("portNum", port).commit();
            } catch (IOException e) {
                // 端口被占用时尝试下一个端口
                port++;
                // Each IOException adds one to the port and recurses until a WebServer is built,
                // so a taken port P leads to P+1, then P+2, and so on.
                startServer();
            }
        }
    }

    @Override
    public void onDestroy() {
        stopServer();
        super.onDestroy();
    }

    /**
     * Nulling server makes isServerRunning false, so a later startServer builds a new server. Both
     * onUnbind and onDestroy reach this method.
     */
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        server = null;
        FtpSession.close(ftpListener);
        ftpListener = null;
    }

    public boolean isServerRunning() {
        return server != null && server.serverSocket != null && !server.serverSocket.isClosed();
    }

    private void prepareWebResources() {
        String sdRootDir = AppUtil.getStorageRoot();
        String zipFile = "wifi.zip";
        // Copies wifi.zip into the base directory, extracts it there, deletes the archive and then
        // starts the index patch.
        FileUtil.copyFile(zipFile, sdRootDir + AppConstants.BASE_DIR);
        FileUtil.unzipFile(sdRootDir + AppConstants.BASE_DIR + zipFile, sdRootDir + AppConstants.BASE_DIR);
        FileUtil.deleteFile(sdRootDir + AppConstants.BASE_DIR + zipFile);
        startIndexUpdate();
    }

    private void startIndexUpdate() {
        new IndexHtmlUpdater(this).start();
    }

    public class WifiBinder extends Binder {
        public WifiService getService() {
            return WifiService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the servers when the last client unbinds, not only when the service is destroyed.
        stopServer();
        return super.onUnbind(intent);
    }

}
