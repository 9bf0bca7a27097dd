/*
 * Singleton FTP helper that uploads local files to, and downloads single files from, a server
 * whose host and port come from RuntimeInfomation. Each transfer method first connects and logs in
 * through initFTPSetting when the shared FTPClient is not connected, then changes to the remote
 * directory and transfers. The transfer methods are synchronized on the one instance because they
 * share a single client and its working directory; closeFtpClient is not synchronized. Downloads
 * are written to the public Downloads directory, and a local file already there with the same name
 * is returned without contacting the server.
 */
package com.student.chatmodule.net;

import android.os.Environment;
import android.text.TextUtils;

import com.student.chatmodule.core.RuntimeInfomation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP工具类
 */
public class FtpLayer {
    private FTPClient ftpClient;
    private String FTPUrl;
    private int FTPPort;
    private String UserName;
    private String UserPassword;

    /**
     * Created lazily by getInstance and then reused for every call.
     */
    private static FtpLayer ftpLayerInstance;

    private FtpLayer() {
        ftpClient = null;
        // Host and port are copied once here, so later changes to the RuntimeInfomation values do
        // not reach an instance that already exists.
        FTPUrl = RuntimeInfomation.FTP_IP;
        FTPPort = RuntimeInfomation.FTP_TCP_PORT;
        UserName = "file";
        UserPassword = "<FTP_PASSWORD>";

        ftpClient = new FTPClient();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FtpLayer getInstance() {
        if (ftpLayerInstance == null) {
            ftpLayerInstance = new FtpLayer();
        }
        return ftpLayerInstance;
    }


   /*-------------------------------------------- 初始化 -----------------------------------------------*/

    private boolean initFTPSetting() {
        int reply;

        try {
            ftpClient.connect(FTPUrl, FTPPort);
            ftpClient.login(UserName, UserPassword);

            // After login the last reply is the login reply, so a refused login disconnects and
            // reports false.
            reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
                return false;
            }

            // These settings are applied only after a positive login: a 100 KB buffer, UTF-8
            // control encoding so non-ASCII path names are sent as UTF-8, file type 2, which is
            // the library's binary type, and passive mode.
            ftpClient.setBufferSize(1024 * 100);
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.setFileType(2);
            ftpClient.enterLocalPassiveMode();

        } catch (SocketException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


   /*-----------------------上传单个文件-----------------------*/

    public synchronized boolean uploadSingleFile(File singleFile, String remotePath) {
        // One upload at a time: the instance has one client. Connect only when needed; the finally
        // block below always closes the client, so every upload reconnects.
        if (!ftpClient.isConnected()) {
            if (!initFTPSetting()) return false;
        }

        boolean flag;
        FileInputStream is = null;

        try {
            if (!ftpClient.changeWorkingDirectory(remotePath)) {
                // These early returns still run the finally block, so the connection is closed and
                // the next upload reconnects.
                if (!ftpClient.makeDirectory(remotePath)) return false;
                if (!ftpClient.changeWorkingDirectory(remotePath)) return false;
            }

            is = new FileInputStream(singleFile);
            // The file is stored under its local name in the current remote directory, and
            // storeFile's result becomes the method's return value.
            flag = ftpClient.storeFile(singleFile.getName(), is);

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeFtpClient();
        }
        return flag;
    }


   /*---------------------- 上传多个文件 ----------------------*/

    public synchronized boolean uploadMuliteFile(List<File> fileList, String remotePath) {
        if (!ftpClient.isConnected()) {
            if (!initFTPSetting()) return false;
        }
        FileInputStream is = null;
        try {
            // The makeDirectory result is ignored, so an existing directory does not stop the upload.
            ftpClient.makeDirectory(remotePath);
            if (!ftpClient.changeWorkingDirectory(remotePath)) {
                closeFtpClient();
                return false;
            }
            // Files are sent in list order; the first one the server refuses ends the loop with
            // false, leaving the earlier files on the server. An empty list only creates and
            // enters the directory, then returns true.
            for (File file : fileList) {
                is = new FileInputStream(file);
                boolean stored = ftpClient.storeFile(file.getName(), is);
                is.close();
                if (!stored) {
                    closeFtpClient();
                    return false;
                }
            }

            closeFtpClient();

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /*--------------------------------------下载单个文件--------------------------------------*/

    public synchronized String downLoadSingleFile(String downUrl) {
        // Returns the local path on success or when the file already exists locally, null for an
        // empty argument or an empty remote listing, and the unchanged downUrl on the other
        // failure paths.
        if (TextUtils.isEmpty(downUrl)) {
            return null;
        }

        String filePath = downUrl;
        File singleFile = null;

        try {
            // Example: for /docs/a/report.pdf the file name is report.pdf and filedir becomes
            // /docs/a/.
            String[] urls = downUrl.split("/");
            String fileName = urls[urls.length - 1];
            String filedir = downUrl.replace(fileName, "");

            File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            singleFile = new File(rootFile, fileName);

            // When no local file exists, an empty placeholder is created here, and the failure
            // paths below delete it again.
            if (singleFile.exists()) {
                return singleFile.getPath();
            } else {
                singleFile.createNewFile();
            }

            if (!ftpClient.isConnected()) {
                if (!initFTPSetting()) {
                    singleFile.delete();
                    return filePath;
                }
            }

            // The result is not checked, so the listing below decides whether the file counts as
            // present.
            ftpClient.changeWorkingDirectory(filedir);
            FTPFile[] fs = ftpClient.listFiles(fileName);
            if (fs.length == 0) {
                singleFile.delete();
                return null;
            }

            // Only a listing whose first entry matches the requested name is downloaded; otherwise
            // the empty placeholder is removed.
            if (fileName.equals(fs[0].getName())) {
                OutputStream outputStream = new FileOutputStream(singleFile);
                // Passive mode is set again right before the retrieval.
                ftpClient.enterLocalPassiveMode();
                if (!ftpClient.retrieveFile(fileName, outputStream)) {
                    singleFile.delete();
                } else {
                    filePath = singleFile.getPath();
                }
                outputStream.flush();
                outputStream.close();
                closeFtpClient();
            } else {
                singleFile.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The local file is kept only when filePath already holds its path, which happens only
            // after a successful retrieve.
            if (singleFile != null && !singleFile.getPath().equals(filePath)) {
                singleFile.delete();
            }
        }

        return filePath;
    }


    /*-------------------------------------------- 关闭FTP -----------------------------------------------*/

    public void closeFtpClient() {
        // Sends logout and then closes the socket if it is still open; if logout throws, the
        // method returns without reaching disconnect.
        try {
            ftpClient.logout();
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
        } catch (IOException e) {
            return;
        }
    }

}
