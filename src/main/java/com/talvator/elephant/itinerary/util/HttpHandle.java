/*
 * Declares the HTTP request API: each call takes a BaseParamsModel subclass and yields a String or
 * an object built from a Class or a reflective Type. The synchronous methods and uploadFile throw
 * IOException, HttpException or LoginValidationException, while the async variants return nothing
 * and report through a RequstCallBack or HttpFileRequstCallBack. A Type can describe generic
 * results such as lists, which a Class cannot.
 */
package com.talvator.elephant.itinerary.util;

import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.http.HttpFileRequstCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Http模块帮助接口
 */
public interface HttpHandle {

    public <InT extends BaseParamsModel, OutT> OutT request(InT inParam, Class<OutT> clazz) throws IOException, HttpException, LoginValidationException;

    public <InT extends BaseParamsModel> String request(InT inParam) throws IOException, HttpException, LoginValidationException;

    public <InT extends BaseParamsModel, OutT> OutT request(InT inParam, Type tClass) throws IOException, HttpException, LoginValidationException;

    public <TIn extends BaseParamsModel, TOut> TOut  uploadFile(TIn inParam, String fileFieldName, File file, Type tClass) throws IOException, HttpException, LoginValidationException;

    public <InT extends BaseParamsModel, OutT> void requestAsync(final InT inParam, final Class<OutT> tClass, final RequstCallBack<OutT> callBack);

    public <InT extends BaseParamsModel, OutT> void requestAsync(final InT inParam, final Type tClass, final RequstCallBack<OutT> callBack);

    public <TIn extends BaseParamsModel, TOut> void uploadFileAsync(TIn inParam, List<String> filePaths, Type tClass, final HttpFileRequstCallBack<TOut> callBack);
}
