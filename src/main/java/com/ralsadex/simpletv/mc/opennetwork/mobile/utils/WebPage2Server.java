/*
 * Runs a small HTTP/1.0 server inside the app that gives a browser a player page, plus script,
 * flash and image files taken from the app's assets. The first getInstance call builds one shared
 * instance, and its constructor starts a thread that binds the port, accepts connections forever
 * and starts one handler thread per socket. Each handler reads the request headers and takes the
 * path from the GET line. It then writes a 200 response ending with Connection: close and closes
 * the socket. The caller's thread sets the context and the playlist text, and every handler reads
 * them, so a change applies to later requests.
 */
package com.ralsadex.simpletv.mc.opennetwork.mobile.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.StringTokenizer;

public class WebPage2Server {
    private final String TAG = "WebPageServer";
    /**
     * The server socket binds this port on all local interfaces. If binding fails, ServerStart
     * logs the error and the server thread ends without a retry.
     */
    public static final int HTTP_SRV_PORT = 10010;
    
    /**
     * Only getInstance assigns this, and it is never reset, so every later call reuses the same
     * server and accept thread.
     */
    private static WebPage2Server mThis = null;
    
    private ServerSocket mSrvSocket = null;
    private ServerThread mServerThread = null;
    
    private Context mContext;
    
    /**
     * When non-null, this text fills the index.html placeholder for every page request and the
     * request path is ignored. When null, the page is built from the decoded path.
     */
    private String mPlayListString;
    
    /**
     * The thread is started here, so getInstance can return before the socket is bound and
     * listening.
     */
    private WebPage2Server() {
        mServerThread = new ServerThread(this);
        mServerThread.start();
    }
    
    /**
     * Only the first call builds the server. Every call, first or not, replaces the context that
     * handlers use to open assets, so the last context passed wins.
     */
    public static WebPage2Server getInstance(Context c) {
        if (mThis == null) {
            mThis = new WebPage2Server();
        }
        
        mThis.mContext = c;
        return mThis;
    }
    
    public void setPlayList(String playListString) {
        mPlayListString = playListString;
    }

     /**
      * Blocks on accept for as long as the server runs. A failure while building one handler is
      * logged and the loop moves on to the next client. A failure of the server socket itself
      * leaves the loop and ends the thread.
      */
     private void ServerStart() {
         try {
             mSrvSocket = new ServerSocket(HTTP_SRV_PORT);
             Log.i(TAG, "httpServer running on port "
                     + mSrvSocket.getLocalPort());

             while (true) {
                 Socket clntSocket = mSrvSocket.accept();
                 Log.i(TAG, "New connection accepted "
                         + clntSocket.getInetAddress() + ":"
                         + clntSocket.getPort());

                 try {
                     // The handler's constructor fetches the socket streams, so a socket that
                     // fails there is skipped without a thread being started.
                     httpRequestHandler request = new httpRequestHandler(clntSocket);
                     // 创建线程来处理TCP连接  
                     Thread thread = new Thread(request);
                     thread.start();

                 } catch (Exception e) {
                     Log.e(TAG, e.getMessage());
                 }
             }

         } catch (Exception e) {
             Log.e(TAG, e.getMessage());
         }
     }
     
     /**
      * Puts the blocking accept loop on its own thread so the caller of getInstance is not held
      * up.
      */
     private class ServerThread extends Thread {
         WebPage2Server mServer = null;
         public ServerThread(WebPage2Server HttpServer) {
             mServer = HttpServer;
         }
         public void run() {
             if (mServer != null) {
                 mServer.ServerStart();
             }
         }
     }

     /**
      * This is an inner class, not a static one, so each handler reads the outer context and
      * playlist as they stand when it serves its request. One instance serves exactly one
      * connection.
      */
     final class httpRequestHandler implements Runnable {
         final static String CRLF = "\r\n";
         Socket mClntSocket = null;
         
         InputStream mClntinput = null;
         OutputStream mClntoutput = null;
         BufferedReader mClntReader = null;
         
         public httpRequestHandler(Socket socket) throws Exception 
         {
             mClntSocket = socket;
             
             mClntinput = socket.getInputStream();
             mClntoutput = socket.getOutputStream();
             
             // Request lines are read through this reader with the platform charset. Response
             // bytes go straight to the raw output stream.
             mClntReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
         }

         // Implement the run() method of the Runnable interface.
         public void run() 
         {
             try {
                 processRequest();
             } catch (Exception e) {
                 e.printStackTrace();
             }
         }

         private void processRequest() throws Exception 
         {
             Log.i(TAG, "processRequest------------------");
             
             // This path is used when no GET line is read. It matches none of the four asset
             // names, so such a request gets the page.
             String strInput = "00000000000000000000000000000000";
             int reqLength = 0;

             // Get the header line 
             String headerLine = mClntReader.readLine();
             
             // process the header LINE
             while (!headerLine.equals(CRLF) && !headerLine.equals("")) {
                 // This is checked before GET, so a line containing both words ends the scan here
                 // and the path keeps its earlier value. The range is only logged, and the whole
                 // body is still sent with status 200.
                 if (headerLine.contains("Range") || headerLine.contains("range")) {
                     StringTokenizer s = new StringTokenizer(headerLine);

                     s.nextToken(); // 忽略Range
                     // 提取数据范围
                     String temp_range = s.nextToken();
                     Log.i(TAG, "processRequest range = " + temp_range);
                     break;
                 } else if (headerLine.contains("GET") || headerLine.contains("get")) {
                     StringTokenizer s = new StringTokenizer(headerLine);

                     s.nextToken(); // 忽略GET
                     // 提取文件名the filename                   
                     String temp = s.nextToken();
                     // Drops the leading slash. For GET /movie.mp4 HTTP/1.1 the second token is
                     // /movie.mp4, so the path becomes movie.mp4. Any query string stays in it.
                     strInput = temp.substring(1, temp.length());
                     Log.i(TAG, "processRequest filename = " + strInput);
                 }
                 headerLine = mClntReader.readLine();
             } // while 
             
             String StatusLine = "Server: Simple java Http Server" + CRLF;
             String contentTypeLine = "";
             String entityBody = "";
             String contentLengthLine = "";
             String connectLine = "Connection: close" + CRLF;
             // Turns %XX escapes and '+' into characters, so my%20clip.mp4 becomes my clip.mp4.
             // Only the page uses this decoded form; asset names are matched against the raw path.
             String decodedInput = URLDecoder.decode(strInput);
             
             // 发送HTTP响应信息至浏览器  
             String header = "HTTP/1.0 200 OK" + CRLF;
             contentLengthLine = "Content-Length: " + reqLength + CRLF;
             mClntoutput.write(header.getBytes());
             mClntoutput.write(StatusLine.getBytes());
             
             // Names match without regard to case on the raw path, so Player.SWF serves
             // player.swf. A path with a query string or a folder in front falls through to the
             // page branch.
             if (strInput.equalsIgnoreCase("player.swf")) {
                 contentTypeLine = "Content-type: application/x-shockwave-flash" + CRLF;
                 mClntoutput.write(contentTypeLine.getBytes());

                 byte[] bfileData = GetLocalFileBytes("player.swf");
                 // Content-Length is the byte count of the asset as read into memory.
                 contentLengthLine = "Content-Length: " + bfileData.length + CRLF;
                 mClntoutput.write(contentLengthLine.getBytes());
                 mClntoutput.write(connectLine.getBytes());
                 
                 mClntoutput.write(CRLF.getBytes());
                 System.out.println(CRLF);

                 mClntoutput.write(bfileData);
             } else if (strInput.equalsIgnoreCase("swfobject.js")) {
                 contentTypeLine = "Content-type: application/x-javascript" + CRLF;
                 mClntoutput.write(contentTypeLine.getBytes());

                 byte[] bfileData = GetLocalFileBytes("swfobject.js");
                 contentLengthLine = "Content-Length: " + bfileData.length + CRLF;
                 mClntoutput.write(contentLengthLine.getBytes());
                 mClntoutput.write(connectLine.getBytes());
                 
                 mClntoutput.write(CRLF.getBytes());
                 System.out.println(CRLF);

                 mClntoutput.write(bfileData);
             } else if (strInput.equalsIgnoreCase("jwplayer.js")) {
                 contentTypeLine = "Content-type: application/x-javascript" + CRLF;
                 mClntoutput.write(contentTypeLine.getBytes());
                 
                 byte[] bfileData = GetLocalFileBytes("jwplayer.js");
                 contentLengthLine = "Content-Length: " + bfileData.length + CRLF;
                 mClntoutput.write(contentLengthLine.getBytes());
                 mClntoutput.write(connectLine.getBytes());
                 
                 mClntoutput.write(CRLF.getBytes());
                 System.out.println(CRLF);

                 mClntoutput.write(bfileData);
             } else if (strInput.equalsIgnoreCase("cover.jpg")) {
                 contentTypeLine = "Content-type: application/x-javascript" + CRLF;
                 mClntoutput.write(contentTypeLine.getBytes());
                 
                 byte[] bfileData = GetLocalFileBytes("cover.jpg");
                 contentLengthLine = "Content-Length: " + bfileData.length + CRLF;
                 mClntoutput.write(contentLengthLine.getBytes());
                 mClntoutput.write(connectLine.getBytes());
                 
                 mClntoutput.write(CRLF.getBytes());
                 System.out.println(CRLF);

                 mClntoutput.write(bfileData);
             } else {

                 // index.html is used as a format string. Its %s placeholder receives either the
                 // playlist or a single file entry, and any literal percent sign in it must be
                 // written as %%.
                 String entityFormat = getLocalFileString("index.html");
                 if (mPlayListString != null) {
                     entityBody = String.format(entityFormat, mPlayListString);
                 } else {
                     // For the path clip.mp4 the placeholder receives file: "clip.mp4". The
                     // escaping keeps quotes or backslashes in the path from ending the string
                     // early.
                     entityBody = String.format(entityFormat, "file: \"" + escapeJsString(decodedInput) + "\"");
                 }
                 
                 contentTypeLine = "Content-type: text/html" + CRLF;
                 mClntoutput.write(contentTypeLine.getBytes());

                 // The length is taken from the encoded bytes, not from the string, so characters
                 // that encode to several bytes are counted correctly.
                 byte[] entityBytes = entityBody.getBytes();
                 contentLengthLine = "Content-Length: " + entityBytes.length + CRLF;
                 mClntoutput.write(contentLengthLine.getBytes());
                 mClntoutput.write(connectLine.getBytes());
                 
                 mClntoutput.write(CRLF.getBytes());
                 System.out.println(CRLF);

                 // 发送HTML代码 
                 mClntoutput.write(entityBytes);
                 
                 
                 Log.i(TAG, "entityBody = " + entityBody);
             }
                          
             // 关闭流和连接
             try{
                 // Closing ends the response body, which the Connection: close header told the
                 // client to expect. Errors while closing are ignored because the reply has
                 // already been written.
                 mClntoutput.close();
                 mClntReader.close();
                 mClntSocket.close();
             }
             catch (Exception e){
             }
         }

         // Escapes a value placed inside a double-quoted JavaScript string in the page
         private String escapeJsString(String value) {
             return value.replace("\\", "\\\\").replace("\"", "\\\"")
                     .replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\u003c");
         }

         /**
          * Reads a whole asset into memory, sizing the array from available() and filling it with
          * a single read. Returns null when there is no context or the asset cannot be opened.
          */
         private byte[] GetLocalFileBytes(String Filename)
         {
             byte[] fileData = null;
             
             AssetManager asm = null;
             
             if(mContext != null){
                 asm = mContext.getAssets();
             }
             
             if (asm != null) {
                 
                 BufferedInputStream reader = null;

                 try{
                     reader= new BufferedInputStream(asm.open(Filename));
                     
                     fileData = new byte[reader.available()];
                     reader.read(fileData);
                     
                 }catch(Exception e){
                     e.printStackTrace();
                 } finally {
                     if (reader != null) {
                         try {
                             reader.close();
                         } catch (IOException ex) {
                         }
                     }
                 }
             }

                    return fileData;
         }
         /**
          * Decodes the asset as GBK text and rejoins it with a newline after every line, so a\r\nb
          * becomes a\nb\n. Returns null when there is no context or reading fails.
          */
         private String getLocalFileString(String FileName){
             
             AssetManager asm = null;
             
             if(mContext != null){
                 asm = mContext.getAssets();
             }
             
             
             
             if (asm != null) {
                 BufferedReader reader = null;
                 
                 try{
                     reader = new BufferedReader(new InputStreamReader(asm.open(FileName),"GBK"));

                     StringBuffer buffer = new StringBuffer();
                     for(String line=null; (line = reader.readLine()) != null; buffer.append("\n")){
                         buffer.append(line);
                     }
                     
                     return buffer.toString();
                     
                 }catch(Exception e){
                     e.printStackTrace();
                 } finally {
                     if (reader != null) {
                         try {
                             reader.close();
                         } catch (IOException ex) {
                         }
                     }
                 }
             }
             return null;
         }
     }
}
