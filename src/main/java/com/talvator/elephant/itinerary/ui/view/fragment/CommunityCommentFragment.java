/*
 * Shows one community post with its replies: a header holds the post's title, author, time, avatar
 * and HTML body in a WebView, above a paged reply list that loads more as the user scrolls to the
 * bottom. onViewCreated starts two independent loads. The post content comes through an AsyncTask
 * whose result is sent to the main-thread Handler. The first reply page runs on the getSinglePool
 * executor and its result is posted back through the same Handler. The reply list, pageIndex and
 * isLoad are shared by paging, the sort toggle and both submit paths, and the submit paths patch
 * the local list in place rather than reloading it.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.CommunityLab;
import com.talvator.elephant.itinerary.business.impl.CommunityImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.UserIconUrlHelper;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.model.community.CommunityReplyViewModel;
import com.talvator.elephant.itinerary.model.community.OrginCommunityComment;
import com.talvator.elephant.itinerary.model.params.CommunityReplyParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.CommunityCommentAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.CommentDialog;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.HtmlUtil;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.util.ArrayList;
import java.util.List;

public class CommunityCommentFragment extends Fragment implements CommunityCommentAdapter.ReplyListener {

    /**
     * Message.what code that getContentData uses to hand the loaded post content to the handler.
     */
    private static final int DATA = 0;
    /**
     * Created in onCreate on the main thread, so its messages and posted runnables run on the UI
     * thread; every background result reaches the views through it.
     */
    private Handler handler;
    private Activity mContext;
    private WebView mContentWebView;
    private ProgressBar mProgressBar;
    /**
     * Post id set by newInstance and used for the content request, every reply page and every
     * submitted reply.
     */
    private String seqID;
    private CommunityLab mCommunityLab;
    /**
     * Backing list shared with the adapter: pages are appended to it and submits insert into it,
     * so it is changed only inside handler-run code followed by notifyDataSetChanged.
     */
    private List<CommunityReplyViewModel> mCommunityReplyViewModels = new ArrayList<>();
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private CommunityCommentAdapter mCommunityCommentAdapter;
    /**
     * Empty-state view saying there are no comments; it is added as an extra list header when the
     * first page is empty or fails, and removed by the sort toggle or a successful top-level
     * reply.
     */
    private View mDefaultView;
    /**
     * Sort toggle whose selected state is passed as the boolean order argument of CommuntityReplys
     * and decides where a newly submitted reply is placed in the local list.
     */
    private Button mLookMethod;
    /**
     * Next reply page to request, starting at 1; it advances after every completed request,
     * successful or not, and the sort toggle resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private CommentDialog mCommentDialog;
    /**
     * Index in mCommunityReplyViewModels of the reply being answered; reply() sets it before the
     * dialog opens and replyNormal reads it, and it is -1 until then.
     */
    private int position = -1;
    private HttpCookieHandle httpCookieHandle;
    View headerView;
    /**
     * True while a reply page request is pending; cleared on the UI thread once the result is
     * applied, or immediately when there is no network.
     */
    private boolean isLoad = false;

    /**
     * 构造器
     *
     * @param SeqID 帖子编号
     */
    public static CommunityCommentFragment newInstance(String SeqID) {
        CommunityCommentFragment fragment = new CommunityCommentFragment();
        fragment.seqID = SeqID;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mCommunityLab = new CommunityImpl(mContext);
        httpCookieHandle = HttpCookieHandleImpl.getInstance(mContext);
        // Inflated once here so the same instance can be added and removed as a header across many
        // loads.
        mDefaultView = LayoutInflater.from(mContext).inflate(R.layout.default_no_data_list, null);
        mDefaultView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        TextView textView = (TextView) mDefaultView.findViewById(R.id.no_data);
        textView.setText(getString(R.string.talvator_no_comment));
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case DATA:
                        CommunityContentViewModel mContentViewModel = (CommunityContentViewModel) msg.obj;
                        // bindHeaderViewData also runs for a null result so the progress bar is
                        // hidden; loadHtmlPic needs the content, so it is skipped then.
                        bindHeaderViewData(headerView, mContentViewModel);
                        if (mContentViewModel != null) loadHtmlPic(mContentViewModel);
                        break;
                }
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPullToRefreshListView = (PullToRefreshListView) inflater.inflate(R.layout.community_comment_list, null);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        // Only scroll-to-bottom loading is used; both pull gestures are switched off.
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        return mPullToRefreshListView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCommunityCommentAdapter = new CommunityCommentAdapter(mContext, 0, mCommunityReplyViewModels);
        mListView.setAdapter(mCommunityCommentAdapter);
        //初始化HeaderView
        headerView = LayoutInflater.from(mContext).inflate(R.layout.community_content_header, null);
        mContentWebView = (WebView) headerView.findViewById(R.id.content);
        mProgressBar = (ProgressBar) headerView.findViewById(R.id.progress);
        mLookMethod = (Button) headerView.findViewById(R.id.reverse_button);
        // Starts selected, so the first page is requested with the order flag true.
        mLookMethod.setSelected(true);
        // The header holds the post body, so the replies always appear below it.
        mListView.addHeaderView(headerView);
        //注册回复监听
        mCommunityCommentAdapter.setReplyListener(this);
        //回复评论加载
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Skips a scroll load while one is pending; otherwise two requests could read the
                // same pageIndex and the same page would be appended twice.
                if (!isLoad) {
                    communtityReplys(seqID);
                }
            }
        });
        //请求
        getContentData(seqID);
        communtityReplys(seqID);
    }

    /**
     * 加载Html和图片
     */
    private void loadHtmlPic(CommunityContentViewModel mCommunityContentViewModel) {
        // Reveals the WebView and hides the spinner before loading, because only a successful
        // content load reaches this point.
        mContentWebView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mContentWebView.getSettings().setJavaScriptEnabled(true);
        mContentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // The post HTML is first passed through HtmlUtil.adaptive, then its image sources are
        // rewritten using 15 dp in pixels (for example 30 at density 2.0), and it is loaded with a
        // null base URL.
        String s = HtmlUtil.adaptive(mCommunityContentViewModel.getContent());
        mContentWebView.loadDataWithBaseURL(null, HtmlUtil.changeImgSrc(mContext, s, (int) (15 * AppConstant.getDensity(mContext))), "text/html",
                "utf-8", null);
    }

    /**
     * 界面生成view数据
     */
    private void bindHeaderViewData(View headerView, CommunityContentViewModel mCommunityContentViewModel) {
        // A failed content load only hides the spinner; the header sections keep their layout
        // state and the sort toggle gets no click listener.
        if (mCommunityContentViewModel == null) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            //头部
            headerView.findViewById(R.id.all_comment_top).setVisibility(View.VISIBLE);
            //Title
            TextView mTitle = (TextView) headerView.findViewById(R.id.community_content_title);
            mTitle.setText(mCommunityContentViewModel.getItemName());
            //别名
            TextView mNickName = (TextView) headerView.findViewById(R.id.nick_name);
            mNickName.setText(mCommunityContentViewModel.getNickName());
            //发布时间
            TextView mPublishTime = (TextView) headerView.findViewById(R.id.publish_time);
            // Two spaces are placed before the creation time inside the formatted publish-time
            // string.
            mPublishTime.setText(getString(R.string.talvator_publish_time, "  " + mCommunityContentViewModel.getCreateTime()));
            //头像
            ImageView mPersonHead = (ImageView) headerView.findViewById(R.id.ico);
            // Avatar URL is built from the creator id and shown rounded with a 35 dp radius
            // converted to pixels.
            ImageLoader.getInstance().displayImage(UserIconUrlHelper.getUserIcon(mCommunityContentViewModel.getCreator()),
                    mPersonHead, DisplayOptionFatory.creatRoundHeadOptions((int) (35 * AppConstant.getDensity(mContext))));
            //切换排序并重新加载
            mLookMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while a page is loading; clearing the list and resetting pageIndex
                    // mid-request would let the pending result append a page fetched in the old
                    // order.
                    if (isLoad) return;
                    // The empty-state header is dropped so the first page in the new order decides
                    // afresh whether to show it.
                    mListView.removeHeaderView(mDefaultView);
                    pageIndex = 1;
                    mCommunityReplyViewModels.clear();
                    // Re-enables scroll loading, which a previous last page may have turned off.
                    mPullToRefreshListView.setHasMoreData(true);
                    if (mLookMethod.isSelected()) {
                        mLookMethod.setText(R.string.talvator_order);
                    } else {
                        mLookMethod.setText(R.string.talvator_reverse);
                    }
                    // The label is chosen from the old state, then the state flips, and the new
                    // state becomes the order flag of the request below.
                    mLookMethod.setSelected(mLookMethod.isSelected() ? false : true);
                    communtityReplys(seqID);
                }
            });
        }

    }

    /**
     * 请求评论获取数据
     */
    private void communtityReplys(final String contentId) {
        // Set before the network check so no scroll load can start meanwhile; both exits clear it
        // again.
        isLoad = true;
        if (!NetworkHelper.isNetworkConnected(mContext)) {
            NetworkHelper.notNetWorkToast(mContext);
            mPullToRefreshListView.onPullUpRefreshComplete();
            isLoad = false;
            return;
        }
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread and reads pageIndex and the toggle state at that moment;
                // a null result is treated as a failed request.
                final PagedList<CommunityReplyViewModel> items = mCommunityLab.CommuntityReplys(contentId, mLookMethod.isSelected(), pageIndex, pageSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (items != null) {
                            mCommunityReplyViewModels.addAll(items.getItems());
                            mCommunityCommentAdapter.notifyDataSetChanged();
                            mPullToRefreshListView.onPullUpRefreshComplete();
                            // More pages remain while the server total exceeds what is held; for
                            // example, a total of 25 gives true after two pages (20 items) and
                            // false after the third (25).
                            mPullToRefreshListView.setHasMoreData((items.getTotalCount() > mCommunityReplyViewModels.size()) ? true : false);
                            // An empty first page shows the empty-state header; later empty pages
                            // only end scrolling through the total check above.
                            if (pageIndex == 1 && items.getItems().size() == 0) {
                                mDefaultView.setVisibility(View.VISIBLE);
                                mListView.addHeaderView(mDefaultView);
                            }
                        } else {
                            // On failure the empty state is shown only for the first page, and
                            // scroll loading stops until the sort toggle turns it back on.
                            if (pageIndex == 1) {
                                mDefaultView.setVisibility(View.VISIBLE);
                                mListView.addHeaderView(mDefaultView);
                            }
                            mPullToRefreshListView.onPullUpRefreshComplete();
                            mPullToRefreshListView.setHasMoreData(false);
                        }
                        // Advances in both branches, so after a failed page the next request asks
                        // for the following page.
                        pageIndex++;
                        isLoad = false;
                    }
                });

            }
        });
    }

    /**
     * 回复楼主
     *
     * @param editable
     */
    public void replyContent(Editable editable) {
        // Takes the account from the stored user info, so the caller is expected to have checked
        // login, as reply() does.
        final CommunityReplyParamsModel communityReplyViewModel = new CommunityReplyParamsModel();
        communityReplyViewModel.setReply(editable.toString());
        communityReplyViewModel.setCreator(httpCookieHandle.getUserInfo().getAccount());
        communityReplyViewModel.setCommunityContentId(seqID);
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                final CommunityReplyViewModel viewModel = mCommunityLab.SubmitCommunityReply(communityReplyViewModel);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewModel != null) {
                            // The new reply's number continues from the neighbouring end of the
                            // list. When selected, the last item is used: numbers 1..10 give 11,
                            // which is appended. Otherwise the first item is used: 30..21 give 31,
                            // which goes on top.
                            if (mCommunityReplyViewModels.size() != 0) {
                                viewModel.setNumber(mCommunityReplyViewModels.get(mLookMethod.isSelected() ? mCommunityReplyViewModels.size() - 1 : 0).getNumber() + 1);
                            } else {
                                viewModel.setNumber(1);
                            }
                            if (!mLookMethod.isSelected()) {
                                mCommunityReplyViewModels.add(0, viewModel);
                                // Dropping the tail keeps the list the same length as the loaded
                                // pages. On the server, the new reply shifts every later one down
                                // a place, so the dropped reply returns with the next page instead
                                // of appearing twice.
                                if (mCommunityReplyViewModels.size() > 1) mCommunityReplyViewModels.remove(mCommunityReplyViewModels.size() - 1);
                            } else {
                                mCommunityReplyViewModels.add(mCommunityReplyViewModels.size(), viewModel);
                                // Re-enables scroll loading in case the last page had turned it
                                // off.
                                mPullToRefreshListView.setHasMoreData(true);
                            }
                            // The list now has content, so the empty-state header is removed.
                            mListView.removeHeaderView(mDefaultView);
                            mCommunityCommentAdapter.notifyDataSetChanged();
                            TalvatorToast.makeTalvatorToastBottom(mContext, "提交成功", Toast.LENGTH_SHORT);
                        } else {
                            TalvatorToast.makeTalvatorToastBottom(mContext, "提交失败", Toast.LENGTH_SHORT);
                        }
                    }
                });

            }
        });
    }

    /**
     * 回复其他用户
     */
    public void replyNormal(Editable editable) {
        final CommunityReplyParamsModel communityReplyViewModel = new CommunityReplyParamsModel();
        communityReplyViewModel.setReply(editable.toString());
        communityReplyViewModel.setCreator(httpCookieHandle.getUserInfo().getAccount());
        communityReplyViewModel.setCommunityContentId(seqID);
        // The target reply comes from the position stored by reply(); its text, time and nickname
        // are sent as a JSON quote, and its creator as the referenced user.
        CommunityReplyViewModel replyModel = mCommunityReplyViewModels.get(position);
        OrginCommunityComment orginCommunityComment = new OrginCommunityComment();
        orginCommunityComment.setContent(replyModel.getReply());
        orginCommunityComment.setCreateTime(replyModel.getCreateTime());
        orginCommunityComment.setUserNickName(replyModel.getNickName());
        String content = JsonConverter.serialize(orginCommunityComment);
        communityReplyViewModel.setContent(content);
        communityReplyViewModel.setRefUserId(replyModel.getCreator());
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                final CommunityReplyViewModel viewModel = mCommunityLab.SubmitCommunityReply(communityReplyViewModel);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewModel != null) {
                            // Only when unselected is the new reply numbered from the first item,
                            // put on top, and matched by dropping the tail. When selected, it is
                            // not added locally; scroll loading is re-enabled so it arrives with a
                            // later page.
                            if (!mLookMethod.isSelected()) {
                                if (mCommunityReplyViewModels.size() != 0) {
                                    viewModel.setNumber(mCommunityReplyViewModels.get(0).getNumber() + 1);
                                } else {
                                    viewModel.setNumber(1);
                                }
                                mCommunityReplyViewModels.add(0, viewModel);
                                mCommunityReplyViewModels.remove(mCommunityReplyViewModels.size() - 1);
                                mCommunityCommentAdapter.notifyDataSetChanged();
                            } else {
                                mPullToRefreshListView.setHasMoreData(true);
                            }
                            TalvatorToast.makeTalvatorToastBottom(mContext, "提交成功", Toast.LENGTH_SHORT);
                        } else {
                            TalvatorToast.makeTalvatorToastBottom(mContext, "提交失败", Toast.LENGTH_SHORT);
                        }
                    }
                });

            }
        });
    }

    /**
     * 跳入到登录界面
     */
    public void gotoLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // Passes a boolean extra named "this" set to false, for LoginActivity to read.
        intent.putExtra("this", false);
        mContext.startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 对回复进行回复
     */
    @Override
    public void reply(View view, int postion) {
        // Users who are not logged in go to the login screen instead of seeing the dialog.
        if (httpCookieHandle.isLogin()) {
            position = postion;
            // The dialog is created once and reused. Its listener calls replyNormal, which reads
            // position when Send is pressed, so the most recently tapped reply is the target.
            if (mCommentDialog == null) {
                mCommentDialog = new CommentDialog(mContext);
                mCommentDialog.setSendCommentListener(new CommentDialog.SendCommentListener() {
                    @Override
                    public void sendComment(View view, Editable editable) {
                        replyNormal(editable);
                    }
                });
            }
            mCommentDialog.show();
        } else {
            gotoLogin();
        }
    }

    /**
     * 请求主题内容
     *
     * @param seqID
     */
    public void getContentData(final String seqID) {
        new AsyncTask<Void, Void, CommunityContentViewModel>() {
            @Override
            protected CommunityContentViewModel doInBackground(Void... params) {
                // Runs on the AsyncTask background thread; onPostExecute then forwards the result,
                // even a null one, to the handler on the UI thread.
                return mCommunityLab.CommunityContent(seqID);
            }

            @Override
            protected void onPostExecute(CommunityContentViewModel communityContentViewModel) {
                super.onPostExecute(communityContentViewModel);
                Message message = new Message();
                message.what = DATA;
                message.obj = communityContentViewModel;
                handler.sendMessage(message);
            }
        }.execute();
    }

}
