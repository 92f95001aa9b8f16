package com.dornevio.customer.pec.http;

import android.content.Context;

import com.dornevio.customer.pec.http.data.HttpStatus;
import com.dornevio.customer.pec.http.data.NameValuePair;
import com.dornevio.customer.pec.http.exception.HttpClientException;
import com.dornevio.customer.pec.http.exception.HttpNetException;
import com.dornevio.customer.pec.http.exception.HttpServerException;
import com.dornevio.customer.pec.http.request.Request;
import com.dornevio.customer.pec.http.response.Response;
import com.dornevio.customer.pec.http.util.NetworkUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Http客户端 (单例), 多线程共用一个线程安全的Apache DefaultHttpClient.
 * execute 同步执行, 从不返回null也不抛出异常: 失败都放进 Response.getException().
 * 
 */
public class CustomHttpClient {

	private static final int TIMEOUT = 20 * 1000;
	private static final String CHARSET = "UTF-8";

	private static CustomHttpClient instance;

	private Context context;
	private DefaultHttpClient httpClient;

	private CustomHttpClient(Context context) {
		this.context = context;
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, CHARSET);
		ConnManagerParams.setTimeout(params, TIMEOUT);
		ConnManagerParams.setMaxTotalConnections(params, 30);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	public static synchronized CustomHttpClient getInstance(Context ctx) {
		if (instance == null) {
			instance = new CustomHttpClient(ctx.getApplicationContext());
		}
		return instance;
	}

	public Response execute(Request req) {
		Response res = new Response();
		if (req == null || req.getUrl() == null) {
			res.setException(new HttpClientException(HttpClientException.ClientException.UrlIsNull));
			return res;
		}
		if (!NetworkUtils.isAvailable(context)) {
			res.setException(new HttpNetException(HttpNetException.NetException.NetworkError));
			return res;
		}
		HttpUriRequest request = null;
		try {
			request = createRequest(req);
			HttpResponse response = httpClient.execute(request);
			StatusLine line = response.getStatusLine();
			HttpStatus status = new HttpStatus(line.getStatusCode(), line.getReasonPhrase());
			res.setHttpStatus(status);
			Header[] hs = response.getAllHeaders();
			NameValuePair[] headers = new NameValuePair[hs.length];
			for (int i = 0; i < hs.length; i++) {
				headers[i] = new NameValuePair(hs[i].getName(), hs[i].getValue());
			}
			res.setHeaders(headers);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				res.setString(EntityUtils.toString(entity, CHARSET));
			}
			int code = status.getCode();
			if (code < 200 || code >= 300) {
				res.setException(new HttpServerException(code >= 500
						? HttpServerException.ServerException.ServerInnerError
						: HttpServerException.ServerException.ServerRejectClient, status));
			}
		} catch (ClientProtocolException e) {
			abort(request);
			res.setException(new HttpClientException(e));
		} catch (IOException e) {
			// 超时, 找不到主机, 连接失败
			abort(request);
			res.setException(new HttpNetException(HttpNetException.NetException.UnReachable));
		} catch (Exception e) {
			abort(request);
			res.setException(new HttpClientException(e));
		}
		return res;
	}

	private static void abort(HttpUriRequest request) {
		if (request != null) {
			request.abort();
		}
	}

	private static HttpUriRequest createRequest(Request req) throws HttpClientException {
		String url = req.getUrl();
		switch (req.getMethod()) {
		case Get:
			return new HttpGet(url);
		case Post:
			// 参数放进请求体, 不留在URL里
			int query = url.indexOf('?');
			if (query < 0) {
				return new HttpPost(url);
			}
			HttpPost post = new HttpPost(url.substring(0, query));
			try {
				StringEntity body = new StringEntity(url.substring(query + 1), CHARSET);
				body.setContentType("application/x-www-form-urlencoded; charset=" + CHARSET);
				post.setEntity(body);
			} catch (UnsupportedEncodingException e) {
				throw new HttpClientException(e);
			}
			return post;
		default:
			throw new HttpClientException(new UnsupportedOperationException(req.getMethod().toString()));
		}
	}
}
