/*
 * Shows the comments of one community post and lets a signed-in user reply to it. onCreate reads
 * the post id from the launching intent's CONTENT extra and gives it to a
 * CommunityCommentFragment. The reply button goes through the cookie handle's login check. A
 * signed-in user gets a comment dialog whose send callback passes the typed text to the fragment's
 * replyContent. Anyone else is sent to the fragment's gotoLogin. reply uses the fragment and
 * cookie handle set in onCreate, so it depends on onCreate having run first.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.CommunityCommentFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.CommentDialog;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

public class CommunityCommentActivity extends FragmentHelperActivity {

    /** 装载CommunityCommentFragment的key **/
    public static final String CONTENT = "content";


    /** 社区显示内容主Fragment **/
    private CommunityCommentFragment mCommunityCommentFragment;
    /**
     * Built on the first reply and reused afterwards, so the send listener is attached once.
     */
    private CommentDialog commentDialog;
    private HttpCookieHandle httpCookieHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /// 通过布局进行绘制
        setContentView(R.layout.community_comment_layout);


        /// 获取从上一级传过来的Key, 并通过它获取评论所需要的ID
        String seqID = getIntent().getStringExtra(CONTENT);



        /// 传入评论所需要的id,初始化评论主界面
        mCommunityCommentFragment = CommunityCommentFragment.newInstance(seqID);

        /// 将社区主Fragment添加到主界面中
        addSingleFragment(R.id.community_content_fragment, mCommunityCommentFragment);
        commit();

        httpCookieHandle = HttpCookieHandleImpl.getInstance(this);
    }

    /** 返回键方法实现 **/
    public void back(View i) {
        finish();
    }

    /** 回复评论的方法实现 **/
    public void reply(View i) {

        // An unsigned user never gets the dialog; the fragment handles the login step instead.
        if (httpCookieHandle.isLogin())
        {
            if (commentDialog == null)
            {
                commentDialog = new CommentDialog(this);
                commentDialog.setSendCommentListener(new CommentDialog.SendCommentListener() {
                    @Override
                    public void sendComment(View view, Editable content) {
                        mCommunityCommentFragment.replyContent(content);
                    }
                });
            }
            commentDialog.show();
        }
        else
        {
            mCommunityCommentFragment.gotoLogin();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
