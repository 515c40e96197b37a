/*
 * Runs HTTP calls with the Apache HttpClient. getRequest turns a BaseParamsModel into a GET or
 * POST through HttpParse and adds cookie and Accept headers. sendRequest executes it on a fresh
 * client, httpStatusHandler rejects any status but 200, and HttpParse converts the response into
 * the requested type. The cookie handler is optional and every use checks it for null; when
 * present it supplies the Cookie header, and the request methods save cookies from accepted
 * responses. The async variants run the same synchronous path on a new thread and report through
 * callbacks on that thread, while uploads send each file as its own multipart POST.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.FileResultViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.HttpParse;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;

/**
 * http指令执行
 */
public class HttpHandleImpl implements HttpHandle {

	// 默认连接取值毫秒,需要修改时覆盖
	protected int connectionTimeout = 100000;
	/**
	 * Socket read timeout in milliseconds (10 s), set together with connectionTimeout on each new
	 * client in sendRequest.
	 */
	protected int soTimeout = 10000;
	private HttpParams httpParameters;
	private HttpParse parse;
	/**
	 * May be null, as the two-argument constructor passes it; then no cookies are sent or saved,
	 * and a 401 is never handled as a logout.
	 */
	private HttpCookieHandle cookieHandle;
	/**
	 * Used only to broadcast the login-validation intent on a 401.
	 */
	private Context context;

	public HttpHandleImpl(HttpParse parse, Context context, HttpCookieHandle cookieHandle) {
		this.parse = parse;
		this.cookieHandle = cookieHandle;
		this.context=context;
	}

	public HttpHandleImpl(HttpParse parse, Context context) {
		this(parse, context, null);
	}

	/**
	 * 执行http请求操作
	 *
	 * @param <InT>
	 * @param <OutT>
	 * @param inParams 请求参数
	 * @param outResult 实际返回结果对象类型
	 * @return OutT 请求结果
	 * @throws IOException
	 * @throws HttpException
	 */
	@Override
	public <InT extends BaseParamsModel, OutT> OutT request(InT inParams,
			Class<OutT> outResult) throws IOException, HttpException, LoginValidationException {
		HttpUriRequest request = getRequest(inParams, parse);
		HttpResponse response = sendRequest(request);
		httpStatusHandler(response);
		// Cookies are saved only after httpStatusHandler passes, so a non-200 response never
		// updates them; this overload also requires inParams.isCookie(), unlike the other two.
		if (inParams.isCookie() && cookieHandle != null) {
			cookieHandle.saveCookie(response, inParams.getBaseUrl());
		}
		return parse.parseObject(response, outResult);
	}

	/**
	 * 执行http请求操作
	 *
	 * @param <InT>
	 * @param <OutT>
	 * @param inParams 请求参数
	 * @param outResult 实际返回结果对象类型
	 * @return OutT 请求结果
	 * @throws IOException
	 * @throws HttpException
	 */
	@Override
	public <InT extends BaseParamsModel, OutT> OutT request(InT inParams,
			Type outResult) throws IOException, HttpException, LoginValidationException {
		HttpUriRequest request = getRequest(inParams, parse);
		HttpResponse response = sendRequest(request);
		httpStatusHandler(response);
		// Saves cookies whenever a handler exists, regardless of inParams.isCookie().
		if (cookieHandle != null)
			cookieHandle.saveCookie(response, inParams.getBaseUrl());
		return parse.parseObject(response, outResult);
	}

	/**
	 * 执行http请求操作
	 *
	 * @param <InT>
	 * @param inParams
	 *            请求参数
	 * @return OutT 请求结果
	 * @throws IOException
	 * @throws HttpException
	 */
	@Override
	public <InT extends BaseParamsModel> String request(InT inParams)
			throws IOException, HttpException, LoginValidationException {
		HttpUriRequest request = getRequest(inParams, parse);
		HttpResponse response = sendRequest(request);
		httpStatusHandler(response);
		if (cookieHandle != null)
			cookieHandle.saveCookie(response, inParams.getBaseUrl());
		// Returns the body as a string, with no type conversion.
		return parse.parseObject(response);
	}

	/**
	 * 异常状态处理
	 *
	 * @param response
	 *            http请求返回
	 * @throws HttpException
	 * @throws LoginValidationException
	 */
	private void httpStatusHandler(HttpResponse response)
			throws HttpException, LoginValidationException {
		int code = response.getStatusLine().getStatusCode();
		// Only exactly 200 passes; any other code, including other 2xx codes such as 204, becomes
		// an HttpException carrying the code and reason phrase.
		if (code != 200) {// 状态码不等于200时抛出HttpException异常
			// A 401 while the cookie handler reports a login logs the app out, broadcasts the
			// action string LoginValidationException and throws LoginValidationException; a 401
			// without a login falls through to HttpException(401, ...).
			if (code == 401) {// 已经登录了，但没有权限访问
				if (cookieHandle != null
						&& cookieHandle.isLogin())
				{
					TalvatorApplication.getInstance().logout();
					Log.e("logout","删除kookie");
					Intent mintent = new Intent();
					mintent.setAction("LoginValidationException");
					context.sendBroadcast(mintent);
					throw new LoginValidationException();
				}
			}
			throw new HttpException(code, response.getStatusLine()
					.getReasonPhrase());
		}
	}

	/**
	 * 执行http请求操作，异步
	 *
	 * @param <InT>
	 * @param <OutT>
	 * @param inParams
	 *            请求对象
	 * @param outResult
	 *            返回结果对象
	 * @param callBack
	 *            回调函数
	 * @return
	 */
	@Override
	public <InT extends BaseParamsModel, OutT> void requestAsync(
			final InT inParams, final Class<OutT> outResult,
			final RequstCallBack<OutT> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The callback runs on this worker thread, not on the thread that called
					// requestAsync.
					OutT data = request(inParams, outResult);
					callBack.success(data);
				} catch (IOException e) {
					callBack.exception(e);
				} catch (HttpException e) {
					callBack.exception(e);
				} catch (LoginValidationException e) {
					callBack.exception(e);
				}
			}
		}).start();
	}

	/**
	 * 执行http请求操作，异步
	 *
	 * @param <InT>
	 * @param <OutT>
	 * @param inParams
	 *            请求对象
	 * @param outResult
	 *            返回结果对象
	 * @param callBack
	 *            回调函数
	 * @return
	 */
	@Override
	public <InT extends BaseParamsModel, OutT> void requestAsync(
			final InT inParams, final Type outResult,
			final RequstCallBack<OutT> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The cast is not checked at run time, so a mismatch between outResult and
					// OutT only surfaces where the callback uses the value.
					OutT data = (OutT)request(inParams, outResult);
					callBack.success(data);
				} catch (IOException e) {
					e.printStackTrace();
					callBack.exception(e);
				} catch (HttpException e) {
					e.printStackTrace();
					callBack.exception(e);
				} catch (LoginValidationException e) {
					callBack.exception(e);
				}
			}
		}).start();
	}


	/**
	 * 上传文件
	 *
	 * @param inParams 请求对象
	 * @param files    文件路径与文件别名以空格分隔 例如 文件路径 文件别名 别名可为空
	 * @param outResult 返回对象
	 * @param callBack 回调函数
	 */
	@Override
	public <TIn extends BaseParamsModel, TOut> void uploadFileAsync(final TIn inParams, final List<String> files,
			final Type outResult, final HttpFileRequstCallBack<TOut> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					long uploadTotalSize = 0;
					long uploadSize = 0;
					int uploadFileCount = 0;
					// Counts every list entry, including any dropped later as a duplicate
					// nickname, so uploadFileCount may finish below it.
					int fileTotalCount = files.size();

					Map<String, File> fileMap = new HashMap<String, File>();
					for (String fileUrl : files) {//组装上传文件
						// Entries have the form "path alias". When the split gives anything but
						// two parts (no alias, or spaces inside the path), only the text before
						// the first space is used and the name is derived from it.
						String[] fileArr = fileUrl.split(" ");
						String filePath = fileArr[0];//文件路径
						String fileNickName;//文件别名

						if (fileArr.length == 2) {//文件别名不为空
							fileNickName = fileArr[1];
							// The alias keeps only its last path segment and drops everything from
							// the last dot: "dir/cover.png" becomes "cover", and "cover" stays
							// "cover".
							if (fileNickName.substring(fileNickName.lastIndexOf("/") + 1).contains(".")) {
								fileNickName = fileNickName.substring(
										fileNickName.lastIndexOf("/") + 1, fileNickName.lastIndexOf("."));
							} else {
								fileNickName = fileNickName.substring(fileNickName.lastIndexOf("/") + 1);
							}
						} else {//文件别名为空,截取文件名称
							// Same rule applied to the path: "/sdcard/DCIM/photo.jpg" gives
							// "photo".
							if (filePath.substring(filePath.lastIndexOf("/") + 1).contains(".")) {
								fileNickName = filePath.substring(filePath.lastIndexOf("/") + 1,
										filePath.lastIndexOf("."));
							} else {
								fileNickName = filePath.substring(filePath.lastIndexOf("/") + 1);
							}
						}

						// The nickname is both the map key and the multipart part name, so a later
						// file with the same nickname is skipped and not added to uploadTotalSize.
						if (!fileMap.containsKey(fileNickName)) {
							File file=new File(filePath);
							fileMap.put(fileNickName, file);
							uploadTotalSize += file.length();
						}
					}

					// HashMap key order decides the upload order, which need not match the order
					// of files.
					Set<String> fileNickNames = fileMap.keySet();
					GenericsResultModel<List<FileResultViewModel>> tempResult=new GenericsResultModel<List<FileResultViewModel>>();
					List<FileResultViewModel> tempList = new ArrayList<FileResultViewModel>();
					for (String fileNickName : fileNickNames) {
						uploadFileCount++;
						File file=fileMap.get(fileNickName);
						// Added before the upload, so each progress report already includes the
						// file just sent.
						uploadSize += file.length();

						// 开始上传
						GenericsResultModel<List<FileResultViewModel>> state = uploadFile(inParams, fileNickName, file,
								outResult);
						// Only results with non-empty data are merged, and tempResult keeps the
						// status of the last such file; outResult must describe this
						// GenericsResultModel type for the assignment above to hold.
						if (state.getData() != null && state.getData().size() > 0) {
							tempList.addAll(state.getData());
							tempResult.setStatus(state.getStatus());
						}

						// 实时上传结果
						callBack.onUploading(uploadFileCount, fileTotalCount, uploadTotalSize,
								uploadSize);
						// Each file's own result is reported before the next upload starts; an
						// exception stops the loop and skips the final onSuccess.
						callBack.onSuccessing(state);
					}
					tempResult.setData(tempList);
					// Unchecked cast: the caller's TOut must be the merged GenericsResultModel of
					// FileResultViewModel lists.
					TOut responseData=(TOut)tempResult;
					callBack.onSuccess(responseData);

				} catch (IOException e) {
					callBack.exception(e);
				} catch (HttpException e) {
					callBack.exception(e);
				} catch (LoginValidationException e) {
					callBack.exception(e);
				}
			}
		}).start();
	}

	/***
	 * 上传单个文件
	 *
	 * @param inParams
	 * @param fileNickName
	 * @param file
	 * @param outResult
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	@Override
	public <TIn extends BaseParamsModel, TOut> TOut uploadFile(TIn inParams,
			String fileNickName, File file, Type outResult)
			throws IOException, HttpException, LoginValidationException {
		// Posts to getBaseUrl() directly rather than to a URL from parse.toUrl, and adds no Accept
		// headers.
		HttpPost request = new HttpPost(inParams.getBaseUrl());
		MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
		reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// Each request carries exactly one binary part, named by the nickname.
		reqEntity.addBinaryBody(fileNickName, file);
		request.setEntity(reqEntity.build());
		// Sends the stored cookie but, unlike the request methods, does not save cookies from the
		// response.
		if (inParams.isCookie() && cookieHandle != null) {
			Header cookieHead = cookieHandle.getCookie(inParams
					.getBaseUrl());
			if (cookieHead != null) {
				request.addHeader(cookieHead);
			}
		}

		HttpResponse response = sendRequest(request);
		httpStatusHandler(response);
		return parse.parseObject(response, outResult);
	}

	/**
	 * 组装请求对象
	 *
	 * @param <InT>
	 * @param inParams
	 * @return
	 */
	private <InT extends BaseParamsModel> HttpUriRequest getRequest(
			InT inParams, HttpParse parse) {
		// parse.toUrl builds the target URL for both methods; a POST also carries the form entity
		// from parseFormEntity.
		String strParams = parse.toUrl(inParams);
		Header[] arrHeader = inParams.getArrHeader();
		HttpUriRequest request;
		if (inParams.getMethod() == Method.Get) {
			HttpGet httpGet = new HttpGet(strParams);
			request = httpGet;
		} else {
			HttpPost httpPost = new HttpPost(strParams);
			httpPost.setEntity(parse.parseFormEntity(inParams));
			request = httpPost;
		}

		// 验证请求头信息中是否包含Cookie,如果存在就不清再追加Cookie
		Boolean hasCookie = false;
		if (arrHeader != null) {
			// setHeaders replaces every existing header, so it has to run before the cookie and
			// Accept headers are added.
			request.setHeaders(arrHeader);
			for (Header header : arrHeader) {
				if (header.getName().equalsIgnoreCase("Cookie")) {
					hasCookie = true;
					break;
				}
			}
		}

		// A Cookie header supplied in inParams wins; the stored cookie is added only when no
		// header named Cookie (case-insensitive) was found.
		if (!hasCookie && inParams.isCookie() && cookieHandle != null) {
			Header cookieHead = cookieHandle.getCookie(inParams
					.getBaseUrl());
			if (cookieHead != null) {
				request.addHeader(cookieHead);
			}
		}
		// Appended after the caller's headers, so these two are present even when inParams
		// supplies its own.
		request.addHeader(new BasicHeader("Accept-Encoding", "gzip, deflate"));
		request.addHeader(new BasicHeader("Accept", "application/json; charset=utf-8"));
		return request;
	}

	/**
	 * 发送http请求
	 *
	 * @param request
	 * @return
	 * @throws IOException
	 */
	private HttpResponse sendRequest(HttpUriRequest request)
			throws IOException {
		// A new client is made per request, so no connection is reused. The connection and
		// socket timeouts are set, in milliseconds (100000 = 100 s).
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParameters = httpClient.getParams();
		// These keys are the Apache HttpClient parameter names for the connect and read timeouts.
		httpParameters.setParameter("http.connection.timeout",
				connectionTimeout);
		httpParameters.setParameter("http.socket.timeout", soTimeout);

		return httpClient.execute(request);
	}

}
