/*
 * Runs one MSRP transfer over a TCP connection opened in the constructor, which also starts a
 * background task that parses incoming frames line by line. Incoming SEND frames of type text go
 * to XMLResolver as a message, while file, image, audio or video bodies are written to the file
 * named by the IMFileModel and answered with a 200 reply. Outgoing text goes through
 * msrpSendInfoMessage and files through msrpSendFile, framed with MsrpFormat head and ending tags.
 * A 200 from the peer, a finished receive, a read error or end of stream reach closeSocket, which
 * also drops this transfer from the static MsrpFileMap.
 */
package com.student.chatmodule.zmsrp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.student.chatmodule.core.MessageCode;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.ChatModel;
import com.student.chatmodule.model.IMFileModel;
import com.student.chatmodule.view.OnlineAnswerActivity;
import com.student.chatmodule.xml.IMXmlBuilder;
import com.student.chatmodule.xml.XMLResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class MsrpLayer implements OnReceiveChangListener {


    /**
     * Null when the constructor gets an empty ip or after closeSocket; the reader loop stops once
     * it is null or closed.
     */
    private Socket socket;//传输服务
    /**
     * Remote host:port used as the To-Path authority in outgoing frames; fromUrl holds the local
     * address and port after connecting.
     */
    private String toUrl;//ip:端口
    private String fromUrl;

    private Context mContext;
    private IMFileModel mIMFileModel;

    /**
     * An empty ip returns before any socket exists, leaving socket, toUrl and fromUrl null; a
     * connect that fails or exceeds 20 seconds is caught below and closes.
     */
    public MsrpLayer(final Context mContext, IMFileModel mIMFileModel, String ip, int port) {
        try {
            this.mIMFileModel = mIMFileModel;
            this.mContext = mContext;

            if (TextUtils.isEmpty(ip)) {
                return;
            }

            socket = new Socket();
            // Binding to null picks an ephemeral local port, which becomes part of fromUrl.
            socket.bind(null);
            socket.connect(new InetSocketAddress(ip, port), 20000);
            toUrl = ip.concat(":").concat(String.valueOf(port));
            fromUrl = socket.getLocalAddress().getHostAddress().concat(":").concat(String.valueOf(socket.getLocalPort()));
            Log.i("StudentMachine", "msrp地址:\n toUrl:" + toUrl + ",fromUrl:" + fromUrl);

            // The reader expects header lines in the order MsrpFormat writes them and runs on the
            // shared executor while the socket stays open.
            RuntimeInfomation.executorService.submit(new Runnable() {
                @Override
                public void run() {
                    //读取msrp消息
                    InputStream is = null;
                    try {
                        is = socket.getInputStream();
                        while (socket != null && !socket.isClosed()) {
                            //消息体
                            byte[] bufmsg = new byte[300];//记录接收到的msrp消息
                            int length = readDataFindLineBreak(is, bufmsg);
                            String msrpMsg = new String(bufmsg, 0, length);
                            //解析msrpMsg
                            if (msrpMsg.startsWith("MSRP")) {
                                //如果是msrp请求消息开头，可以获取请求这的id
                                String messageID = msrpMsg.split(" ")[1]; //获取消息Id
                                String method = msrpMsg.split(" ")[2].split("\r\n")[0];//方法
                                bufmsg = new byte[300];//记录接收到的msrp消息
                                length = readDataFindLineBreak(is, bufmsg);
                                // These locals hold the whole To-Path and From-Path lines with
                                // CRLF and shadow the fields; the 200 reply swaps them.
                                String toUrl = new String(bufmsg, 0, length);
                                bufmsg = new byte[300];//记录接收到的msrp消息
                                length = readDataFindLineBreak(is, bufmsg);
                                String fromUrl = new String(bufmsg, 0, length);
                                //对方向自己发送文件或文本
                                if ("SEND".equals(method)) {
                                    //发送来的Message-ID字段，不使用
                                    bufmsg = new byte[300];//记录接收到的msrp消息
                                    // The Message-ID line is read and dropped.
                                    readDataFindLineBreak(is, bufmsg);
                                    //发送方总共发送的byte
                                    bufmsg = new byte[300];//记录接收到的msrp消息
                                    length = readDataFindLineBreak(is, bufmsg);
                                    // From "Byte-Range: 1-4/4\r\n" the part after '/' gives 4, the
                                    // total body size.
                                    int fileSize = Integer.valueOf(new String(bufmsg, 0, length).split("/")[1].split("\r\n")[0]);
                                    if (fileSize < 0) {
                                        closeSocket();
                                        break;
                                    }
                                    //发送方定义的内容类型
                                    bufmsg = new byte[300];//记录接收到的msrp消息
                                    length = readDataFindLineBreak(is, bufmsg);
                                    // "Content-Type: text\r\n" yields text.
                                    String contentType = new String(bufmsg, 0, length).split(": ")[1].split("\r\n")[0];

                                    //接收空行
                                    byte[] bb = new byte[10];
                                    // Consumes the blank line that ends the headers.
                                    readDataFindLineBreak(is, bb);

                                    if ("text".equals(contentType)) {
                                        //加上尾部结束段的长度，单次读取不超过接收缓存大小
                                        int bufferSize = (int) Math.min((long) fileSize + 20, RECIVE_CACHE_SIZE);
                                        byte[] data = new byte[bufferSize];
                                        int read = is.read(data);
                                        if (read <= 0) {
                                            closeSocket();
                                            break;
                                        }
                                        fileSize = Math.max(read - 20, 0);
                                        String message = new String(data, 0, fileSize);
                                        onReceiveMessage(mContext, message);

                                    } else if ("file".equals(contentType) || "image".equals(contentType) || "audio".equals(contentType) || "video".equals(contentType)) {
                                        mIMFileModel.setAcceptTypes(contentType);
                                        //接收文件
                                        //读取文件内容，准备接收，每次最多读取2M
                                        final int CACHE_SIZE = 2 * 1024 * 1024; //制定每次文件传输块的大小为2M
                                        // The body goes to the model's file name, replacing any
                                        // existing content.
                                        File file = new File(mIMFileModel.getFileName());
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                        FileOutputStream fos = new FileOutputStream(file);
                                        int readByteSize = 0;

                                        // Each buffer is the smaller of the remaining bytes and 2
                                        // MB: a 5 MB body asks for 2 MB, 2 MB, then 1 MB, and a
                                        // short read just loops with a smaller remainder.
                                        while (fileSize > readByteSize) {
                                            byte[] data;
                                            if (fileSize < CACHE_SIZE) {
                                                data = new byte[fileSize - readByteSize];
                                            } else {
                                                if (fileSize - readByteSize >= CACHE_SIZE) {
                                                    data = new byte[CACHE_SIZE];
                                                } else {
                                                    data = new byte[fileSize - readByteSize];
                                                }
                                            }
                                            int read = is.read(data);//流结束的话，返回-1
                                            if (read <= 0) {
                                                closeSocket();
                                                break;
                                            }
                                            readByteSize += read;
                                            fos.write(data, 0, read);
                                            onReceiveProgressChanged(readByteSize, fileSize);
                                        }
                                        fos.flush();
                                        fos.close();//结束文件输出流

                                        //读取接收的尾巴
                                        byte[] data = new byte[20]; //大概是这么大
                                        int read = is.read(data);
                                        if (read <= 0) {
                                            closeSocket();
                                            break;
                                        }
                                        // Sends the 200 reply built from the request's own path
                                        // lines, then closes.
                                        onFileReceivedFinished(messageID, toUrl, fromUrl);
                                    }

                                }
                                // A 200 reply to a file this side sent: its end line is consumed
                                // before reporting success, which closes the socket.
                                if (MSRP_STATE_OK.equals(method)) {
                                    byte[] data = new byte[1000];//足够大
                                    readDataFindLineBreak(is, data);
                                    onFileSendFinishReport(method);//文件发送完毕报告
                                }
                            } else {
                                // This is not an IOException, so it leaves run through the
                                // executor rather than the catch below.
                                throw new RuntimeException("非MSRP消息");
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        closeSocket();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            closeSocket();
            return;
        }
    }

    @Override
    public void onReceiveMessage(Context context, String xml) {
        XMLResolver.messageXMLResolver(context, xml);
    }

    @Override
    public void onSendProgressChanged(long currentSize, long totalSize) {
        // Percent sent: 2800 of 5600 bytes stores 50 as the model's data length.
        mIMFileModel.getModel().setDataLen((int) (currentSize * 100 / totalSize));
        if (mContext instanceof OnlineAnswerActivity) {
            //修改进度条
            ((OnlineAnswerActivity) mContext).getmHandler().sendEmptyMessage(MessageCode.MSRP_FILE_ADAPTER_REFRESH);
        }
    }

    @Override
    public void onReceiveProgressChanged(long currentSize, long totalSize) {
    }

    @Override
    public void onFileSendFinishReport(String requestCode) {
        Log.i("StudentMachine", "接收发送文件完成的报告（文件发送成功）：" + requestCode);
        // The request builder for this message ID is released once the peer confirms.
        IMXmlBuilder.destroyMsrpReqBuilder(mIMFileModel.getMsgID());
        ChatModel model = mIMFileModel.getModel();
        if (mContext instanceof OnlineAnswerActivity) {
            ((OnlineAnswerActivity) mContext).getmHandler().obtainMessage(MessageCode.MSRP_FILE_FINISH_REFRESH, model).sendToTarget();
        }
        closeSocket();

    }

    @Override
    public void onFileReceivedFinished(String messageID, String sendFrom, String sendTo) {
        Log.i("StudentMachine", "接收文件完成，文件接收成功");
        try {
            // The reply goes back on the connection the file arrived on; any exception here is
            // ignored.
            if (socket.isConnected()) {
                OutputStream out = socket.getOutputStream();
                // sendFrom is the received To-Path line and sendTo the From-Path line, so the
                // reply carries them swapped.
                String msrpSendInfo = new MsrpFormat().generateStateMessage(messageID, sendFrom, sendTo, "200");
                out.write(msrpSendInfo.getBytes());


                ChatModel model = mIMFileModel.getModel();
                if (mContext instanceof OnlineAnswerActivity) {
                    ((OnlineAnswerActivity) mContext).getmHandler().obtainMessage(MessageCode.MSRP_FILE_FINISH_REFRESH, model).sendToTarget();
                }
                closeSocket();
            }
        } catch (Exception e) {

        }
    }

    public void msrpSendInfoMessage(String content) {
        try {
            //发送文本
            String msrpInfo = new MsrpFormat().generateTextMessage(toUrl, fromUrl, content);
            if (socket.isConnected()) {
                OutputStream os = socket.getOutputStream();
                os.write(msrpInfo.getBytes());
                Log.i("StudentMachine", "发送msrp_send_info信息：\n" + msrpInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void msrpSendFile() {
        try {
            // Nothing is sent when the constructor never connected or the transfer has closed.
            if (socket == null || socket.isClosed()) {
                return;
            }
            //发送文件
            File file = new File(mIMFileModel.getFileName());
            long fileSize = (int) file.length();
            final int CACHE_SIZE = 5600;

            MsrpFormat msrpInfo = new MsrpFormat();
            String randomString = StringUtil.randomString(8);
            byte[] fileHeadTag = msrpInfo.generateFileHeadTag(randomString, toUrl, fromUrl,
                    fileSize, mIMFileModel.getAcceptTypes()).getBytes();
            byte[] fileEndingTag = msrpInfo.generateFileEndingTag(randomString, fileSize).getBytes();

            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[CACHE_SIZE];
            byte[] newData = null;
            byte[] newData2 = null;
            int isSend = 1;
            long hasSendSize = 0;
            int readSize = 0;
            OutputStream os = socket.getOutputStream();
            // With a 10000-byte file the first pass writes the head plus 5600 bytes and the second
            // reads 4400, reaches the size and writes them with the ending; a 3000-byte file goes
            // out as head, body and ending in one write.
            while (isSend == 1) {
                // Paces writes with a 2 ms pause per chunk.
                Thread.sleep(2);
                readSize = fis.read(data);
                //判断首次和最后一次的处理
                if (hasSendSize == 0) {
                    //首次发送
                    int headTagSize = fileHeadTag.length;
                    newData = new byte[headTagSize + readSize];
                    System.arraycopy(fileHeadTag, 0, newData, 0, headTagSize);
                    System.arraycopy(data, 0, newData, headTagSize, readSize);
                }
                hasSendSize += readSize;
                // Once the count reaches the file size the ending tag joins this chunk and the
                // loop stops.
                if (hasSendSize >= fileSize) {
                    //最后一次发送
                    if (newData == null) {
                        //如果新数组等于空，说明不是首次发送
                        newData2 = new byte[fileEndingTag.length + readSize];
                        System.arraycopy(data, 0, newData2, 0, readSize);
                        System.arraycopy(fileEndingTag, 0, newData2, readSize, fileEndingTag.length);
                    } else {
                        newData2 = new byte[newData.length + fileEndingTag.length];
                        System.arraycopy(newData, 0, newData2, 0, newData.length);
                        System.arraycopy(fileEndingTag, 0, newData2, newData.length, fileEndingTag.length);

                    }
                    isSend = 0;
                }
                if (newData2 == null) {
                    if (newData == null) {
                        // Middle chunks are written straight from the read buffer.
                        os.write(data);
                    } else {
                        os.write(newData);
                        newData = null;
                    }
                } else {
                    os.write(newData2);
                    newData2 = null;
                }
                // One progress update per written chunk.
                onSendProgressChanged(hasSendSize, fileSize);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeSocket() {
        // The map entry is removed first, so it goes even when the socket is already null or
        // closed.
        MsrpFileMap.remove(mIMFileModel.getMsgID());
        if (socket == null || socket.isClosed()) {
            return;
        }
        try {
            socket.shutdownInput();
            socket.shutdownOutput();
            socket.close();
            // Clearing the field also ends the reader loop's condition.
            socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取一行数据（以\r\n结尾），返回读取的byte数
     */
    private int readDataFindLineBreak(InputStream is, byte[] buffer) throws IOException {
        int length = 0;
        // Reads one byte at a time until CR LF, a full buffer or end of stream; the count includes
        // CR and LF, so "MSRP ab SEND\r\n" returns 14.
        while (socket.isConnected() && length < buffer.length) {
            int temp = is.read();
            // End of stream closes the socket and returns what was read so far.
            if (temp == -1) {
                closeSocket();
                break;
            }
            buffer[length++] = (byte) temp;//接收到的消息内容
            // 13 is CR; any other byte is stored and reading continues.
            if (temp != 13) {//表示回车
                continue;
            }
            // If the CR filled the buffer, the LF is left for the next call.
            if (length >= buffer.length) {
                break;
            }
            temp = is.read();
            if (temp == -1) {
                closeSocket();
                break;
            }
            buffer[length++] = (byte) temp;//接收到的消息内容
            // 10 is LF; a CR followed by anything else is kept and the line goes on.
            if (temp == 10) { //表示换行
                break;
            }
        }
        return length;
    }

    /**
     * Transfers keyed by message ID; closeSocket removes its own entry.
     */
    public static Map<String, MsrpLayer> MsrpFileMap = new HashMap<>();

    /**
     * Caps the single read of a text body at 2 MB.
     */
    private final int RECIVE_CACHE_SIZE = 2 * 1024 * 1024;//每次读取文件的大小2M
    private final int SEND_CACHE_SIZE = 5600;//每次发送文件的大小
    private final String MSRP_STATE_SEND = "SEND";
    /**
     * Compared with the method token of a received start line.
     */
    private final String MSRP_STATE_OK = "200";
}
