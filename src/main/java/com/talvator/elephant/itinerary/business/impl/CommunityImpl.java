/*
 * Client for the community server endpoints: listing, searching and reading posts, listing
 * categories and replies, submitting replies, publishing posts, uploading images and counting page
 * views. Every method builds a params model with a configured URL and HTTP method, passes it with
 * a Gson TypeToken to the shared HttpHandle, and unwraps the data field of the returned
 * GenericsResultModel. The list and reply readers and SubmitCommunityReply skip the request when
 * the device is offline. PublishContent, BrowerPv, CommunityContent and uploadFile send it without
 * that check. All methods except uploadFile catch exceptions and answer null, or false in
 * BrowerPv, so a failure looks the same as an empty result.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CommunityCategoryViewModel;
import com.talvator.elephant.itinerary.model.CommunityContentRequestViewModel;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.model.FileResultViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.model.community.CommunityReplyViewModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.CommunityReplyParamsModel;
import com.talvator.elephant.itinerary.model.params.TopCommunityContentsParams;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 描述:社区服务接口实现类
 */
public class CommunityImpl implements CommunityLab {
    private Context context;
    private DefaultHttpParseImpl defaultHttpParse;
    /**
     * Built once in the constructor and used for every request in this class. It holds the
     * per-context cookie handle.
     */
    private HttpHandle httpHandle;
    private HttpCookieHandle httpCookieHandle;

    public CommunityImpl(Context context) {
        this.context = context;
        this.defaultHttpParse = new DefaultHttpParseImpl();
        // The cookie handle is the per-context singleton, so cookies set by one business class are
        // seen by the others built the same way.
        httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
        this.httpHandle = new HttpHandleImpl(defaultHttpParse, context,
                httpCookieHandle);
    }

    @Override
    public PagedList<CommunityContentViewModel> TopCommunityContents(
            int pageIndex, int pageSize) {
        // Paging travels as fields on the params object here, not in the URL string as in the
        // search, reply and remarks readers.
        TopCommunityContentsParams topparams = new TopCommunityContentsParams();
        topparams.setPageIndex(pageIndex);
        topparams.setPageSize(pageSize);
        topparams.setMethod(Method.Get);
        topparams.setBaseUrl(TalvatorConfigurationSetting.TopCommunityContents);
        PagedList<CommunityContentViewModel> list = null;
        try {
            // When offline, no request is sent and null is returned.
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<PagedList<CommunityContentViewModel>> listGenericsResultModel = (GenericsResultModel<PagedList<CommunityContentViewModel>>) httpHandle
                        .request(topparams,
                                new TypeToken<GenericsResultModel<PagedList<CommunityContentViewModel>>>() {
                                }.getType());
                // A null wrapper, a wrapper with null data and a caught exception all leave list
                // null. Null therefore stands for offline, failure and no data alike.
                if (listGenericsResultModel != null
                        && listGenericsResultModel.getData() != null) {
                    list = listGenericsResultModel.getData();
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    @Override
    public PagedList<CommunityContentViewModel> GeneralCommunityContents(
            int pageIndex, int pageSize) {
        TopCommunityContentsParams topparams = new TopCommunityContentsParams();
        topparams.setPageIndex(pageIndex);
        topparams.setPageSize(pageSize);
        topparams.setMethod(Method.Get);
        // Takes the same inputs as TopCommunityContents; only the endpoint differs.
        topparams
                .setBaseUrl(TalvatorConfigurationSetting.GeneralCommunityContents);
        PagedList<CommunityContentViewModel> list = null;
        try {
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<PagedList<CommunityContentViewModel>> listGenericsResultModel = (GenericsResultModel<PagedList<CommunityContentViewModel>>) httpHandle
                        .request(topparams,
                                new TypeToken<GenericsResultModel<PagedList<CommunityContentViewModel>>>() {
                                }.getType());
                if (listGenericsResultModel != null
                        && listGenericsResultModel.getData() != null) {
                    list = listGenericsResultModel.getData();
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    @Override
    public PagedList<CommunityCategoryViewModel> CommunityCategories(
            int pageIndex, int pageSize) {
        // Categories reuse the top-contents params type for paging. Only the URL and the element
        // type of the result change.
        TopCommunityContentsParams topparams = new TopCommunityContentsParams();
        topparams.setPageIndex(pageIndex);
        topparams.setPageSize(pageSize);
        topparams.setMethod(Method.Get);
        topparams.setBaseUrl(TalvatorConfigurationSetting.CommunityCategories);
        PagedList<CommunityCategoryViewModel> list = null;
        try {
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<PagedList<CommunityCategoryViewModel>> listGenericsResultModel = (GenericsResultModel<PagedList<CommunityCategoryViewModel>>) httpHandle
                        .request(topparams,
                                new TypeToken<GenericsResultModel<PagedList<CommunityCategoryViewModel>>>() {
                                }.getType());
                if (listGenericsResultModel != null
                        && listGenericsResultModel.getData() != null) {
                    list = listGenericsResultModel.getData();
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    /**
     * keyWord is URL-encoded into the query. With keyWord "a", page 2 and size 10, the query is
     * "?keyWord=a&pageIndex=2&pageSize=10".
     */
    @Override
    public PagedList<CommunityContentViewModel> SearchCoummunityContents(
            String keyWord, int pageIndex, int pageSize) {
        // A plain BaseParamsModel is enough because paging is written into the URL string rather
        // than set as fields.
        BaseParamsModel topparams = new BaseParamsModel();
        topparams.setMethod(Method.Get);
        topparams.setBaseUrl(TalvatorConfigurationSetting.SearchCoummunityContents
                + "?keyWord=" + Uri.encode(keyWord) + "&pageIndex=" + pageIndex
                + "&pageSize=" + pageSize);
        PagedList<CommunityContentViewModel> list = null;
        try {
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<PagedList<CommunityContentViewModel>> listGenericsResultModel = (GenericsResultModel<PagedList<CommunityContentViewModel>>) httpHandle
                        .request(topparams,
                                new TypeToken<GenericsResultModel<PagedList<CommunityContentViewModel>>>() {
                                }.getType());
                if (listGenericsResultModel != null
                        && listGenericsResultModel.getData() != null) {
                    list = listGenericsResultModel.getData();
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    @Override
    public CommunityReplyViewModel SubmitCommunityReply(
            CommunityReplyParamsModel paramsModel) {
        // Changes the caller's params object in place by overwriting its URL and method before
        // sending. A caller that reuses the object keeps these values.
        paramsModel.setBaseUrl(TalvatorConfigurationSetting.SubmitContentReply);
        paramsModel.setMethod(Method.Post);
        CommunityReplyViewModel model = null;
        try {
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<CommunityReplyViewModel> resultModel = (GenericsResultModel<CommunityReplyViewModel>) httpHandle
                        .request(paramsModel,
                                new TypeToken<GenericsResultModel<CommunityReplyViewModel>>() {
                                }.getType());
                if (resultModel != null && resultModel.getData() != null) {
                    // Returns as soon as reply data is present. Every other path, including
                    // offline and exceptions, reaches the final return with model still null.
                    return resultModel.getData();
                }
            }
        } catch (Exception ex) {
        }
        return model;
    }

    @Override
    public PagedList<CommunityReplyViewModel> CommuntityReplys(
            String contentId, boolean isOrder, int pageIndex, int pageSize) {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setMethod(Method.Get);
        // contentId goes into the query as given, and isOrder is appended as "true" or "false".
        // For example, contentId "c1", page 1, size 10 and isOrder true give
        // "?contentId=c1&pageIndex=1&pageSize=10&isOrder=true".
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.CommuntityReplys
                + "?contentId=" + contentId + "&pageIndex=" + pageIndex
                + "&pageSize=" + pageSize + "&isOrder=" + isOrder);
        PagedList<CommunityReplyViewModel> list = null;
        try {
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<PagedList<CommunityReplyViewModel>> listGenericsResultModel = (GenericsResultModel<PagedList<CommunityReplyViewModel>>) httpHandle
                        .request(baseParamsModel,
                                new TypeToken<GenericsResultModel<PagedList<CommunityReplyViewModel>>>() {
                                }.getType());
                if (listGenericsResultModel != null
                        && listGenericsResultModel.getData() != null) {
                    return listGenericsResultModel.getData();
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    /**
     * categoryRemarks is URL-encoded into the query. It is the only filter; paging works as in
     * the other readers.
     */
    @Override
    public PagedList<CommunityContentViewModel> GainCommunityContentsByRemarks(
            String categoryRemarks, int pageIndex, int pageSize) {
        // Has the same shape as the search reader, but the remarks string is the filter instead of
        // a keyword.
        BaseParamsModel topparams = new BaseParamsModel();
        topparams.setMethod(Method.Get);
        topparams
                .setBaseUrl(TalvatorConfigurationSetting.GainCommunityContentsByRemarks
                        + "?categoryRemarks="
                        + Uri.encode(categoryRemarks)
                        + "&pageIndex="
                        + pageIndex
                        + "&pageSize="
                        + pageSize);
        PagedList<CommunityContentViewModel> list = null;
        try {
            if (NetworkHelper.isNetworkConnected(context)) {
                GenericsResultModel<PagedList<CommunityContentViewModel>> listGenericsResultModel = (GenericsResultModel<PagedList<CommunityContentViewModel>>) httpHandle
                        .request(topparams,
                                new TypeToken<GenericsResultModel<PagedList<CommunityContentViewModel>>>() {
                                }.getType());
                if (listGenericsResultModel != null
                        && listGenericsResultModel.getData() != null) {
                    list = listGenericsResultModel.getData();
                }
            }
        } catch (Exception ex) {
        }
        return list;
    }

    @Override
    public List<FileResultViewModel> uploadFile(String uploadFile,
                                                String filenaem) throws LoginValidationException, IOException, HttpException {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setMethod(Method.Post);
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.ImageUpload);
        // The local path is wrapped in a File and passed with the given file name to the handle's
        // upload call.
        File file = new File(uploadFile);
        GenericsResultModel<List<FileResultViewModel>> uploadResult;
        // There is no connectivity check and no catch here. Login, IO and HTTP failures reach the
        // caller as the declared exceptions.
        uploadResult = (GenericsResultModel<List<FileResultViewModel>>) httpHandle.uploadFile(baseParamsModel, filenaem, file, new TypeToken<GenericsResultModel<List<FileResultViewModel>>>() {
        }.getType());
        return uploadResult.getData();

    }

    @Override
    public CommunityContentViewModel PublishContent(
            CommunityContentRequestViewModel requestViewModel) {
        // A null request returns null without making any call.
        if (requestViewModel != null) {
            requestViewModel
                    .setBaseUrl(TalvatorConfigurationSetting.PublishContent);
            requestViewModel.setMethod(Method.Post);
            // The image list becomes one JSON string in imageStr before the request is built from
            // this object. Images changed after this line would not reach imageStr.
            requestViewModel.setImageStr(JsonConverter
                    .serialize(requestViewModel.getImages()));
            CommunityContentViewModel model = null;
            // There is no connectivity check here. Offline failures surface as exceptions from the
            // handle and end in the catch below.
            try {
                GenericsResultModel<CommunityContentViewModel> resultModel = (GenericsResultModel<CommunityContentViewModel>) httpHandle
                        .request(requestViewModel,
                                new TypeToken<GenericsResultModel<CommunityContentViewModel>>() {
                                }.getType());
                if (resultModel != null && resultModel.getData() != null) {
                    return resultModel.getData();
                }
            } catch (Exception ex) {
                // model is still null at this point, so a failed publish answers null.
                return model;
            }
        }
        return null;
    }

    @Override
    public Boolean BrowerPv(String contentId) {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        // contentId is appended as given, so "c1" yields "?contentId=c1".
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.BrowerPv
                + "?contentId=" + contentId);
        baseParamsModel.setMethod(Method.Get);
        try {
            GenericsResultModel<Boolean> resultModel = (GenericsResultModel<Boolean>) httpHandle
                    .request(baseParamsModel,
                            new TypeToken<GenericsResultModel<Boolean>>() {
                            }.getType());
            // Boolean data from the server is returned as is. A missing wrapper, missing data or
            // any exception all give false, so this method never returns null.
            if (resultModel != null && resultModel.getData() != null) {
                return resultModel.getData();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public CommunityContentViewModel CommunityContent(String seqId) {
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.CommunityContent
                + "?seqId=" + seqId);
        baseParamsModel.setMethod(Method.Get);
        CommunityContentViewModel model = null;
        try {
            // The request is sent without a connectivity check. Offline, the handle's failure is
            // caught below and the result stays null.
            GenericsResultModel<CommunityContentViewModel> resultModel = (GenericsResultModel<CommunityContentViewModel>) httpHandle
                    .request(baseParamsModel,
                            new TypeToken<GenericsResultModel<CommunityContentViewModel>>() {
                            }.getType());
            if (resultModel != null && resultModel.getData() != null) {
                // model is only set when the wrapper holds data. Otherwise, and after any
                // exception, the method returns null.
                model = resultModel.getData();
            }
        } catch (Exception ex) {
        }
        return model;
    }

}
