/*
 * Runs plain HTTP work for the share code: GET requests that return the body as text, downloads
 * saved into a directory, and POSTs sent either as a url-encoded form or as a multipart body with
 * one or more files. Every request gets its connection from openConnection, which applies the TLS
 * settings and timeouts but does not connect. A status other than 200 is read from the error
 * stream, packed with the code through HashHelper, and thrown as the Throwable's message. The POST
 * calls chain post, then postSingle, then postForResult, then postWithHandler, which hands the
 * open connection to a ConnectionConfigurator before it disconnects.
 */
package cn.jiguang.share.android.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.share.android.helper.HashHelper;
import cn.jiguang.share.android.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * HTTP请求类
 */
public class HttpRequester {

	/**
	 * Text table built once by the static block and read by index everywhere, as header names, map
	 * keys, the charset name and log text, so moving an entry changes every place that uses that
	 * index.
	 */
	private static final String[] strings;
	static {
		String[] ss = new String[40];
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", ""
		};
		// Each character is XORed with one of five key values picked by its position, so j = 7
		// gives 7 % 5 = 2 and uses 60; the results are interned.
		for (int i = 0; i < encoded.length; i++) {
			char[] cs = encoded[i].toCharArray();
			int j = 0;
			while (j < cs.length) {
				cs[j] ^= (j % 5) == 0 ? 8
						: (j % 5) == 1 ? 35
								: (j % 5) == 2 ? 60 : (j % 5) == 3 ? 51 : 101;
				j++;
			}
			ss[i] = new String(cs).intern();
		}
		strings = ss;
	}
	/**
	 * Static timeouts in milliseconds, shared by every instance and used only when a call passes a
	 * null NetworkTimeOut; a value of 0 or less leaves the connection's own default in place.
	 */
	public static int defaultConnectTimeout;
	public static int defaultReadTimeout;

	/**
	 * HTTP 请求
	 * @param url - 请求 URL
	 * @param params - 请求参数，可以为 null
	 * @param headers - 请求headers，可以为 null
	 * @param networkTimeOut - 连接超时时间，如果为 null 则使用默认的设置
	 * @return String
	 * @throws Throwable
	 */
	public String get(
			String url
			, ArrayList<KVPair<String>> params
			,ArrayList<KVPair<String>> headers
			,NetworkTimeOut networkTimeOut) throws Throwable {
		long time = System.currentTimeMillis();
		Logger.d(strings[30],strings[39]+url);
		// A null or empty parameter list leaves the url as given; otherwise the encoded query is
		// appended to it.
		if(params != null){
			String paramsEncodeString = encodeParams(params);
			if(paramsEncodeString.length() > 0){
				url = url + ("") + paramsEncodeString;
			}
		}

		HttpURLConnection conn = openConnection(url,networkTimeOut);
		// Headers must be set before connect(), because HttpURLConnection rejects request
		// properties once the connection is open.
		if (headers != null) {
			for (KVPair<String> param : headers) {
				conn.setRequestProperty(param.name, param.value);
			}
		}

		conn.connect();

		String result = null;
		int code = 0;
		try{
			// Only exactly 200 counts as success; any other code, including other 2xx codes such
			// as 204, takes the error branch and throws.
			code =  conn.getResponseCode();
			if(code==HttpURLConnection.HTTP_OK){
				StringBuilder sb = new StringBuilder();
				InputStreamReader isReader = new InputStreamReader(conn.getInputStream(), Charset.forName(strings[28]));
				BufferedReader reader = new BufferedReader(isReader);
				// Lines are joined with '\n' and their terminators dropped, so a body "a\r\nb\r\n"
				// comes back as "a\nb".
				String line = reader.readLine();
				while (line != null) {
					if (sb.length() > 0) {
						sb.append('\n');
					}
					sb.append(line);
					line = reader.readLine();
				}
				reader.close();
				conn.disconnect();
				result = sb.toString();
				Logger.d(strings[30],strings[31] + (System.currentTimeMillis() - time));
			}else {

				InputStream errorStream = conn.getErrorStream();
				// getErrorStream can return null when the server sent no error body, so an empty
				// stream stands in and the message is then empty text.
				InputStreamReader isReader = new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]), Charset.forName(strings[28]));
				BufferedReader reader = new BufferedReader(isReader);
				StringBuilder sb = new StringBuilder();
				String line = reader.readLine();
				while (line != null) {
					if (sb.length() > 0) {
						sb.append('\n');
					}
					sb.append(line);
					line = reader.readLine();
				}
				reader.close();
				conn.disconnect();
				// Callers that need the status code must read it back out of the Throwable's
				// message, where it sits beside the error body.
				HashHelper hashHelper = new HashHelper();
				HashMap<String, Object> d = new HashMap<String, Object>();
				d.put(strings[33], sb.toString());
				d.put(strings[38], code);
				throw new Throwable(hashHelper.fromHashMap(d));
			}
		}catch (Throwable t){
			throw t;
		}
		return result;
	}
	
	/**
	 * 下载资源文件
	 * @param ctx - 上下文对象
	 * @param url -  请求 URL 地址
	 * @param saveDir - 资源文件保存目录
	 * @param isCache - 当本地文件存在时，是否忽略下载
	 * @param networkTimeOut - 连接超时时间，如果为 null 则使用默认的设置
	 * @return String
	 * @throws Throwable
	 */
	public String download(
			Context ctx
			,String url
			,String saveDir
			,boolean isCache
			,NetworkTimeOut networkTimeOut) throws Throwable {
		long time = System.currentTimeMillis();
		Logger.d(strings[30],strings[34]+url+strings[37]+saveDir);
		// This early check only finds files saved under the MD5 hex of the url; names taken from
		// response headers are checked only after connecting.
		if(isCache){
			File file = new File(saveDir ,DigestUtil.md5Hex(url));
			if(isCache && file.exists() ){
				Logger.d(strings[30],strings[31] + (System.currentTimeMillis() - time));
				return file.getAbsolutePath();
			}
		}

		HttpURLConnection connection = openConnection(url,networkTimeOut);
		connection.connect();
		
		int responseCode = connection.getResponseCode();
		if(responseCode!= HttpURLConnection.HTTP_OK){
			StringBuilder sb = new StringBuilder();

			InputStream errorStream = connection.getErrorStream();
			InputStreamReader isReader= new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0]),Charset.forName(strings[28]));
			BufferedReader reader = new BufferedReader(isReader);
			String line = reader.readLine();
			while(line != null){
				if(sb.length() > 0){
					sb.append('\n');
				}
				sb.append(line);
				line=reader.readLine();
			}
			
			reader.close();
			connection.disconnect();
						
			HashHelper hashHelper = new HashHelper();
			HashMap<String, Object> d = new HashMap<String, Object>();
			d.put(strings[33], sb.toString());
			d.put(strings[38], responseCode);
			throw new Throwable(hashHelper.fromHashMap(d));
		}
		
		String fileName = null;
		Map<String, List<String>> headers = connection.getHeaderFields();
		if(headers!= null){
			// The file name comes from the first value of this response header; when several
			// segments match, the last one wins.
			List<String> cds = headers.get(strings[35]);
			if(cds!= null && cds.size()>0){
				String cd = cds.get(0);
				String[] tkvs = cd.split("");
				for(String tkv:tkvs){
					if(tkv.trim().startsWith(strings[32])){
						String[] kv = tkv.split("");
						fileName = kv[1];
						if( fileName.startsWith("")
								&&fileName.endsWith("")){
							// Surrounding quote characters are stripped only when the name both
							// starts and ends with them.
							fileName = fileName.substring(1,fileName.length()-1);
						}
						// baseName keeps only the last path component, so directory parts in the
						// header are dropped; an empty name, ".", or ".." yields null and triggers
						// the hash fallback below.
						fileName = baseName(fileName);
					}
				}
			}
			
		}
		// The fallback name is the MD5 hex of the url plus an extension, taken from the
		// content-type header when it starts with the expected prefix, otherwise from the url's
		// last segment.
		if(fileName==null){
			fileName = DigestUtil.md5Hex(url);
			
			if(headers!= null){
				List<String> cts = headers.get(strings[1]);
				if( cts != null && cts.size() > 0 ){
					String ct = cts.get(0);
					if(ct == null)ct="";
					ct = ct.trim();
					if(ct.startsWith(strings[36])){
						String ext = ct.substring(strings[36].length());
						if(strings[12].equals(ext)){
							ext = strings[9];
						}
						fileName += ("") + ext;
					}else{
						String ext = null;
						// The extension is kept only if a dot sits after the first character and
						// the suffix is shorter than 10 characters: for ".../img/photo.jpg" the
						// segment is "photo.jpg", the dot is at 5, 9 - 5 = 4, so ".jpg" is
						// appended.
						int lastSlashPos = url.lastIndexOf('/');
						if(lastSlashPos >0){
							ext = url.substring(lastSlashPos+1);
						}
						if(ext != null && ext.length() >0){
							int idx = ext.lastIndexOf('.');
							if(idx >0 && ext.length() - idx <10 ){
								ext = ext.substring(idx);
								fileName += ext;
							}
						}
					}
				}
			}
			
		}	
		File file = new File(saveDir ,fileName);
		// This cache check uses the final name, but the connection is already open, so it is
		// closed before returning.
		if(isCache && file.exists() ){
			connection.disconnect();
			Logger.d(strings[30],strings[31] + (System.currentTimeMillis() - time));
			return file.getAbsolutePath();
		}else{
			
			// Missing directories are created, and any old file is removed so the response is
			// written fresh.
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			if(file.exists()){
				file.delete();
			}
			try{
				InputStream iStream = connection.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				
				int len = iStream.read(buf);
				// read returns -1 at end of stream, which ends the loop.
				while(len > 0){
					fos.write(buf, 0, len);
					len = iStream.read(buf);
				}
			
				fos.flush();
				iStream.close();
				fos.close();
			}catch(Throwable ex){
				// A partly written file is removed on failure, so a later isCache call cannot
				// return a truncated file as cached.
				if(file.exists()){
					file.delete();
				}
				throw ex;
			}
		}
		
		connection.disconnect();
		Logger.i(strings[30],strings[31] + (System.currentTimeMillis() - time));
		return file.getAbsolutePath();
	}
	
	/**
	 * HTTP POST 请求方法
	 * @param url - 请求 URL 地址
	 * @param params - 请求参数
	 * @param file - 需要上传的文件
	 * @param headers - 请求 headers
	 * @param networkTimeOut - 连接超时时间，如果为 null 则使用默认的设置
	 * @return String
	 * @throws Throwable
	 */
	public <T> String post(
				String url
				,ArrayList<KVPair<String>> params
				,KVPair<T> file
				,ArrayList<KVPair<String>> headers
				,NetworkTimeOut networkTimeOut) throws Throwable {
		//传单文件
		return postSingle(url,params,file,headers,0,networkTimeOut);
	}

	/**
	 * A file is kept only if its value is an existing path String or a non-empty byte[]; otherwise
	 * the list stays empty and postWithHandler sends a url-encoded form instead, dropping the
	 * file. post passes streamBufSize 0, which HttpURLConnection treats as its default chunk
	 * length.
	 */
	public <T> String postSingle(
				String url
				,ArrayList<KVPair<String>> params
				,KVPair<T> file
				,ArrayList<KVPair<String>> headers
				,int streamBufSize
				,NetworkTimeOut networkTimeOut) throws Throwable {
		
		ArrayList<KVPair<T>> files = new ArrayList<KVPair<T>>();
		if(file!= null && file.value!= null){
			if(file.value instanceof String){
				String path = (String) file.value;
				File f = new File(path);
				if(f.exists()){
					files.add(file);
				}
			}else if(file.value instanceof byte[]){
				byte[] data = (byte[])file.value;
				if(data.length > 0){
					files.add(file);
				}
			}
		}
		return postForResult(url,params,files,headers,streamBufSize,networkTimeOut);
	}
	
	/**
	 * HTTP POST 请求
	 * @param url - 请求 URL 地址
	 * @param params - 请求参数
	 * @param files - files 对象可以是String 或 byte[]，其他对象类型会忽略。
	 * @param headers -
	 * @param streamBufSize - 输出流伐值，如果 <  0 则不设置
	 * @param httpTimeOut - 连接超时时间，如果为 null 则使用默认的设置
	 * @return String
	 * @throws Throwable
	 */
	public <T> String postForResult(
			String url
			,ArrayList<KVPair<String>> params
			,ArrayList<KVPair<T>> files
			,ArrayList<KVPair<String>> headers
			,int streamBufSize
			,NetworkTimeOut httpTimeOut
			) throws Throwable{

		// After postWithHandler returns, the answer is taken from this map; it is null if the
		// reader stored nothing under the key.
		HashMap<String, String> result = new HashMap<String, String>();
		ResponseReader reader = new ResponseReader(this,result);
		postWithHandler(url,params,files,headers,streamBufSize,reader,httpTimeOut);
		return result.get(strings[0]);
	}

	/**
	 * HTTP POST 请求
	 * @param url - 请求 URL 地址
	 * @param params - 请求参数
	 * @param files - Files 对象可以是String 或 byte[]，其他对象类型会忽略。
	 * @param headers -  请求 headers
	 * @param streamBufSize - 输出流伐值，如果 <  0 则不设置
	 * @param configurator - 响应结果处理类
	 * @param networkTimeOut - 连接超时时间，如果为 null 则使用默认的设置
	 * @throws Throwable
	 */
	public <T> void postWithHandler(
			String url
			,ArrayList<KVPair<String>> params
			,ArrayList<KVPair<T>> files
		   ,ArrayList<KVPair<String>> headers
		   ,int streamBufSize
		   ,ConnectionConfigurator configurator
		   ,NetworkTimeOut networkTimeOut) throws Throwable {

		RequestBody body = null;
		long time = System.currentTimeMillis();
		Logger.i(strings[30],strings[29] + url);
		HttpURLConnection conn = openConnection(url,networkTimeOut);
		conn.setDoOutput(true);
		
		// A negative streamBufSize sets no streaming mode, so HttpURLConnection buffers the whole
		// multipart body before sending. Form bodies always use a fixed length.
		if(files!= null && files.size() > 0){
			body = buildMultipartBody(conn,url,params,files);
			if(streamBufSize>=0){
				conn.setChunkedStreamingMode(streamBufSize);
			}
		}else{
			body = buildFormBody(conn,url,params);
			// The form body length is cast to int for setFixedLengthStreamingMode, so it must
			// match the bytes written below exactly.
			int contentLength = (int)body.contentLength();
			conn.setFixedLengthStreamingMode(contentLength);
		}
			
		if(headers != null){
			for(KVPair<String> param : headers) {
				conn.setRequestProperty(param.name ,param.value);
			}
		}
		
		// The content type has already been set by the body builders, so every header is in place
		// before connect().
		conn.connect();
		
		OutputStream outStream = conn.getOutputStream();
		
		InputStream is = body.getInputStream();
		
		// The body streams out in 64 KiB blocks, so file parts are never held in one array here.
		byte[] buf = new byte[64*1024];
 		int len = is.read(buf);
 		while(len > 0){
 			outStream.write(buf,0,len);
 			 len = is.read(buf);
 		}

 		outStream.flush();
		is.close();
 		outStream.close();

		// The configurator runs only after the request body is fully written and closed. The
		// finally block disconnects whether it succeeds or throws, so it must finish with the
		// response inside configure.
		try{
			if(configurator != null){
				configurator.configure(conn);
			}
		}catch(Throwable t){
			throw t;
		}finally{
			conn.disconnect();
		}
		Logger.i(strings[30],strings[31] + (System.currentTimeMillis() - time));
	}


	private <T> RequestBody buildMultipartBody(
			HttpURLConnection conn
			,String url
			,ArrayList<KVPair<String>> params
			,ArrayList<KVPair<T>> files){
		try{

			// The part layout is: all params in one string part, then for each file a header part,
			// its content, and a newline, then the closing delimiter; the boundary is a fresh
			// random UUID per request and is also placed in the content-type header.
			String NEWLINE = strings[5];
			String BOUNDARY = UUID.randomUUID().toString();
			conn.setRequestProperty(strings[1], strings[14]+BOUNDARY);
			CompositeRequestBody multipartBody = new CompositeRequestBody();
			
			StringBody sb = new StringBody();
			if(params != null){
				for (KVPair<String> param : params) {

					sb.append(strings[13]);
		            sb.append(BOUNDARY);
		            sb.append(NEWLINE);
					sb.append(strings[20]);
		            sb.append(param.name);
		            sb.append(strings[15]);
		            sb.append(param.value);
					sb.append(NEWLINE);
				}
			}
			// This part is added even when params is null, in which case it is empty.
			multipartBody.add(sb);
			
			for (KVPair<T> file : files) {
				sb = new StringBody();
				
				Object fileValue = file.value;
				
				// The file name sent in the part header is the last path component for a path, or
				// the current time in milliseconds for a byte[].
				String catalog = String.valueOf(System.currentTimeMillis());
				if(fileValue instanceof String){
					catalog = new File((String)fileValue).getName();
				}
				sb.append(strings[13]);
				sb.append(BOUNDARY);
				sb.append(NEWLINE);
				sb.append(strings[20]);
				sb.append(file.name);
				sb.append(strings[4]);
				sb.append(catalog);
				sb.append(strings[11]);
				
				String mimeType = null;
				// For a path, the MIME type is taken first from the platform's name map, then from
				// suffix checks, then by sniffing the file's first bytes, with a fixed fallback;
				// byte[] values are only sniffed.
				if(fileValue instanceof String){
					mimeType = URLConnection.getFileNameMap().getContentTypeFor(((String) fileValue));
					if( mimeType == null || mimeType.length() <= 0 ){
						if(
								((String) fileValue).toLowerCase().endsWith(strings[9])
								|| ((String) fileValue).toLowerCase().endsWith(strings[12])
						){
							mimeType = strings[10];
						}else if(((String) fileValue).toLowerCase().endsWith(strings[3])){
							mimeType= strings[8];
						}else if(((String) fileValue).toLowerCase().endsWith(strings[17])){
							mimeType = strings[6];
						}else{
							FileInputStream fis = new FileInputStream((String)fileValue);
							mimeType = URLConnection.guessContentTypeFromStream(fis);
							fis.close();
							if( mimeType == null || mimeType.length() <= 0 ){
								mimeType = strings[7];
							}
						}
					}
				}else if(fileValue instanceof byte[]){
					ByteArrayInputStream fis = new ByteArrayInputStream((byte[])fileValue);
					mimeType = URLConnection.guessContentTypeFromStream(fis);
					fis.close();
					if( mimeType == null || mimeType.length() <= 0 ){
						mimeType = strings[7];
					}
				}

				// The content-type line is written only when a type was found.
				if(!TextUtils.isEmpty(mimeType)){
					sb.append(strings[18]);
					sb.append(mimeType);
					sb.append(strings[19]);
				}
				
				multipartBody.add(sb);
				FileRequestBody fb = new FileRequestBody();

				if(fileValue instanceof String){
					fb.setFile((String)fileValue);
				}else if(fileValue instanceof byte[]){
					fb.setBytes((byte[])fileValue);
				}
				
				multipartBody.add(fb);
	            sb = new StringBody();
	            sb.append(NEWLINE);
				multipartBody.add(sb);
			}
			
			sb = new StringBody();
            sb.append(strings[13]);
            sb.append(BOUNDARY);
            sb.append(strings[16]);
            multipartBody.add(sb);
			return multipartBody;
		}catch(Throwable t){
			// Any failure, including checked ones such as IOException from reading the file,
			// propagates unchanged even though this method declares none.
			throw rethrow(t);
		}
	}
	
	private  RequestBody buildFormBody(HttpURLConnection conn,String url,ArrayList<KVPair<String>> params){
		StringBody sb ;

		// A null params list yields an empty body with content length 0.
		conn.setRequestProperty(strings[1] ,strings[2]);

		sb = new StringBody();
		
		if(params != null){
			sb.append(encodeParams(params));
		}
		return sb;
	}
	/**
	 * Names and values are URL-encoded with the charset at strings[28], a null value becomes
	 * empty, and pairs are joined with '&', for example name1=value1&name2= when the second value
	 * is null.
	 */
	private String encodeParams(ArrayList<KVPair<String>> params){
		StringBuilder sb = new StringBuilder();
		
		for(KVPair<String> param : params) {
			String name = DigestUtil.urlEncode(param.name,strings[28]);
			String value = param.value != null ? DigestUtil.urlEncode(param.value, strings[28]):"";
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(name).append('=').append(value);
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns an unconnected connection with reflection tweaks, TLS setup, and timeouts applied;
	 * callers set headers and call connect themselves.
	 */
	private HttpURLConnection openConnection(String url, NetworkTimeOut networkTimeOut) throws Throwable {
		URL requestUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();

		// appends one entry to a string-array field, read from the connection or, failing that, from a static field
		boolean isSuper = false;
		String fieldName = strings[27];
		Object fieldValue = null;
		try {
			if (isSuper) {
				fieldValue = ReflectUtil.getStaticField(strings[26],fieldName);
			}else {
				fieldValue = ReflectUtil.getField(conn,fieldName);
			}
		} catch (Throwable t) {
		}

		// If the instance field cannot be read or is null, a static field on the class named by
		// strings[26] is tried instead, and isSuper records which one to write back.
		if ( fieldValue == null ) {
			fieldName = strings[24];
			isSuper = true;
			try {
				if (isSuper) {
					fieldValue = ReflectUtil.getStaticField(strings[26],fieldName);
				}else {
					fieldValue = ReflectUtil.getField(conn,fieldName);
				}
			} catch (Throwable t) {
			}
		}

		// The array is copied into one that is one slot longer, with strings[25] in the last slot;
		// each call reads the current value again, so repeated calls append again.
		if ( fieldValue != null ) {
			String[] src = (String[]) fieldValue;
			String[] dst = new String[src.length+1];
			System.arraycopy(src, 0, dst, 0, src.length);
			dst[src.length] = strings[25];
			if (isSuper) {
				ReflectUtil.setStaticField(strings[26],fieldName, dst);
			}else{
				ReflectUtil.setField(conn,fieldName, dst);
			}
		}

		// This system property is set only on SDK levels below FROYO, before the connection is
		// used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty(strings[21], strings[22]);
		}


		// For HTTPS, this connection alone gets an SSLContext with no key managers, a single
		// KeyStoreTrustManager, a new SecureRandom, and Apache's strict hostname verifier;
		// process-wide defaults are untouched.
		if (conn instanceof HttpsURLConnection) {
			X509HostnameVerifier hostVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;

			HttpsURLConnection httpsConnection =  (HttpsURLConnection)conn;

			SSLContext context = SSLContext.getInstance(strings[23]);

			context.init(null, new TrustManager[]{new KeyStoreTrustManager(null)}, new SecureRandom());
			javax.net.ssl.SSLSocketFactory factory = context.getSocketFactory();
			httpsConnection.setSSLSocketFactory(factory);
			httpsConnection.setHostnameVerifier(hostVerifier);

		}

		// A per-call NetworkTimeOut replaces both defaults: connectionTimeout 5000 with readTimout
		// 0 gives a 5000 ms connect timeout and leaves the read timeout at the connection's own
		// default, not defaultReadTimeout.
		int connectTimeout = networkTimeOut == null ? defaultConnectTimeout : networkTimeOut.connectionTimeout;
		if (connectTimeout > 0) {
			conn.setConnectTimeout(connectTimeout);
		}
		int readTimeout = networkTimeOut == null ? defaultReadTimeout : networkTimeOut.readTimout;
		if (readTimeout > 0) {
			conn.setReadTimeout(readTimeout);
		}

		return conn;
	}

	/**
	 * Returns the last path component, so "dir/a.txt" gives "a.txt"; null, empty, ".", or ".."
	 * give null.
	 */
	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		String base = new File(name).getName();
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
			return null;
		}
		return base;
	}

	/**
	 * Because of erasure the cast is unchecked, so the original Throwable is thrown as is, checked
	 * or not. The RuntimeException return type lets callers write "throw rethrow(t)"; the method
	 * never actually returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
