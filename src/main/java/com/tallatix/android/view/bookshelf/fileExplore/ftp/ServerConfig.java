/*
 * Holds process-wide FTP server settings as static fields: fixed constants, plus mutable values
 * that any caller can read or change through static getters and setters. Because the fields are
 * static, a change made by one caller is seen by every later reader in the process. Setters store
 * whatever value they get, including zero or negative numbers, without checks.
 */
package com.tallatix.android.view.bookshelf.fileExplore.ftp;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;

import java.io.File;

/**
 * 服务配置
 */
public class ServerConfig {

    public static final int MAX_LOGIN_ATTEMPTS = 5;
    public static final boolean ALLOW_ANONYMOUS = true;
    public static final boolean ENABLE_WAKE_LOCK = false;
    public static final boolean ENABLE_NOTIFICATIONS = false;
    public static final int SFTP_PORT = 2222;
    public static final String DEFAULT_ENCODING = "UTF-8";
    public static final int SOCKET_TIMEOUT = 30000;
    public static final String FILE_ENCODING = "UTF-8";
    public static final boolean ENABLE_LOGGING = true;
    public static final boolean ENABLE_UPNP = true;

    protected static int MAX_CONNECTIONS = 400;
    protected static int BUFFER_SIZE = 65536;
    protected static int MAX_USERS = 10;
    protected static int MAX_PENDING = 10;
    protected static int WORKER_THREADS = 4;
    protected static int TRANSFER_THREADS = 4;
    protected static String SERVER_NAME = "SwiFTP";
    public static int PORT = 2121;
    /**
     * Computed once, when the class is first loaded, by joining the storage root returned at that
     * moment, the books directory and "native" with the platform separator; a later change to the
     * storage root does not update it.
     */
    public static final String NATIVE_LIB_DIR = AppUtil.getStorageRoot() + AppConstants.BOOKS_DIR + File.separator +"native";

    protected static int RETRY_COUNT = 2;

    public static int getMaxConnections() {
        return MAX_CONNECTIONS;
    }

    public static void setMaxConnections(int maxConnections) {
        MAX_CONNECTIONS = maxConnections;
    }

    public static String getServerName() {
        return SERVER_NAME;
    }

    public static void setServerName(String serverName) {
        SERVER_NAME = serverName;
    }

    public static int getRetryCount() {
        return RETRY_COUNT;
    }

    public static void setRetryCount(int retryCount) {
        RETRY_COUNT = retryCount;
    }

    /**
     * Writes the same field as setMaxPending, so the two setters are interchangeable and the last
     * call wins.
     */
    public static void setPendingLimit(int limit) {
        MAX_PENDING = limit;
    }

    public static int getWorkerThreads(){
        return WORKER_THREADS;
    }

    public static void setWorkerThreads(int threads){
        WORKER_THREADS = threads;
    }

    /**
     * Shares MAX_CONNECTIONS with getMaxConnections and setMaxConnections, so each pair sees the
     * other's changes.
     */
    public static int getMaxConnectionsLegacy() {
        return MAX_CONNECTIONS;
    }

    public static void setMaxConnectionsLegacy(int maxConnections) {
        MAX_CONNECTIONS = maxConnections;
    }

    public static int getBufferSize() {
        return BUFFER_SIZE;
    }

    public static void setBufferSize(int bufferSize) {
        BUFFER_SIZE = bufferSize;
    }

    public static int getMaxUsers() {
        return MAX_USERS;
    }

    public static void setMaxUsers(int maxUsers) {
        MAX_USERS = maxUsers;
    }

    public static int getMaxPending() {
        return MAX_PENDING;
    }

    public static void setMaxPending(int maxPending) {
        MAX_PENDING = maxPending;
    }

    public static int getTransferThreads() {
        return TRANSFER_THREADS;
    }

    public static void setTransferThreads(int transferThreads) {
        TRANSFER_THREADS = transferThreads;
    }
}
