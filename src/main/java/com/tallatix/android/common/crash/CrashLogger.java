/*
 * Appends error text to files in a "taduerr" directory on external storage, gated by a static flag
 * that defaults to false. logException flattens an exception and its cause chain into one string
 * and hands it to logError, which writes to err.txt through writeToFile. CrashHandler calls
 * writeToFile directly with its own file name. While disabled, every entry point returns true
 * without writing, so a skipped write looks the same as a successful one.
 */
package com.tallatix.android.common.crash;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CrashLogger {
    
    private static boolean enabled = false;

    /**
     * Boolean.parseBoolean gives true only for "true" in any case, and false for null or any other
     * text.
     */
    public static void setEnabled(String enable) {
        try {
            enabled = Boolean.parseBoolean(enable);
        } catch (Exception e) {
        }
    }
    /**
     * logging an Exception
     * 
     * @param e
     * @return boolean success or not.
     */
    public static boolean logException(Exception e) {
        if(!enabled)
            return true;
        
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // Each cause is printed in turn, outermost first, until getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        return logError(result);
    }
    /**
     * logging a String.
     * 
     * @param errorMessage
     * @return boolean success or not.
     */
    public static boolean logError(String errorMessage) {
        return writeToFile("err.txt", errorMessage);
    }

    public static boolean writeToFile(String filename, String errorMessage) {

        boolean success = true;
        if (!enabled)
            return true;

        // Each entry is stamped with the current date and time before the message.
        String exceptionMessage = new Date().toString() + "\n" + errorMessage;

        // Returns false without writing when external storage isn't mounted.
        if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
            Log.e("TestFile", "SD card is not avaiable/writeable right now.");
            return false;
        }
        try {
            // this path is sdcard/taduerr/
            String pathName = Environment.getExternalStorageDirectory() + "/taduerr/";
            File path = new File(pathName);
            File file = new File(pathName + filename);
            // mkdir creates only the last directory and its result is unchecked; a failure shows
            // up as an exception below and yields false.
            if (!path.exists()) {
                path.mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode keeps earlier entries, and every write starts with an "##EXCEPTION"
            // marker line.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(("\n##EXCEPTION\t\n" + exceptionMessage).getBytes());
            fos.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on writeFilToSD.");
            e.printStackTrace();
            success = false;
        }
        return success;
    }
}
