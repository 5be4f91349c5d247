/*
 * Sends HTTP GET, PUT and POST requests to the service and wraps the status, headers and body of
 * each reply in a ServiceResponse. JSON and form calls go through HttpManager, while url-encoded
 * posts and multipart uploads use HttpURLConnection directly. Each sending method rejects an empty
 * URL, adds the shared client headers, and turns non-200 statuses into CodedException codes: 6, or
 * 7 on a repeated GET, for 401, and 3 for other statuses. I/O and other failures become codes 4 or
 * 5. The static headerData is built lazily by the first HttpClient request and reused by every
 * later request, including uploadFile. buildUrl appends url-encoded query parameters and is shared
 * by the parameterised put, the url-encoded post and both uploads.
 */
package com.zenvevel.android.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.GlobalState;
import com.zenvevel.android.data.VideoUploadProgress;
import com.zenvevel.android.data.common.HeaderData;
import com.zenvevel.android.data.http.ServiceResponse;
import com.zenvevel.android.request.ApiUrls;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Helper methods for http action.
 * 
 */
public final class HttpUtils {

	private static final Logger LOG = new Logger("HttpUtils");
	
	/**
	 * Stays null until the first addCommonHeaders(Context, ...) call builds it; that object is
	 * then reused for every later request, so setting it back to null is the only way to make the
	 * headers read GlobalState again.
	 */
	public static HeaderData headerData = null;
	/**
	 * Read once when the class loads; httpGet compares it with the running package name before
	 * sending anything.
	 */
	private static String blossomName = BlossomTextUtil.getBlossomName();
	/**
	 * HTTP get operation by service url.
	 * 
	 * @param url the url
	 * @return <code>ServiceResponse</code>
	 * @throws CodedException if error occurred
	 */
	public static ServiceResponse httpGet(Context context, String url) {
		// Passes tryedTime 0, so a 401 from this overload always ends as code 6.
		return httpGet(context,url,0);
	}
	
	/**
	 * The order is: validate the URL, build the request and headers, check the package name,
	 * configure HttpManager, execute, then read the body. tryedTime only affects the 401 code: 0
	 * gives 6, and any other value gives 7.
	 */
	public static ServiceResponse httpGet(Context context,String url, int tryedTime) {
	    // Declared outside the try so the finally block below can close it.
	    BufferedReader reader = null;
		// check url
		if (TextUtils.isEmpty(url)) {
			// A null or empty URL fails before any request is built, with a CodedException that
			// carries only a message.
			LOG.logError("httpGetJson", "URL is null.");
			throw new CodedException("URL is null.");
		}

		// prepare HTTP request
		HttpGet getRequest = new HttpGet(url);
		getRequest.addHeader("Accept", "application/json");
		// Adds the client identity headers and, when a session is known, the Cookie header.
		addCommonHeaders(context,getRequest);

		ServiceResponse response = new ServiceResponse();

        // If the name from BlossomTextUtil differs from this app's package name, the process is
        // killed. The throw keeps the request from being sent if killProcess returns.
        if(!blossomName.equals(context.getPackageName())) {
            android.os.Process.killProcess(android.os.Process.myPid());
           throw new CodedException(4, "");
        }
		try {
		    // A URL that starts with LOGIN_URL makes HttpManager create its client before this GET
		    // runs; a prefix match also covers login URLs with a query string.
		    if(url.startsWith(ApiUrls.LOGIN_URL)){
                HttpManager.createClient();
            }

            // The timeout is set on HttpManager before every GET: 30000 ms when the URL contains
            // MEMBER_FRIEND_URL and 15000 ms otherwise. A value left by an earlier GET therefore
            // never carries over.
            if (url.contains(ApiUrls.MEMBER_FRIEND_URL)) {

                HttpManager.setTimeout(30000);
            } else {

                HttpManager.setTimeout(15000);
            }
			// execute HTTP request to the service url.
			HttpResponse httpResponse = HttpManager.executeGet(getRequest);
			// Headers and status are stored before the status check, but when a non-200 status
			// throws, this response object is discarded.
			response.setHeaders(httpResponse.getAllHeaders());
			response.setStatus(httpResponse.getStatusLine().getStatusCode());

			// check status if http status is not 200, throw an exception.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// Example: a first attempt with tryedTime 0 that gets 401 throws code 6; a caller
				// that retries with tryedTime 1 and gets 401 again receives code 7.
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
					String notlogin = "Not login("+httpResponse.getStatusLine().getReasonPhrase()+")";
					LOG.warn("httpGetJson",notlogin+url);
					int errorCode = 0;
					if (tryedTime == 0) {
					    errorCode = 6;
                    }else {
                        errorCode = 7;
                    }
					throw new CodedException(errorCode,notlogin);
				}
				// Any other non-200 status, for example 500, gives code 3 with the message "http
				// is not OK, status=500".
				String errorStatus = "http is not OK, status="+httpResponse.getStatusLine().getStatusCode();
				LOG.warn("httpGetJson",errorStatus);
				throw new CodedException(3,errorStatus);
			}

			// get the service return value.
			HttpEntity entity = httpResponse.getEntity();

			// convert returned value to string.
			if (entity != null) {
				// readLine drops line terminators, so a multi-line body is joined with no
				// newlines: "{\"a\":1,\n\"b\":2}" becomes "{\"a\":1,\"b\":2}".
				String line = null;
				StringBuffer sb = new StringBuffer();
				try{

	                reader = new BufferedReader(new InputStreamReader(
                            entity.getContent(), "UTF-8"), 8192);
	                while ((line = reader.readLine()) != null) {
	                    sb.append(line);
	                }

                    // The GET body stays a raw string; the put and post methods parse it into a
                    // class instead.
                    response.setBody(sb.toString());

                } catch (IOException e) {
                    LOG.error("httpGetJson", e);
                    // A failure while reading the body is code 5, which separates it from a
                    // transport failure (code 4).
                    throw new CodedException(5,e.getMessage());
                }finally{
                    // Closing the reader also closes the entity stream. A close failure is only
                    // logged, so it cannot replace the result or an exception already being
                    // thrown.
                    if( reader != null ){
                        try {
                            reader.close();
                        } catch (IOException e) {
                            LOG.warn("httpGetJson",e.getMessage());
                        }
                    }
                }
			}

		} catch (ClientProtocolException cpe) {
			// ClientProtocolException is a subclass of IOException, so it must be caught first to
			// keep its own code 3.
			LOG.error("httpGetJson", cpe);
			throw new CodedException(3,cpe.getMessage());
		} catch (IOException ioe) {
			LOG.error("httpGetJson", ioe);
			throw new CodedException(4, ioe.getMessage());
		} catch(CodedException exception){
		    // Rethrown unchanged so that codes 3, 5, 6 and 7 thrown inside the try are not
		    // rewrapped as code 4 by the generic catch below. CodedException is unchecked, so
		    // catch (Exception) would otherwise catch it.
		    throw exception;
        }catch (Exception e) {
			LOG.error("httpGetJson", e);
			// Anything else, such as a runtime exception from HttpManager, becomes code 4.
			throw new CodedException(4, e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * HTTP put operation by service url.
	 * The request content will be created from <code>requestJsonBody</code> 
	 * 
	 * @param url the url
	 * @param responseBodyClass the class of response object
	 * @param requestJsonBody the request object
	 * @return <code>ServiceResponse</code>
	 */
	public static ServiceResponse httpPut(Context context,String url, Class<?> responseBodyClass, String requestJsonBody) {
		// check url
		if (TextUtils.isEmpty(url)) {
			// Same empty-URL rule as httpGet.
			LOG.logError("httpPut", "URL is null.");
			throw new CodedException("URL is null.");
		}
		
		// prepare PUT request  
		HttpPut putRequest = new HttpPut(url);
		putRequest.addHeader("Accept", "application/json");
		// The body sent below, when present, is JSON.
		putRequest.addHeader("Content-Type", "application/json");
		addCommonHeaders(context,putRequest);

		// The timeout is 30000 ms for URLs containing ADDRESSBOOK_UPLOAD_URL and 15000 ms for all
		// others. It is set before every PUT.
		if(url.contains(ApiUrls.ADDRESSBOOK_UPLOAD_URL)){
		    HttpManager.setTimeout(30000);
		}else{
		    HttpManager.setTimeout(15000);
		}

		// if requestJsonBody is not null, set the content of request. (UTF-8)
		if (requestJsonBody != null) {
			// A null requestJsonBody sends the PUT with no entity. httpPutParams relies on this,
			// because its parameters are already in the URL.
			StringEntity se;
			try {
				se = new StringEntity(requestJsonBody,"UTF-8");
			} catch (UnsupportedCharsetException e) {
				LOG.error("httpPut", e);
				// An encoding failure here is code 5 and happens before anything is sent.
				throw new CodedException(5,e.getMessage());
			}
			putRequest.setEntity(se);
		}
		
		ServiceResponse response = new ServiceResponse();
		
		try {
			HttpResponse httpResponse;
			// executeRequest is used for PUT; GET and POST have their own HttpManager entry
			// points.
			httpResponse = HttpManager.executeRequest(putRequest);
			
			response.setHeaders(httpResponse.getAllHeaders());
			response.setStatus(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
					String notlogin = "Not login("+httpResponse.getStatusLine().getReasonPhrase()+")";
					LOG.warn("HttpPut",notlogin+url);
					// A 401 on PUT is always code 6, because this method has no retry counter.
					throw new CodedException(6,notlogin);
				}
				String errorStatus = "http is not OK, status="+httpResponse.getStatusLine().getStatusCode();
				LOG.warn("httpPut",errorStatus);
				throw new CodedException(3,errorStatus);
			}

			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
			    BufferedReader reader = null;
			    String line = null;
			    StringBuffer sb = new StringBuffer();
			    try{
			        reader = new BufferedReader(new InputStreamReader(
			                entity.getContent(), "UTF-8"), 8192);
			        while ((line = reader.readLine()) != null) {
			            sb.append(line);
			        }
			        // The joined body is parsed into responseBodyClass. Any non-CodedException
			        // thrown by the parse ends in the generic catch as code 4.
			        response.setBody(JsonUtil.fromJson(responseBodyClass, sb.toString()));

			    } catch (IOException e) {
			        LOG.error("httpPut", e);
			        // A body read failure in httpPut is code 4, not 5 as in the GET and POST
			        // methods.
			        throw new CodedException(4,e.getMessage());
			    }finally{
			        if( reader != null ){
			            try {
			                reader.close();
			            } catch (IOException e) {
			                LOG.warn("httpPut",e.getMessage());
			            }
			        }
			    }
			}

		
		} catch (ClientProtocolException cpe) {
			LOG.error("httpPut", cpe);
			throw new CodedException(3,cpe.getMessage());
		} catch (IOException ioe) {
			LOG.error("httpPut", ioe);
			throw new CodedException(4,ioe.getMessage());
		}  catch(CodedException exception){
		    throw exception;
        }
		catch (Exception e) {
			LOG.error("httpPut", e);
			throw new CodedException(4,e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * HTTP post operation by service url.
	 * The request content will be created from <code>parameters</code> 
	 * 
	 * @param url the url
	 * @param responseBodyClass the class of response object
	 * @param parameters the parameters
	 * @return <code>ServiceResponse</code>
	 */
	public static ServiceResponse httpPost(Context context,String url, List<NameValuePair> parameters, Class<?> responseBodyClass) {
		// check url
		if (TextUtils.isEmpty(url)) {
			// Same empty-URL rule as httpGet.
			LOG.logError("httpPost", "URL is null.");
			throw new CodedException("URL is null.");
		}
		// prepare POST request  
		HttpPost postRequest = new HttpPost(url);
		postRequest.addHeader("Accept", "application/json");
		// The body is a form; the parameters are encoded into it at the setEntity call below.
		postRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
		addCommonHeaders(context,postRequest);
		
		ServiceResponse response = new ServiceResponse();
		
		try {
			HttpResponse httpResponse;

			// HttpManager creates its client only when the URL equals LOGIN_HTTPS_URL exactly,
			// whereas httpGet matches LOGIN_URL by prefix. No timeout is set in this method.
			if(url.equals(ApiUrls.LOGIN_HTTPS_URL)){
                HttpManager.createClient();
            }
			// The parameters are form-encoded in UTF-8, so [("a","x y"),("b","1")] is sent as
			// "a=x+y&b=1".
			postRequest.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			httpResponse = HttpManager.executePost(postRequest);

			response.setHeaders(httpResponse.getAllHeaders());
			response.setStatus(httpResponse.getStatusLine().getStatusCode());

			// check status if http status is not 200, throw an exception.   
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
					String notlogin = "Not login("+httpResponse.getStatusLine().getReasonPhrase()+")";
					LOG.warn("HttpPost",notlogin+url);
					// 401 gives code 6 and any other non-200 status gives code 3, as in httpPut.
					throw new CodedException(6,notlogin);
				}
				String errorStatus = "http is not OK, status="+httpResponse.getStatusLine().getStatusCode();
				LOG.warn("httpPost",errorStatus);
				throw new CodedException(3,errorStatus);
			}

			//get the service return value.
			HttpEntity entity = httpResponse.getEntity();
			// convert returned value to string. 
			if (entity != null) {		        
		        BufferedReader reader = null;
		        String line = null;
		        StringBuffer sb = new StringBuffer();
		        try{
		        	reader = new BufferedReader( new InputStreamReader(entity.getContent(),"UTF-8"), 8192 );
		            while ((line = reader.readLine()) != null){
		            	sb.append(line);
		            }
		            // Parsed into responseBodyClass; a read failure below is code 5.
		            response.setBody(JsonUtil.fromJson(responseBodyClass, sb.toString()));
		        } catch (IOException e) {
		        	LOG.error("httpPost", e);
		        	throw new CodedException(5,e.getMessage());
				}finally{
		            if( reader != null ){
		                try {
							reader.close();
						} catch (IOException e) {
							LOG.warn("httPost",e.getMessage());
						}
		            }
		        }
			}

		} catch (ClientProtocolException cpe) {
			LOG.error("httpPost", cpe);
			// Same ordering as httpGet: the subclass is caught before IOException.
			throw new CodedException(3,cpe.getMessage());
		} catch (IOException ioe) {
			LOG.error("httpPost", ioe);
			throw new CodedException(4,ioe.getMessage());
		} catch(CodedException exception){
		    // Keeps the status codes thrown inside the try instead of turning them into 4.
		    throw exception;
        } catch (Exception e) {
			LOG.error("httpPost", e);
			throw new CodedException(4,e.getMessage());
		}
		
		return response;
	}
	
	/**
	 * Post request by url. The content is url-encoded.
	 * 
	 * @param url the url
	 * @param uriParamters the content
	 * @return <code>ServiceResponse</code> with the response string as body
	 */
	public static ServiceResponse postUrlEncoded(String url,Map<String, String> uriParamters){
		if (TextUtils.isEmpty(url)) {
			// Same empty-URL rule; this method needs no Context and adds no client headers or
			// cookie.
			LOG.logError("httpPostJasonStr", "URL is null.");
			throw new CodedException("URL is null.");
		}
		// Declared outside the try so the finally block can reach them.
		HttpURLConnection  connection = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
	    ServiceResponse response = new ServiceResponse();
	    // Start time for the duration logged after a successful call.
	    long  b = System.currentTimeMillis();
		try{
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			connection.setRequestMethod("POST");
			// Asks the server for gzip; the reply is decompressed only if its Content-Encoding
			// says gzip.
			connection.setRequestProperty("Accept-Encoding", "gzip");		

			// Both timeouts are fixed at 15000 ms and do not use HttpManager.
			connection.setConnectTimeout(15000);
	        connection.setReadTimeout(15000);
			connection.setDoOutput(true);

			// buildUrl("", params) returns "?a=1&b=x+y" for {a=1, b="x y"}, and substring(1) drops
			// the "?" to leave the form body "a=1&b=x+y". An empty map gives "", and substring(1)
			// then throws, which ends as code 4.
			String content = buildUrl("",uriParamters);
			content = content.substring(1);
			int resultCode = HttpURLConnection.HTTP_OK;
			// The encoded content is ASCII, so the platform default charset of getBytes does not
			// change it.
			byte[] bytes = content.getBytes();
		    connection.getOutputStream().write(bytes);
			// getResponseCode completes the written body, sends the request and waits for the
			// status line.
			resultCode = connection.getResponseCode();
		      
			// check status if http status is not 200, throw an exception.   
			if (resultCode != HttpStatus.SC_OK) {
				if(resultCode == HttpStatus.SC_UNAUTHORIZED){
					LOG.warn("httpGetJson","Not login"+u);
					// A 401 is code 6 with a fixed message. Other statuses are code 3 with the
					// status number followed directly by the URL.
					throw new CodedException(6,"Not login");
				}
				String errorStatus = resultCode+url;
				LOG.logError("httpGetJson",errorStatus);
				throw new CodedException(3,errorStatus);
			}
			String responseContentEncoding = connection.getContentEncoding();
			// Any Content-Encoding containing "gzip" is decompressed; everything else is read as
			// is.
			if(responseContentEncoding != null&&responseContentEncoding.contains("gzip")){
				in = new  GZIPInputStream(connection.getInputStream());
			}else{
				in = new BufferedInputStream(connection.getInputStream());
			}
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			// Copies the reply in 8192-byte chunks until end of stream.
			while ((count = in.read(buffer)) != -1)	{			   
				out.write(buffer, 0, count);
			};
			// toString decodes the bytes with the platform default charset; the body is not
			// parsed.
			response.setBody(out.toString());
		} catch (ClientProtocolException cpe) {
			LOG.error("HttpURLConnection", cpe);
			throw new CodedException(3,cpe.getMessage());
		} catch(CodedException exception){
		    // Keeps codes 3 and 6 from the status check; all other exceptions become code 4.
		    throw exception;
		} catch (Exception e) {
			LOG.error("HttpURLConnection", e);
			throw new CodedException(4,e.getMessage());
		}finally{
			try{
				// All three are closed in one try, and any failure is only printed.
				connection.disconnect();
				out.close();
				in.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// The elapsed time is logged only when no exception was thrown.
		long  e = System.currentTimeMillis();
		LOG.debug("httpGetJasonStr", "time="+(e-b)+"ms");
		return response;
	}
	/**
	 * HTTP post operation by service url.
	 * The request content is the given JSON body.
	 *
	 * @param url the url
	 * @param responseBodyClass the class of response object
	 * @param jsonBody the JSON request body
	 * @return <code>ServiceResponse</code>
	 */

	public static ServiceResponse httpPostJson(Context context,String url, Class<?> responseBodyClass, String  jsonBody) {
		// check url
		if (TextUtils.isEmpty(url)) {
			// Same empty-URL rule; jsonBody is always attached, unlike httpPut where it may be
			// null.
			LOG.logError("httpPost", "URL is null.");
			throw new CodedException("URL is null.");
		}
		// prepare POST request
		HttpPost postRequest = new HttpPost(url);
		postRequest.addHeader("Accept", "application/json");
		// The request body is the given JSON string, not form fields.
		postRequest.addHeader("Content-Type", "application/json");
		addCommonHeaders(context,postRequest);

		StringEntity se;
		try {
			se = new StringEntity(jsonBody,"UTF-8");
		} catch (UnsupportedCharsetException e) {
			LOG.error("httpPost", e);
			// An encoding failure is code 5 and happens before anything is sent.
			throw new CodedException(5,e.getMessage());
		}
		postRequest.setEntity(se);

		ServiceResponse response = new ServiceResponse();

		try {
			HttpResponse httpResponse;
			// No timeout or client creation happens here; the request goes straight to
			// executePost.
			httpResponse = HttpManager.executePost(postRequest);

			response.setHeaders(httpResponse.getAllHeaders());
			response.setStatus(httpResponse.getStatusLine().getStatusCode());

			// check status if http status is not 200, throw an exception.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
					String notlogin = "Not login("+httpResponse.getStatusLine().getReasonPhrase()+")";
					LOG.warn("HttpPost",notlogin+url);
					// 401 gives code 6 and other non-200 statuses give code 3.
					throw new CodedException(6,notlogin);
				}
				String errorStatus = "http is not OK, status="+httpResponse.getStatusLine().getStatusCode();
				LOG.warn("httpPost",errorStatus);
				throw new CodedException(3,errorStatus);
			}

			//get the service return value.
			HttpEntity entity = httpResponse.getEntity();
			// convert returned value to string.
			if (entity != null) {
				BufferedReader reader = null;
				String line = null;
				StringBuffer sb = new StringBuffer();
				try{
					reader = new BufferedReader( new InputStreamReader(entity.getContent(),"UTF-8"), 8192 );
					while ((line = reader.readLine()) != null){
						sb.append(line);
					}
					// Parsed into responseBodyClass; a read failure is code 5 and other exceptions
					// are code 4.
					response.setBody(JsonUtil.fromJson(responseBodyClass, sb.toString()));
				} catch (IOException e) {
					LOG.error("httpPost", e);
					throw new CodedException(5,e.getMessage());
				}finally{
					if( reader != null ){
						try {
							reader.close();
						} catch (IOException e) {
							LOG.warn("httpPost",e.getMessage());
						}
					}
				}
			}

		} catch (ClientProtocolException cpe) {
			LOG.error("httpPost", cpe);
			throw new CodedException(3,cpe.getMessage());
		} catch (IOException ioe) {
			LOG.error("httpPost", ioe);
			throw new CodedException(4,ioe.getMessage());
		} catch(CodedException exception){
			// Rethrown so the status codes above survive the generic catch.
			throw exception;
		} catch (Exception e) {
			LOG.error("httpPost", e);
			throw new CodedException(4,e.getMessage());
		}

		return response;
	}

	/**
	 * PUT with a form-encoded body and the same error mapping as httpPost: 401 gives 6, other
	 * statuses 3, a body read failure 5 and anything else 4. It creates no client and sets no
	 * timeout.
	 */
	public static ServiceResponse httpPutForm(Context context,String url, List<NameValuePair> parameters, Class<?> responseBodyClass) {
		// check url
		if (TextUtils.isEmpty(url)) {
			LOG.logError("httpPost", "URL is null.");
			throw new CodedException("URL is null.");
		}
		// prepare PUT request
		HttpPut putRequest = new HttpPut(url);
		putRequest.addHeader("Accept", "application/json");
		putRequest.addHeader("Content-Type", "application/x-www-form-urlencoded");
		addCommonHeaders(context,putRequest);
		ServiceResponse response = new ServiceResponse();
		try {
			// Encoded inside the try, so an encoding failure is caught and becomes code 4.
			putRequest.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			// Sent through executeRequest, as httpPut is.
			HttpResponse httpResponse = HttpManager.executeRequest(putRequest);

			response.setHeaders(httpResponse.getAllHeaders());
			response.setStatus(httpResponse.getStatusLine().getStatusCode());

			// check status if http status is not 200, throw an exception.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
					String notlogin = "Not login("+httpResponse.getStatusLine().getReasonPhrase()+")";
					LOG.warn("HttpPost",notlogin+url);
					throw new CodedException(6,notlogin);
				}
				String errorStatus = "http is not OK, status="+httpResponse.getStatusLine().getStatusCode();
				LOG.warn("httpPost",errorStatus);
				throw new CodedException(3,errorStatus);
			}

			//get the service return value.
			HttpEntity entity = httpResponse.getEntity();
			// convert returned value to string.
			if (entity != null) {
				BufferedReader reader = null;
				String line = null;
				StringBuffer sb = new StringBuffer();
				try{
					reader = new BufferedReader( new InputStreamReader(entity.getContent(),"UTF-8"), 8192 );
					while ((line = reader.readLine()) != null){
						sb.append(line);
					}
					// The joined body is parsed into responseBodyClass.
					response.setBody(JsonUtil.fromJson(responseBodyClass, sb.toString()));
				} catch (IOException e) {
					LOG.error("httpPost", e);
					throw new CodedException(5,e.getMessage());
				}finally{
					if( reader != null ){
						try {
							reader.close();
						} catch (IOException e) {
							LOG.warn("httPost",e.getMessage());
						}
					}
				}
			}

		} catch (ClientProtocolException cpe) {
			LOG.error("httpPost", cpe);
			throw new CodedException(3,cpe.getMessage());
		} catch (IOException ioe) {
			LOG.error("httpPost", ioe);
			throw new CodedException(4,ioe.getMessage());
		} catch(CodedException exception){
			// Keeps codes 3 and 6 from the status check unchanged.
			throw exception;
		} catch (Exception e) {
			LOG.error("httpPost", e);
			throw new CodedException(4,e.getMessage());
		}

		return response;
	}

	/**
	 * HTTP put operation by relative service url.
	 * The request content will be put in the url as parameter
	 * 
	 * @param relativeUrl the relative url
	 * @param parameters the parameters
	 * @param responseBodyClass the class of response object
	 * @return <code>ServiceResponse</code>
	 */
	public static ServiceResponse httpPutParams(Context context,String relativeUrl, Map<String, String> parameters, Class<?> responseBodyClass) {
		// The parameters go into the query string: "a/b/" with {k="v 1"} becomes "a/b?k=v+1".
		// httpPut is then called with a null body, so all its timeout and error rules apply.
		String uri = buildUrl(relativeUrl, parameters);
		return httpPut(context,uri, responseBodyClass, null);
	}
	/**
     * Creates and uploads a multipart Http request
     * 
     * @param urlServer the url
     * @param responseBodyClass the class of response object
     * @param uriParameters the url parameters
     * @param fileUpload the file to upload
     * @throws CodedException
     */
    public static ServiceResponse uploadFile(final String urlServer, Class<?> responseBodyClass, final Map<String, String> uriParameters, final File fileUpload) throws CodedException {
    	// Check URL
        if (TextUtils.isEmpty(urlServer)) {
            // Same empty-URL rule; this check runs before buildUrl touches the URL.
            LOG.logError("httpPostFile", "URL is null.");
            throw new CodedException("URL is null.");
        }        
        // Any uriParameters become the query string of the upload URL.
        String realUrl = HttpUtils.buildUrl(urlServer, uriParameters);
        final String linefeed = "\r\n";
        // A fresh random UUID boundary per request makes it unlikely that the boundary appears
        // inside the file bytes.
        final String boundary =  UUID.randomUUID().toString();
        final String prefix   = "--";
        // Collects the reply lines with no separators.
        String serviceResponse = "";        
        ServiceResponse responseUpload = new ServiceResponse();
		
        try {
        	URL url = new URL(realUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// This overload only reads headerData, so an earlier request through the Context
			// overload must already have built it. No Cookie header is added here.
			addCommonHeaders(con);
			// Chunked streaming in 128 KB chunks sends the body without buffering the whole file
			// to compute Content-Length.
			con.setChunkedStreamingMode(128 * 1024); /* 128kb*/
			con.setReadTimeout(15000);
			con.setConnectTimeout(15000);
			con.setDoInput(true);
			con.setDoOutput(true);  
			con.setUseCaches(false);
			con.setRequestMethod("POST");				
			con.setRequestProperty("Accept", "application/json");
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
			
			//WRITE RAW DATA ENCODED
			
			if(fileUpload!=null){
				OutputStream os = con.getOutputStream();				   				
				DataOutputStream dataOS  = new DataOutputStream(os);				
				StringBuffer attachedFileTitle = new StringBuffer();				
			       		
				// Builds the part header: the "--" boundary line, the form field "filex" with the
				// file name, the content type, binary transfer encoding, and a blank line that
				// separates the headers from the file bytes.
				attachedFileTitle.append(prefix)
						 		 .append(boundary)
				         		 .append(linefeed)
				         		 .append("Content-Disposition: form-data; name=\"filex\"; filename=\"" + fileUpload.getName() + "\"" + linefeed)
				         		 .append("Content-Type: application/octet-stream; charset=" + "UTF-8" + linefeed)
				         		 .append("Content-Transfer-Encoding: binary"+ linefeed)
				         		 .append(linefeed);				    
				         		
				        // getBytes uses the platform default charset, which decides how a
				        // non-ASCII file name is encoded.
				        dataOS .write(attachedFileTitle.toString().getBytes());
				         		
				        //write the file
					     FileInputStream stream = new FileInputStream(fileUpload);
					     // The file size is used only in the debug log below.
					     final long total = fileUpload.length();
					     byte[] buffer = new byte[4096];
					     int len;   	 	
					     /** Log time **/
					     final long start = System.currentTimeMillis();				     
					     try {
					     // Copies the file in 4096-byte reads and flushes after each write, so
					     // chunks go out as they are read.
					     while ((len = stream.read(buffer)) != -1){	        	        	
							dataOS .write(buffer,0,len);
							dataOS .flush();
					     }; 
					     } finally {
					     // The file stream is closed even if a write to the connection fails.
					     if(stream!=null){stream.close();}
					     }
					     // This CRLF ends the file data, and the closing delimiter must follow it.
					     dataOS .write(linefeed.getBytes());

					     /** CLOSE ATTACHED_FILE **/
				        StringBuffer attachedFileEnd = new StringBuffer();
				        // The closing delimiter is the boundary between "--" marks, for example
				        // "--<uuid>--\r\n". It tells the server no more parts follow.
				        attachedFileEnd.append(prefix+boundary+prefix)
				         		 .append(linefeed);
				        		
				        dataOS.write((attachedFileEnd.toString()).getBytes());
				        dataOS.flush();
				        final long end = System.currentTimeMillis();					        
				        final long delta = end-start;					       
					     LOG.debug("total="+total,"delta="+delta+"ms");

		        //HTTP
		        // The body is read only after a 200 status and is parsed into responseBodyClass.
		        if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
		        BufferedReader readHttpWriter = new BufferedReader(new InputStreamReader(con.getInputStream()));
		        String line = "";
		        while((line = readHttpWriter.readLine()) != null){
		        	serviceResponse += line;
		        }
		        readHttpWriter.close();
					responseUpload.setBody(JsonUtil.fromJson(responseBodyClass, serviceResponse));				
		        }else if (con.getResponseCode() == HttpStatus.SC_UNAUTHORIZED) {
					String notlogin = "Not login("+con.getResponseMessage()+")";
					LOG.warn("upVideo",notlogin+urlServer);
					// 401 gives code 6 and any other non-200 status gives code 3; both pass the
					// catch below unchanged.
					throw new CodedException(6,notlogin);
				} else {
					String errorStatus = "http is not OK, status="+con.getResponseCode();
					LOG.warn("upVideo",errorStatus);
					throw new CodedException(3,errorStatus);
				}
			}	        
	       return responseUpload;
        }catch(CodedException exception){
        	throw exception;
        }catch(Exception error){
        	LOG.logError("Exception", error.toString());
        	// Any other failure becomes code 4 carrying the exception's toString. The connection
        	// is not disconnected on any path here.
        	throw new CodedException(4, error.toString());
        }        
       
    }
	
	/**
     * Creates and uploads a multipart Http request, reporting the progress to the handler.
     * 
     * @param urlServer the url
     * @param uriParameters the url parameters
     * @param fileUpload the file to upload
     * @param handler the handler receiving the upload progress
     * @throws CodedException
     */
    public static String uploadVideo(final String urlServer, final Map<String, String> uriParameters, final File fileUpload, final Handler handler) throws CodedException {
    	// Check URL
        if (TextUtils.isEmpty(urlServer)) {
            // Same empty-URL rule as uploadFile.
            LOG.logError("httpPostFile", "URL is null.");
            throw new CodedException("URL is null.");
        }
        
        String realUrl = HttpUtils.buildUrl(urlServer, uriParameters);
        final String linefeed = "\r\n";
        final String boundary =  UUID.randomUUID().toString();
        final String prefix   = "--";
        String serviceResponse = "";        
		
        // Declared outside the try so the finally block disconnects it on every path.
        HttpURLConnection con = null;
        try {
        	URL url = new URL(realUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setChunkedStreamingMode(128 * 1024); /* 128kb*/
			con.setReadTimeout(15000);
			con.setConnectTimeout(15000);
			con.setDoInput(true);
			con.setDoOutput(true);  
			con.setUseCaches(false);
			con.setRequestMethod("POST");				
			// No client headers or cookie are added to this upload.
			con.setRequestProperty("Charset", "utf-8");
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
			
			//WRITE RAW DATA ENCODED
			
			if(fileUpload!=null){
			     // Every progress message carries this path, so the handler can tell which file it
			     // belongs to.
			     String path = fileUpload.getAbsolutePath();
			     

			     OutputStream os = con.getOutputStream();				   				
			     DataOutputStream dataOS  = new DataOutputStream(os);				
			     StringBuffer attachedFileTitle = new StringBuffer();				
			       		
			     // The part uses the form field "img" and has no Content-Transfer-Encoding line,
			     // unlike uploadFile.
			     attachedFileTitle.append(prefix)
						 		 .append(boundary)
				         		 .append(linefeed)
				         		 .append("Content-Disposition: form-data; name=\"img\"; filename=\"" + fileUpload.getName() + "\"" + linefeed)
				         		 .append("Content-Type: application/octet-stream; charset=" + "utf-8" + linefeed)
				         		 .append(linefeed);				    
			     
			     dataOS .write(attachedFileTitle.toString().getBytes());
			         		
			     //write the file
				 InputStream stream = new FileInputStream(fileUpload);
				 // The file size is the divisor for the percentage below.
				 final long total =  fileUpload.length();
				 byte[] buffer = new byte[4096];
				 int len;   	 	
				 // Log time 
				 final long start = System.currentTimeMillis();
				 // sum counts the bytes written so far. pretime is the time of the last report;
				 // starting it at 0 lets the first chunk that reaches 1% report at once.
				 long sum = 0;
				 long pretime = 0;
				 int  persent = 0;
				 
				 	Message  msg; 
				 try {
				 while ((len = stream.read(buffer)) != -1){	        	        	
					dataOS .write(buffer,0,len);
					
					sum += len;
					// Computed in long arithmetic so large files do not overflow. For example,
					// 2,500,000 of 10,000,000 bytes gives 25, and 99,999 of 10,000,000 truncates
					// to 0.
					persent = (int)(100L * sum / total);
					dataOS .flush();
					long now = System.currentTimeMillis();
					// report the progress at most once per second
					if((now - pretime) >=  1000 && persent > 0){
						msg = Message.obtain();
						// Progress messages and the final completion message both use what = 108,
						// so a handler tells them apart by the percent in VideoUploadProgress.
						msg.what = 108;
						VideoUploadProgress progress = new VideoUploadProgress(persent, path, null);
						msg.obj = progress;
						
						// handler must not be null whenever a file is given.
						handler.sendMessage(msg);
						
						pretime = now;
					}
			     }; 
			     } finally {
			     if(stream!=null){stream.close();}
			     }
			     dataOS .write(linefeed.getBytes());

			     // CLOSE ATTACHED_FILE 
			     StringBuffer attachedFileEnd = new StringBuffer();
			     attachedFileEnd.append(prefix+boundary+prefix)
				         		 .append(linefeed);
				        		
			     dataOS.write((attachedFileEnd.toString()).getBytes());
			     dataOS.flush();

			     // report completion
			     VideoUploadProgress doneProgress = new VideoUploadProgress(100, path, null);
			     msg = Message.obtain();
			     msg.what = 108;
			     msg.obj = doneProgress;
			     handler.sendMessage(msg);
				        final long end = System.currentTimeMillis();					        
				        final long delta = end-start;					       
					     LOG.debug("total="+total,"delta="+delta+"ms");

		        //HTTP
		        // Convert Raw Response
		        
		        if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
		        BufferedReader readHttpWriter = new BufferedReader(new InputStreamReader(con.getInputStream()));
		        String line = "";
		        while((line = readHttpWriter.readLine()) != null){
		        	serviceResponse += line;
		        }
		        readHttpWriter.close();
		        	// The first and last characters of the reply are dropped and the rest is split
		        	// on commas. For the body [1,"x","v123"], this gives "1", "\"x\"" and
		        	// "\"v123\"". A first element equal to "1" returns the third element without
		        	// quotes, here v123.
		        	String jsonResponse = serviceResponse.substring(1, serviceResponse.length() - 1);	        	
		        	String[] serverResponse = jsonResponse.split(",");
		        	if("1".equals(serverResponse[0])){				
		        		return serverResponse[2].replace("\"","").trim();
		        	}
		        } else if (con.getResponseCode() == HttpStatus.SC_UNAUTHORIZED) {
					String notlogin = "Not login("+con.getResponseMessage()+")";
					LOG.warn("upVideo",notlogin+url);
					// 401 gives code 6 and other statuses give code 3. Neither is caught below, so
					// both propagate unchanged.
					throw new CodedException(6,notlogin);
				} else {
					String errorStatus = "http is not OK, status="+con.getResponseCode();
					LOG.warn("upVideo",errorStatus);
					throw new CodedException(3,errorStatus);
				}
			}	        
        }catch(MalformedURLException error){
        	// Only MalformedURLException and IOException are converted, to code 4; other runtime
        	// exceptions pass through as they are.
        	LOG.logError("MalformedURLException", error.toString());
        	throw new CodedException(4, error.toString());
        }catch(IOException error2){
        	LOG.logError("IOException", error2.toString());
        	throw new CodedException(4, error2.toString());
        }finally{
        	if(con != null){con.disconnect();}
        }
        
        // Reached when no file was given, or when the status was 200 but the reply's first element
        // was not "1".
        return "";
    }	
	
	/**
	 * Converts the object (must have the getter) into the list of 
	 * <code>NameValuePair</code> which is used for http parameter.
	 * 
	 * @param object the object
	 * @return the list of <code>NameValuePair</code>
	 */
	public static List<NameValuePair> toNameValuePairs(Object object) {
		// A null object yields an empty list.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		if (object != null) {
			try {
				// JsonUtil supplies the name-to-Field map; each field's value is then read from
				// the object by reflection.
				Map<String, Field> fields = JsonUtil.getFields(object.getClass());
				
				for (String key : fields.keySet()) {
					Field field = fields.get(key);
					Object value = field.get(object);
					// Null field values are skipped, and other values are turned into strings with
					// String.valueOf, so an Integer 5 becomes "5".
					if (value != null) {
						pairs.add(new BasicNameValuePair(key, String.valueOf(value)));
					}
				}
				
			} catch (Exception e) {
				// Any exception stops the loop; it is logged and the pairs collected so far are
				// returned.
				LOG.logError("getNameValuePair", e.toString());
			}
			
		}
		return pairs;
	}
	
	/**
	 * Converts the map to the list of <code>NameValuePair</code> which 
	 * is used for http parameter.
	 * 
	 * @param maps the map
	 * @return the list of <code>NameValuePair</code>
	 */
	public static List<NameValuePair> toNameValuePairs(Map<String, String> maps) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		
		// maps must not be null; null values are skipped, so {a="1", b=null} gives only a=1.
		// Values are encoded later, by the form entity.
		for (String key : maps.keySet()) {
			String value = maps.get(key);
			if (value != null) {
				pairs.add(new BasicNameValuePair(key, value));
			}
		}
		return pairs;
	}
	
	/**
	 * Add common headers.
	 */
	private synchronized static void addCommonHeaders(Context context,HttpRequestBase requestBase){
		// synchronized keeps concurrent first requests from building headerData twice. Client ID,
		// locale and version are read from GlobalState only at this first build, so later locale
		// changes are not sent.
		if(headerData ==null){
			headerData = new HeaderData();
			headerData.setClientId(GlobalState.getClientId(context));
			headerData.setClientIFVer("1.0");
			headerData.setClientLocale(GlobalState.getLocale(context));
			headerData.setClientOSType("2");
			headerData.setClientType("3");
			headerData.setClientVer(GlobalState.getVersionName(context));
			headerData.setClientSftType("1");
		}

		// addHeader appends, and this method runs once per request, so each header appears once.
		requestBase.addHeader("CLIENT_ID", headerData.getClientId());
		requestBase.addHeader("CLIENT_IF_VER", headerData.getClientIFVer());
		requestBase.addHeader("CLIENT_LOCALE", headerData.getClientLocale());
		requestBase.addHeader("CLIENT_OS_TYPE", headerData.getClientOSType());
		requestBase.addHeader("CLIENT_TYPE", headerData.getClientType());
		requestBase.addHeader("CLIENT_VER", headerData.getClientVer());
		requestBase.addHeader("CLIENT_SFT_TYPE", headerData.getClientSftType());

		// A cookie is added only when both the session ID and the cookie user are known. setHeader
		// replaces any Cookie header already present, with the form "JSESSIONID=<id>,
		// cookie_user=<user>".
		if (requestBase != null && ServiceResponse.getSessionID() != null
				&& ServiceResponse.getCookieUser() != null) {
			requestBase.setHeader(
					"Cookie", "JSESSIONID=" + ServiceResponse.getSessionID() + ", cookie_user="
							+ ServiceResponse.getCookieUser());
		}
	}
	/**
	 * Add common headers to a connection used for file upload.
	 */
	private synchronized static void addCommonHeaders(HttpURLConnection httpURLConnection){

		// Reads headerData without building it, so the Context overload must have run first. It
		// sets the same seven headers but no Cookie.
		httpURLConnection.setRequestProperty("CLIENT_ID", headerData.getClientId());
		httpURLConnection.setRequestProperty("CLIENT_IF_VER", headerData.getClientIFVer());
		httpURLConnection.setRequestProperty("CLIENT_LOCALE", headerData.getClientLocale());
		httpURLConnection.setRequestProperty("CLIENT_OS_TYPE", headerData.getClientOSType());
		httpURLConnection.setRequestProperty("CLIENT_TYPE", headerData.getClientType());
		httpURLConnection.setRequestProperty("CLIENT_VER", headerData.getClientVer());
		httpURLConnection.setRequestProperty("CLIENT_SFT_TYPE", headerData.getClientSftType());
		
	}

	
	/**
	 * Build the url by relative url and the parameters.
	 * 
	 * @param url the relative url
	 * @param parameters the parameters
	 * @return the full url
	 */
	public static String buildUrl(String url,Map<String, String> parameters) {
		
		// Exactly one trailing slash is removed before the query is added, so "a/b/" becomes "a/b"
		// even with no parameters.
		if (url.endsWith("/")) {
			url = url.substring(0,url.length() - 1);
		}
		
		// sb stays null until the first key, so an empty map returns the URL unchanged, without a
		// "?".
		StringBuffer sb = null;
		for (String key : parameters.keySet()) {
			if (sb == null) {
				sb = new StringBuffer();
				sb.append("?");
			} else {
				sb.append("&");
			}
			// Keys are appended as given. Values are UTF-8 URL-encoded, so a space becomes "+" and
			// "&" becomes "%26".
			sb.append(key);
			sb.append("=");
			try {

				// A null value makes encode throw; the exception is logged and the pair is left as
				// "key=", for example "?k=".
				sb.append(URLEncoder.encode(parameters.get(key),"UTF-8"));
			} catch (Exception e) {
				LOG.error("getURL",e);
			}
		}

		// Example: ("list/", {p="1"}) returns "list?p=1".
		return url + ( sb != null ? sb.toString() : "");
	}

	/**
	 * A slash is inserted only when url1 lacks one at the end, and url2 is not trimmed: ("a","b")
	 * and ("a/","b") both give "a/b", while ("a/","/b") gives "a//b".
	 */
	public static String joinUrl(String url1, String url2) {
		if (url1.endsWith("/")) {
			return url1 + url2;
		} else {
			return url1 + "/" + url2;
		}
	}

}
