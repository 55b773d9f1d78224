/*
 * Switches the server address when isDebug() is true: showIpChooser builds a dialog whose confirm
 * button and preset list both end in applyIp, which saves the chosen address to a lastip file,
 * sets a process-wide flag and fires the callback. When isDebug() is false the chooser is skipped
 * and the callback fires at once. readFile and writeFile share the class lock, and the remaining
 * helpers derive names and flags from the current address.
 */
package com.tallatix.android;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.lightnovel.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 类描述 ：调试时通过切换服务器ip地址进行测试<br>
 */
public class ServerConfig {
    /**
     * Set whenever an address is applied and never cleared in this class, so isCustomIpEnabled
     * stays false for the rest of the process.
     */
    private static boolean ipChanged = false;

    public static void showIpChooser(final BaseActivity activity, final CallBackInterface callBackInterface) {
        if (!isDebug()) {
            // The callback gets null on both paths, so callers cannot tell whether a dialog was
            // shown.
            callBackInterface.callBack(null);
            return;
        }

        BaseDialog dialog = new IpChooseDialog(activity, R.style.TANUNCStyle, activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.choose_ip, null);
        final EditText et_ip = (EditText) view.findViewById(R.id.et_ip);
        String ip = AppUtil.getServerIp();
        et_ip.setText(ip);
        // Puts the cursor after the prefilled address so typing extends it.
        et_ip.setSelection(et_ip.length());
        final EditText et_port = (EditText) view.findViewById(R.id.et_port);

        view.findViewById(R.id.bt_enter).setOnClickListener(
                new ConfirmClickListener(et_ip, et_port, dialog, callBackInterface));

        ListView lv = (ListView) view.findViewById(R.id.lv_ips);
        final String[] mStrings = activity.getResources().getStringArray(R.array.ips);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_chooseip, mStrings);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new IpItemClickListener(dialog, callBackInterface, mStrings));

        dialog.setCustomView(view);
        dialog.show();
    }

    static void applyIp(CallBackInterface callBackInterface, String ip) {
        // The file is written before the flag is set and the callback runs, so code started by the
        // callback already finds the new address on disk.
        ServerConfig.writeFile(ip, ServerConfig.lastIpFilePath());
        ipChanged = true;
        callBackInterface.callBack(null);
    }

    /**
     * 读取文件内容
     */
    public static synchronized String readFile(String fileName) {
        // Stays empty when the file is missing, unreadable or a read fails.
        String res = "";
        File file = new File(fileName);
        if (!file.exists() || !file.canRead()) {
            return res;    //没有文件或文件不能读
        }
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] data = new byte[8192];
            int nbytes = -1;
            while ((nbytes = fis.read(data)) != -1) {
                bos.write(data, 0, nbytes);
            }
            res = bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // fis or bos may still be null if opening failed; the resulting exception is
                // swallowed by these catches.
                fis.close();
            } catch (Exception e) {
            }
            try {
                bos.close();
            } catch (Exception e) {
            }
        }
        return res;
    }

    /**
     * 向文件写数据
     */
    public static synchronized void writeFile(String data, String fileName) {
        FileOutputStream fos = null;
        File file = new File(fileName);
        try {
            // FileOutputStream truncates, so each call replaces the whole file; getBytes and
            // readFile's toString both use the platform default charset.
            fos = new FileOutputStream(file);
            fos.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    public static boolean isDebug() {
        // Only a resource value equal to "true", ignoring case, yields true.
        return Boolean.parseBoolean(AppUtil.getString(R.string.isDebug));
    }

    public static String lastIpFilePath() {
        File file = new File(AppUtil.getStorageRoot() + AppConstants.BASE_DIR);
        if (!file.exists())
            file.mkdirs();
        // Creating the directory here lets writeFile open the file without a missing-parent
        // failure.
        return AppUtil.getStorageRoot() + AppConstants.BASE_DIR + "/lastip";
    }

    public static String sanitizedIp() {
        return AppUtil.getServerIp().replaceAll("[.,:,//]", "_");
    }

    public static String debugIpName() {
        return isDebug() ? sanitizedIp() : "";
    }

    public static boolean isCustomIpEnabled() {
        // True only while isDebug() holds and no address has been applied since the process
        // started.
        return isDebug() && !ipChanged;
    }
}
