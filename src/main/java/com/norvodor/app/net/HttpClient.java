/*
 * Posts a JSON object as the request body over a URLConnection and returns the whole response text
 * with a numeric status in ResultData. Callers check isSuccess and, on failure, can show
 * getErrorMsg. The call blocks the calling thread for up to the connect and read timeouts.
 */
package com.norvodor.app.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

public class HttpClient {
    /**
     * ErrorCode 0 means success, 1 an I/O failure such as a timeout or refused connection, and 2 a
     * malformed URL or any other exception; Result holds the trimmed body on success and may be
     * null or partial otherwise.
     */
    public static class ResultData{
        public int ErrorCode=0;
        public String Result;
        public boolean isSuccess(){
            return ErrorCode==0;
        }

        /**
         * Returns a fixed message for codes 1 and 2, and an empty string for 0 or any other code.
         */
        public String getErrorMsg(){
            if (ErrorCode==1){
                return "网络错误";
            }
            else if (ErrorCode==2){
                return "未知错误";
            }
            return "";
        }
    }
    public static ResultData post(String uriAPI, JSONObject jsonData){
        ResultData result = new ResultData();
        PrintWriter writer = null;
        BufferedReader reader = null;
        try {
            URL url=new URL(uriAPI);
            URLConnection connection=url.openConnection();
            connection.setRequestProperty("accept","*/*");
            connection.setRequestProperty("connection","Keep-Alive");
            connection.setRequestProperty("user-agent","Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

            // Properties and doOutput must be set before connect, and the body must be written
            // before getInputStream, which completes the request and reads the response.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Connect waits up to 5 s and each read up to 30 s; exceeding either raises
            // SocketTimeoutException, an IOException, so the result code becomes 1.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            connection.connect();

            Log.e("httpclient","send:"+jsonData + " begin read...");

            writer = new PrintWriter(connection.getOutputStream());
            writer.print(jsonData.toString());
            writer.flush();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line ;
            result.Result = "";
            // Each line gets a newline prefix and the leading one is trimmed afterwards: lines a
            // and b give "\na\nb", then "a\nb"; trim also strips trailing whitespace from the
            // body.
            while ((line = reader.readLine()) != null) {

                result.Result += "\n" + line;
            }
            result.Result = result.Result.trim();

            result.ErrorCode = 0;

            Log.e("httpclient","receive:"+result.Result);

        } catch (MalformedURLException e) {
            // MalformedURLException is itself an IOException, so its catch must come first to give
            // it code 2 rather than 1.
            result.ErrorCode = 2;
            Log.e("httpclient","receive:"+e.toString());


        } catch (IOException e) {
            result.ErrorCode = 1;
            Log.e("httpclient","receive:"+e.toString());

        }
        catch (Exception e) {
            // Any other exception, such as a null jsonData failing at toString, also gives code 2.
            result.ErrorCode = 2;
            Log.e("httpclient","receive:"+e.toString());

        }
        finally {
            // Both streams are closed on success and on failure; only reader.close can throw here,
            // since PrintWriter.close reports no IOException.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private static class MyHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
    private static class MyTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
