/*
 * Uploads a file as a multipart form body, fetches raw bytes with retries, starts background image
 * downloads, and offers one-shot GET and POST helpers that return the response text. The two retry
 * loops open a fresh connection on each attempt and release the stream and connection in a finally
 * block. A flag, set only after the status has been read without an exception, decides whether to
 * return at once or to sleep and try again. Three methods hand their work to a new HttpRequester.
 * All header names and values, charset names, methods and log texts come from decodedStrings,
 * which the static initializer fills during class initialization, before any method can run.
 */
package cn.jiguang.share.android.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.net.HttpUtils;
import cn.jiguang.share.android.net.HttpRequester;
import cn.jiguang.share.android.net.KVPair;
import cn.jiguang.share.android.net.NetworkTimeOut;
import cn.jiguang.share.android.utils.AndroidUtils;
import cn.jiguang.share.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import javax.net.ssl.SSLPeerUnverifiedException;

public class HttpManager {

   /**
    * Returns the HTTP status of the first attempt whose status was read, or -1 when it gives up.
    * The same UUID boundary, built once before the loop, is used on every attempt. numberOfRetry
    * only limits how many 302 hops are followed, while the loop's own retries are capped at three.
    */
   public int httpPostFile(Context context, String url, int numberOfRetry, long interval, boolean redirect, File file, String fileFieldName) {
      Logger.v(decodedStrings[3], decodedStrings[36]);
      Logger.v(decodedStrings[3], decodedStrings[54] + url + "\n" + decodedStrings[44] + (file == null?file:file.getAbsolutePath()) + decodedStrings[52] + fileFieldName + decodedStrings[56] + (file == null?file:file.getName()) + decodedStrings[33] + redirect);
      // Out-of-range delays are replaced, not clamped to the nearest bound: 100 ms and 90000 ms
      // both become 2000 ms.
      if(interval < 200L || interval > 60000L) {
         interval = 2000L;
      }

      String BOUNDARY = UUID.randomUUID().toString();
      String PREFIX = decodedStrings[41];
      String LINE_END = decodedStrings[39];
      String CONTENT_TYPE = decodedStrings[55];
      HttpURLConnection httpURLConnection = null;
      InputStream inputStream = null;
      int retryCount = 0;
      int httpResponseCode = -1;

      // Each pass is one full attempt, and it either returns or falls through to the sleep at the
      // bottom.
      while(true) {
         String response = null;
         boolean responseRead = false;
         try {
            // Unlike httpGet, the connection comes from HttpUtils using the context, so a proxy
            // can be applied.
            httpURLConnection = HttpUtils.getHttpURLConnectionWithProxy(context, url);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod(decodedStrings[0]);
            httpURLConnection.setRequestProperty(decodedStrings[51], decodedStrings[5]);
            httpURLConnection.addRequestProperty(decodedStrings[1], decodedStrings[2]);
            // Build.VERSION.SDK is a string and is parsed each attempt. Below FROYO a process-wide
            // system property is set before the request, which affects every connection in the
            // process.
            if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
               System.setProperty(decodedStrings[23], decodedStrings[13]);
            }

            // When redirect is false, a 302 reaches the branch below instead of being followed by
            // the connection itself.
            httpURLConnection.setInstanceFollowRedirects(redirect);
            Logger.v(decodedStrings[3], decodedStrings[37] + file);
            // With a null file no body is written, so the POST carries only headers.
            if(file != null) {
               httpURLConnection.setRequestProperty(decodedStrings[27], CONTENT_TYPE + decodedStrings[35] + BOUNDARY);
               OutputStream outputStream = httpURLConnection.getOutputStream();
               DataOutputStream httpOutputStream = new DataOutputStream(outputStream);
               // The part header is the boundary line, a disposition line carrying fileFieldName
               // and the file name, a content-type line, and a blank line that separates the
               // header from the raw file bytes.
               StringBuffer sb = new StringBuffer();
               sb.append(PREFIX);
               sb.append(BOUNDARY);
               sb.append(LINE_END);
               sb.append(decodedStrings[34] + fileFieldName + decodedStrings[46] + file.getName() + "" + LINE_END);
               sb.append(decodedStrings[45] + LINE_END);
               sb.append(LINE_END);
               httpOutputStream.write(sb.toString().getBytes());
               // The file is copied in 1 KB chunks, and the finally block closes it even if a
               // write to the connection throws.
               InputStream is = new FileInputStream(file);
               try {
                  byte[] bytes = new byte[1024];

                  int len;
                  while((len = is.read(bytes)) != -1) {
                     httpOutputStream.write(bytes, 0, len);
                  }
               } finally {
                  is.close();
               }
               httpOutputStream.write(LINE_END.getBytes());
               // The closing delimiter repeats PREFIX after the boundary, which marks the end of
               // the multipart body.
               byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
               httpOutputStream.write(end_data);
               httpOutputStream.flush();
               httpOutputStream.close();
            }

            // Reading the status sends the request and waits for the reply, so the body must
            // already be flushed and closed above.
            httpResponseCode = httpURLConnection.getResponseCode();
            Logger.v(decodedStrings[3], decodedStrings[38] + httpResponseCode);
            // A 302 is handled by a recursive call to the Location target with numberOfRetry - 1,
            // no file, and interval 0, which the range check turns into 2000. With numberOfRetry 0
            // the first 302 recurses with -1, and a second 302 returns -1.
            if(httpResponseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
               String location = httpURLConnection.getHeaderField(decodedStrings[57]);
               Logger.v(decodedStrings[3], decodedStrings[47] + location);
               if(numberOfRetry < 0) {
                  return -1;
               }

               return this.httpPostFile(context, location, numberOfRetry - 1, 0L, redirect, null, null);
            }

            // Only a 200 body is read, and it is decoded with the charset from the table. Other
            // statuses leave response null.
            if(httpResponseCode == HttpURLConnection.HTTP_OK) {
               inputStream = httpURLConnection.getInputStream();
               response = new String(AndroidUtils.readInputStream(inputStream), decodedStrings[5]);
            }
            // This is reached only when no exception was thrown, so a failure to connect or write
            // leaves the flag false and leads to a retry.
            responseRead = true;
         } catch (SSLPeerUnverifiedException e) {
            Logger.e(decodedStrings[3], decodedStrings[22]);
         } catch (Exception e) {
            Logger.d(decodedStrings[3], decodedStrings[11], e);
         } catch (AssertionError e) {
            Logger.e(decodedStrings[3], decodedStrings[59] + e.toString());
         } finally {
            if(inputStream != null) {
               try {
                  inputStream.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            if(httpURLConnection != null) {
               httpURLConnection.disconnect();
            }

         }

         // Once a status has been read, it is returned whatever its class. The branches below only
         // choose the log message.
         if(responseRead) {
            if(httpResponseCode >= 200 && httpResponseCode < 300) {
               try {
                  // For a 2xx other than 200, response stays null because only 200 bodies are
                  // read.
                  if(null == response) {
                     Logger.d(decodedStrings[3], decodedStrings[43], null);
                  }
               } catch (Exception e) {
                  Logger.v(decodedStrings[3], decodedStrings[58], e);
               }
            } else if(httpResponseCode >= 400 && httpResponseCode < 500) {
               if(HttpURLConnection.HTTP_BAD_REQUEST == httpResponseCode) {
                  Logger.d(decodedStrings[3], decodedStrings[49] + url);
               } else if(HttpURLConnection.HTTP_UNAUTHORIZED == httpResponseCode) {
                  Logger.d(decodedStrings[3], decodedStrings[50] + url);
               } else if(HttpURLConnection.HTTP_NOT_FOUND == httpResponseCode) {
                  Logger.d(decodedStrings[3], decodedStrings[8] + url);
               } else if(HttpURLConnection.HTTP_NOT_ACCEPTABLE == httpResponseCode) {
                  Logger.d(decodedStrings[3], decodedStrings[32] + url);
               } else if(HttpURLConnection.HTTP_CLIENT_TIMEOUT == httpResponseCode) {
                  Logger.d(decodedStrings[3], decodedStrings[42] + url);
               } else if(HttpURLConnection.HTTP_CONFLICT == httpResponseCode) {
                  Logger.d(decodedStrings[3], decodedStrings[40] + url);
               }
            } else if(httpResponseCode >= 500 && httpResponseCode < 600) {
               Logger.d(decodedStrings[3], decodedStrings[48] + httpResponseCode + decodedStrings[15] + url);
            } else {
               Logger.d(decodedStrings[3], decodedStrings[20] + httpResponseCode + decodedStrings[15] + url);
            }

            return httpResponseCode;
         }

         // Failed attempt: give up on 404 or lost connectivity, otherwise retry up to three times
         if(httpResponseCode == HttpURLConnection.HTTP_NOT_FOUND || httpResponseCode != HttpURLConnection.HTTP_OK && !AndroidUtils.isConnected(context)) {
            return -1;
         }

         // retryCount counts sleeps, so a call makes at most four attempts: the checks run after
         // attempts one to three, then attempt four returns -1.
         if(retryCount >= 3) {
            return -1;
         }

         retryCount++;
         try {
            // The delay stays fixed here, unlike the growing delay in httpGet. An interrupt just
            // ends the sleep early.
            Thread.sleep(interval);
         } catch (InterruptedException e) {
            // retry right away
         }
      }
   }

   /**
    * Only launching the download is serialized on the class, and the transfer itself runs on a new
    * thread. An empty or null URL, or a null localPath, reports false with an empty message on the
    * caller's thread. callback must be non-null.
    */
   public static synchronized void downloadImage(String urlSrc, String localPath, DownloadCallback callback) {
      Logger.v(decodedStrings[3], decodedStrings[30] + urlSrc);
      if(TextUtils.isEmpty(urlSrc) || localPath == null) {
         callback.onResult(false, "");
      } else {
         String urlStr = urlSrc.trim();
         new Thread(new DownloadTask(urlStr, localPath, callback)).start();
      }

   }

   /**
    * A null connection is only logged. When post is true, a ProtocolException from setting the
    * method is printed, and the remaining headers and 30 s timeouts are still applied.
    */
   public static void addHttpURLConnectRequestProperty(HttpURLConnection connection, boolean post) {
      if(connection == null) {
         Logger.e(decodedStrings[3], decodedStrings[4]);
      } else {
         try {
            if(post) {
               connection.setDoOutput(true);
               connection.setDoInput(true);
               connection.setRequestMethod(decodedStrings[0]);
            }
         } catch (ProtocolException e) {
            e.printStackTrace();
         }

         connection.setUseCaches(false);
         connection.setRequestProperty(decodedStrings[1], decodedStrings[2]);
         connection.setRequestProperty(decodedStrings[6], decodedStrings[5]);
         connection.setConnectTimeout(30000);
         connection.setReadTimeout(30000);
      }
   }

   /**
    * Returns the body only for a 200 whose byte count reaches Content-Length, and returns null in
    * every other case. numberOfRetry outside 1..10 becomes 1, and interval uses the same
    * 200..60000 ms rule as httpPostFile.
    */
   public static byte[] httpGet(String url, int numberOfRetry, long interval) {
      if(numberOfRetry < 1 || numberOfRetry > 10) {
         numberOfRetry = 1;
      }

      if(interval < 200L || interval > 60000L) {
         interval = 2000L;
      }

      Logger.d(decodedStrings[3], decodedStrings[9] + url);
      HttpURLConnection httpURLConnection = null;
      InputStream inputStream = null;
      byte[] response = null;
      int retryCount = 0;
      int httpResponseCode = -1;
      int responseSize = 0;

      while(true) {
         boolean responseRead = false;
         try {
            // A plain URL connection is used, with no proxy lookup, because no context is
            // available.
            URL requestUrl = new URL(url);
            httpURLConnection = (HttpURLConnection)requestUrl.openConnection();
            httpURLConnection.setRequestProperty(decodedStrings[12], decodedStrings[14]);
            httpURLConnection.addRequestProperty(decodedStrings[10], decodedStrings[18]);
            if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
               System.setProperty(decodedStrings[23], decodedStrings[13]);
            }

            httpResponseCode = httpURLConnection.getResponseCode();
            Logger.v(decodedStrings[3], decodedStrings[17] + httpResponseCode);
            if(httpResponseCode == HttpURLConnection.HTTP_OK) {
               // getContentLength is -1 when the length is unknown, so any read body passes the
               // length check below.
               responseSize = httpURLConnection.getContentLength();
               inputStream = httpURLConnection.getInputStream();
               if(inputStream != null) {
                  response = AndroidUtils.readInputStream(inputStream);
               }
            }
            responseRead = true;
         } catch (SSLPeerUnverifiedException e) {
            Logger.ee(decodedStrings[3], decodedStrings[22]);
         } catch (Exception e) {
            Logger.d(decodedStrings[3], decodedStrings[11], e);
         } finally {
            if(inputStream != null) {
               try {
                  inputStream.close();
               } catch (IOException e) {
                  ;
               }
            }

            if(httpURLConnection != null) {
               httpURLConnection.disconnect();
            }

         }

         if(responseRead) {
            if(HttpURLConnection.HTTP_OK == httpResponseCode) {
               try {
                  // A declared length of 0 yields null. If Content-Length is 1000 but only 800
                  // bytes arrived, the body is treated as truncated and null is returned. A null
                  // body throws on .length, and the catch logs it and returns null.
                  if(responseSize == 0) {
                     Logger.d(decodedStrings[3], decodedStrings[7]);
                     return null;
                  } else if(response.length >= responseSize) {
                     return response;
                  } else {
                     Logger.d(decodedStrings[3], decodedStrings[21]);
                     return null;
                  }
               } catch (Exception e) {
                  Logger.d(decodedStrings[3], decodedStrings[19], e);
                  return null;
               }
            }

            if(HttpURLConnection.HTTP_BAD_REQUEST == httpResponseCode) {
               Logger.d(decodedStrings[3], decodedStrings[16] + url);
               return null;
            }

            if(HttpURLConnection.HTTP_NOT_FOUND == httpResponseCode) {
               Logger.d(decodedStrings[3], decodedStrings[8] + url);
               return null;
            }

            Logger.d(decodedStrings[3], decodedStrings[20] + httpResponseCode + decodedStrings[15] + url);
            return null;
         }

         // Failed attempt: retry with a growing delay
         if(retryCount >= numberOfRetry) {
            return null;
         }

         retryCount++;
         try {
            // The delay grows linearly with the retry number: with interval 2000 the waits are
            // 2000, 4000 and 6000 ms.
            Thread.sleep(interval * retryCount);
         } catch (InterruptedException e) {
            // retry right away
         }
      }
   }

   /**
    * Each call uses a new HttpRequester. Failures reach the caller as Throwable instead of being
    * caught here.
    */
   public static String downloadCache(Context context, String urlString, String cacheDir, boolean isProxySupport, NetworkTimeOut timeOut) throws Throwable {
      return new HttpRequester().download(context, urlString, cacheDir, isProxySupport, timeOut);
   }

   /**
    * Hands the request to a new HttpRequester and passes its Throwable on to the caller.
    */
   public static <T> String httpPost(String method, ArrayList<KVPair<String>> param, KVPair<T> byteFile, ArrayList<KVPair<String>> headers, NetworkTimeOut timeOut) throws Throwable {
      return new HttpRequester().post(method, param, byteFile, headers, timeOut);
   }



   /**
    * Overloads the retrying httpGet by parameter list, and hands the request to a new
    * HttpRequester without retrying.
    */
   public static <T> String httpGet(String url, ArrayList<KVPair<String>> param, ArrayList<KVPair<String>> headers, NetworkTimeOut timeOut) throws Throwable {
      return new HttpRequester().get(url, param, headers, timeOut);
   }


   /**
    * Sends a POST with no body, a 10 s connect timeout and the default read timeout. Any exception
    * yields null, and that includes an error status, because getInputStream throws for those.
    */
   public static String httpPostWithUrl(String url) {
      HttpURLConnection urlConnection = null;

      try {
         URL requestUrl = new URL(url);
         urlConnection = (HttpURLConnection)requestUrl.openConnection();
         urlConnection.setConnectTimeout(10000);
         urlConnection.addRequestProperty(decodedStrings[10], decodedStrings[18]);
         urlConnection.setRequestProperty(decodedStrings[12], decodedStrings[14]);
         urlConnection.setRequestProperty(decodedStrings[27], decodedStrings[25]);
         urlConnection.setRequestMethod(decodedStrings[0]);
         byte[] data = readStreamBytes(urlConnection.getInputStream());
         if(data == null) {
            return null;
         }

          return new String(data, decodedStrings[26]);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Matches httpPostWithUrl except for the request method string, and returns null on any
    * exception.
    */
   public static String httpGetWithUrl(String url) {
      HttpURLConnection urlConnection = null;

      try {
         URL requestUrl = new URL(url);
         urlConnection = (HttpURLConnection)requestUrl.openConnection();
         urlConnection.setConnectTimeout(10000);
         urlConnection.addRequestProperty(decodedStrings[10], decodedStrings[18]);
         urlConnection.setRequestProperty(decodedStrings[12], decodedStrings[14]);
         urlConnection.setRequestProperty(decodedStrings[27], decodedStrings[25]);
         urlConnection.setRequestMethod(decodedStrings[24]);
         byte[] data = readStreamBytes(urlConnection.getInputStream());
         if(data == null) {
            return null;
         }

          return new String(data, decodedStrings[26]);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * text.getBytes() uses the platform default charset, so the length counts bytes, not
    * characters: "é" is 2 bytes under UTF-8.
    */
   public static String httpPostText(String url, String text) {
      HttpURLConnection urlConnection = null;

      try {
         URL requestUrl = new URL(url);
         urlConnection = (HttpURLConnection)requestUrl.openConnection();
         urlConnection.setConnectTimeout(10000);
         urlConnection.setDoOutput(true);
         urlConnection.addRequestProperty(decodedStrings[10], decodedStrings[18]);
         urlConnection.setRequestProperty(decodedStrings[12], decodedStrings[14]);
         urlConnection.setRequestProperty(decodedStrings[27], decodedStrings[29]);
         urlConnection.setRequestMethod(decodedStrings[0]);
         byte[] body = text.getBytes();
         // Fixed-length streaming sends exactly this Content-Length, so the bytes written must
         // match body.length exactly.
         urlConnection.setFixedLengthStreamingMode(body.length);
         // connect comes before getOutputStream, and the method and fixed length must be set
         // before this point.
         urlConnection.connect();
         OutputStream oStream = urlConnection.getOutputStream();
         oStream.write(body);
         byte[] data = readStreamBytes(urlConnection.getInputStream());
         if(data == null) {
            return null;
         }

           return new String(data, decodedStrings[26]);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Builds the whole multipart body in memory before sending, so the file must fit in memory, and
    * its exact length can be declared. text becomes the form field name in the part header.
    */
   public static String httpPostFile(String path, File f, String text) {
      HttpURLConnection urlConnection = null;

      try {
         URL requestUrl = new URL(path);
         urlConnection = (HttpURLConnection)requestUrl.openConnection();
         urlConnection.setConnectTimeout(10000);
         urlConnection.setDoOutput(true);
         urlConnection.addRequestProperty(decodedStrings[10], decodedStrings[18]);
         urlConnection.setRequestProperty(decodedStrings[12], decodedStrings[14]);
         String BOUNDARY = UUID.randomUUID().toString();
         urlConnection.setRequestProperty(decodedStrings[27], decodedStrings[28] + BOUNDARY);
         urlConnection.setRequestMethod(decodedStrings[0]);
         String PREFIX = decodedStrings[41];
         String LINE_END = decodedStrings[39];
         ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
         bodyStream.write((PREFIX + BOUNDARY + LINE_END + decodedStrings[34] + text + decodedStrings[46] + f.getName() + "" + LINE_END + decodedStrings[45] + LINE_END + LINE_END).getBytes());
         // readStreamBytes closes the FileInputStream once it has read it.
         bodyStream.write(readStreamBytes(new FileInputStream(f)));
         // The leading LINE_END ends the file bytes, and the closing boundary follows the same
         // framing as the other httpPostFile.
         bodyStream.write((LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
         byte[] body = bodyStream.toByteArray();
         urlConnection.setFixedLengthStreamingMode(body.length);
         urlConnection.connect();
         OutputStream oStream = urlConnection.getOutputStream();
         oStream.write(body);
         byte[] data = readStreamBytes(urlConnection.getInputStream());
         if(data == null) {
            return null;
         }

          return new String(data, decodedStrings[26]);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Reads to end of stream in 1 KB chunks and closes the stream even if a read fails. An empty
    * stream gives an empty array, never null.
    */
   private static byte[] readStreamBytes(InputStream is) throws IOException {
      ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];

      int ch;
      try {
         while((ch = is.read(buffer)) != -1) {
            bytestream.write(buffer, 0, ch);
         }
      } finally {
         is.close();
      }
      return bytestream.toByteArray();
   }

   /**
    * The table is indexed by fixed positions throughout the class, and entry i is decode of
    * encoded[i], so reordering the source array changes every use.
    */
   private static final String[] decodedStrings;

   static {
      // The array has sixty entries, which covers every index used in the class, from 0 to 59.
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      for(int i = 0; i < encoded.length; i++) {
         decoded[i] = decode(encoded[i]);
      }
      decodedStrings = decoded;
   }

   // Undoes the cyclic XOR applied to the string constants
   private static String decode(String value) {
      // The key depends only on the character's position modulo 5. Because XOR is its own inverse,
      // decoding a string twice returns the input. An empty input returns an empty string.
      char[] chars = value.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         // For example, position 7 gives 7 % 5 = 2, which selects key 29, and position 10 starts
         // the cycle again with key 95.
         switch(i % 5) {
            case 0:
               key = 95;
               break;
            case 1:
               key = 1;
               break;
            case 2:
               key = 29;
               break;
            case 3:
               key = 2;
               break;
            default:
               key = 41;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      // intern returns the canonical shared instance, so equal decoded texts are the same object.
      return new String(chars).intern();
   }
}
