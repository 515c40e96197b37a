/*
 * Shows one attraction's detail screen as three swipeable tab pages: a pull-to-refresh list of hot
 * posts, an introduction page and a tips page, with a bottom back-navigation fragment. Data comes
 * through AttractionLab on worker threads or AsyncTasks. Results return to the main thread either
 * through runOnUiThread or through a main-looper Handler, whose message codes drive toasts, the
 * end of the refresh animation and the dismissal of the progress dialog. The hot-post list
 * weiboDetailsViewModels is shared state: the first load creates it, pull-up appends to it and
 * pull-down prepends to it, each using stored items as paging anchors. setHandler must run before
 * any load or view that sends messages.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.AttractionLab;
import com.talvator.elephant.itinerary.business.impl.AttractionLabimpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.AttractionDetailViewModel;
import com.talvator.elephant.itinerary.model.WeiboDetailsModel;
import com.talvator.elephant.itinerary.model.WeiboDetailsViewModel;
import com.talvator.elephant.itinerary.ui.view.adapter.AttractionDetailAdapter;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.AttractionHotView;
import com.talvator.elephant.itinerary.ui.view.share.button.AttractionIntroductionView;
import com.talvator.elephant.itinerary.ui.view.share.button.AttractionTipsView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttractionDetailActivity extends FragmentHelperActivity
{

    /**
     * Single data source for the detail and hot-post queries, created in onCreate with this
     * activity.
     */
    private AttractionLab           attractionLab;

    /**
     * Read from the "attractionID" intent extra; a null or empty value makes getAttractionDetail
     * send nothing, while the hot-post queries still pass it as given.
     */
    private String                  AttractionID;

    /**
     * Used for the back-navigation title; its length marks where the orange grade span begins.
     */
    private String                  attractionName;

    /**
     * Assigned on the AsyncTask worker thread by the first hot-post load.
     */
    private WeiboDetailsModel       weiboDetailsModels;

    public PullToRefreshListView    mPullListView;

    /**
     * Null until the first hot-post load returns a non-null list; both pull handlers do nothing
     * but end the refresh while it is null or empty.
     */
    private List<WeiboDetailsViewModel> weiboDetailsViewModels;

    /**
     * Bound to the main looper, so messages sent from worker threads are handled on the UI thread.
     */
    private Handler                 handler;

    private AttractionDetailAdapter attractionDetailAdapter;

    private ViewPager               mViewPager;

    private PagerSlidingTabStrip    pagerTabStrip;

    private List<View>              views;

    private List<String>            titles;

    private AttractionHotView       attractionHotView;

    private AttractionIntroductionView attractionIntroductionView;

    private AttractionTipsView      attractionTipsView;

    private AttractionDetailViewModel attractionDetailViewModel;

    private Context                 context;

    /**
     * Shown in onCreate and dismissed by the MESSAGE and REFRESH cases, or once every picture has
     * reported its status.
     */
    private CustomProgressDialog    customProgressDialog;

    /**
     * Values for Message.what handled in setHandler's switch; each code, including
     * MESSAGE_TYPE_PICTURE_STATUS, must stay distinct for the switch to route correctly.
     */
    private final int INTRODUCTION = 0, REFRESH = 3,
	    INTRODUCTIONHOT = 1, MESSAGE = 2;

    private List<View>              pictureViews;

    /**
     * Public so that code outside this class can send picture-status messages through the handler
     * returned by getPictureHandler.
     */
    public static final int MESSAGE_TYPE_PICTURE_STATUS = 4;

    /**
     * Counts picture-status messages; it is compared against the image count of advw.
     */
    private int                     countPictures = 0;

    private Handler                 pictureHandler = null;

    private BackNagivagateFragment  backNagivagateFragment;

    /**
     * Set by the INTRODUCTION case, and the picture-status case reads its image list, so
     * INTRODUCTION has to arrive first.
     */
    private AttractionDetailViewModel advw = null;

    private FragmentManager         fm     = null;

    public AttractionDetailActivity()
    {
        super();
    }

    /**
     * Returns the main-looper field handler, so messages posted with it reach the switch built in
     * setHandler.
     */
    public Handler getPictureHandler()
    {
        return handler;
    }

    public void setPictureHandler( Handler pictureHandler )
    {
        this.pictureHandler = pictureHandler;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Kept for the anonymous listeners, threads and handler, which need it for network checks,
        // toasts and resources.
        context = this;

        setContentView( R.layout.talvator_activity_attractiondetail );
        attractionLab = new AttractionLabimpl( this );

        // 加载对话框。
        customProgressDialog = CustomProgressDialog.createDialog( this );
        // Stays visible until a handler case dismisses it.
        customProgressDialog.show();

        mViewPager = ( ViewPager ) findViewById( R.id.attractionViewPage );
        AttractionID = getIntent().getStringExtra( "attractionID" );
        attractionName = getIntent().getStringExtra( "attractionName" );
        pagerTabStrip = ( PagerSlidingTabStrip ) findViewById( R.id.attractionTitlePager );

        // Titles are paired with pages by index, so this order must match the order in which views
        // are added below.
        titles = new ArrayList<String>();
        titles.add( "实景热议" );
        titles.add( "景点简介" );
        titles.add( "小贴士" );

        views = new ArrayList<View>();
        pictureViews = new ArrayList<View>();

        // Must precede the AttractionHotView constructor, which receives handler; calling it later
        // would give that view a null handler.
        setHandler();

        attractionHotView = new AttractionHotView( this, handler );

        // PullRefresh 功能。
        if (mPullListView != null)
        {
            ( ( LinearLayout ) mPullListView.getParent() ).removeView( mPullListView );
        }

        // A fresh list is built on every onCreate; the block above detaches any earlier instance
        // from its LinearLayout parent first.
        mPullListView = new PullToRefreshListView( this );
        mPullListView.setLayoutParams( new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT ) );

        // Both gestures are enabled but scroll-triggered loading is off, so the next page loads
        // only on an explicit pull-up.
        mPullListView.setPullRefreshEnabled( true );
        mPullListView.setPullLoadEnabled( true );
        mPullListView.setScrollLoadEnabled( false );

        // Each direction checks the network first; when offline it sends MESSAGE, which shows the
        // toast and also ends the refresh animation so the indicator does not hang.
        mPullListView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView )
            {
                if ( NetworkHelper.isNetworkConnected( context ) )
                {
                    setPullDown();                    
                }
                else
                {
                    Message message = Message.obtain();
                    message.what = MESSAGE;
                    message.obj = "无网络连接，请检查网络。";
                    handler.sendMessage( message );
                }

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView )
            {
                if ( NetworkHelper.isNetworkConnected( context ) )
                {
                    setPullUp();
                }
                else
                {
                    Message message = Message.obtain();
                    message.what = MESSAGE;
                    message.obj = "无网络连接，请检查网络。";
                    handler.sendMessage( message );
                }
            }
        } );

        // Places the list inside the hot-post page, the first tab.
        attractionHotView.linearLayoutGroup.addView( mPullListView );

        attractionIntroductionView = new AttractionIntroductionView( this );

        attractionTipsView = new AttractionTipsView( this );

        views.add( attractionHotView );
        views.add( attractionIntroductionView );
        views.add( attractionTipsView );

        // The strip is bound after the adapter is set, since it reads its tabs from the pager's
        // adapter.
        attractionDetailAdapter = new AttractionDetailAdapter( views, titles );
        mViewPager.setAdapter( attractionDetailAdapter );
        pagerTabStrip.setViewPager( mViewPager );

        // The two loads run concurrently and fill different pages, so either may finish first.
        getAttractionHotData();
        getAttractionDetail();

        // The key maps to a BaseFragment placed in the R.id.buttom container; the map is
        // registered and then added through the FragmentHelperActivity methods.
        Map<String,BaseFragment> maps = new HashMap<String,BaseFragment>();

	    // Starts with the plain name; the INTRODUCTION case later replaces the title with the name
	    // plus grade letters.
	    backNagivagateFragment=(BackNagivagateFragment) BackNagivagateFragment.getInstance( attractionName );
	    maps.put( "backNagivationFragment", new BaseFragment( R.id.buttom, backNagivagateFragment ) );
	    registerFragments(maps);
	    addFragment();
    }

    /**
     * Fetches the detail on a plain thread; a non-empty introduction is sent as INTRODUCTION,
     * otherwise a toast is posted. When offline, MESSAGE is sent at once.
     */
    private void getAttractionDetail()
    {
        if ( NetworkHelper.isNetworkConnected( context ) )
        {
            new Thread( new Runnable()
            {
                @Override
                public void run()
                {
                    if ( AttractionID != null
                            && !AttractionID.equals( "" ) )
                    {
                        attractionDetailViewModel = attractionLab
                                .getAttactionDetail( AttractionID );

                        if ( attractionDetailViewModel != null
                                && attractionDetailViewModel.getIntroduces() != null
                                && !attractionDetailViewModel.getIntroduces()
                                        .equals( "" ) )
                        {
                            // Routed through handler so the page updates in the INTRODUCTION case
                            // run on the main thread.
                            Message message = new Message();
                            message.what = INTRODUCTION;
                            message.obj = attractionDetailViewModel;
                            handler.sendMessage( message );
                        }
                        else
                        {
                            // 这里做toast提醒现在获取不到景点详情数据。
                            handler.post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Runs via handler.post, so the toast is made on the main
                                    // thread rather than the worker.
                                    TalvatorToast.makeTalvatorToastBottom( context,
                                            "获取景点详情数据", Toast.LENGTH_SHORT );
                                }
                            } );
                        }
                    }
                }
            } ).start();
        }
        else
        {
            // Sends MESSAGE, which also dismisses the progress dialog, so the screen does not stay
            // in the loading state.
            Message message = Message.obtain();
            message.what = MESSAGE;
            message.obj = "无网络连接，请检查网络。";
            handler.sendMessage( message );
        }
    }

    /**
     * Loads the first page of hot posts with anchor id 0, flag 1 and an empty create time.
     */
    private void getAttractionHotData()
    {
        if ( NetworkHelper.isNetworkConnected( context ) )
        {
            new AsyncTask<Void, Void, WeiboDetailsModel>()
            {
                @Override
                protected WeiboDetailsModel doInBackground( Void... params )
                {
                    // The result is also kept in weiboDetailsModels before being passed to
                    // onPostExecute.
                    return weiboDetailsModels = attractionLab
                            .getAttractionHotData( AttractionID,
                                    Long.valueOf( "0" ),
                                    Short.valueOf( "1" ), "" );
                }

                @Override
                protected void onPostExecute(
                        final WeiboDetailsModel mWeiboDetailsModel )
                {
                    // onPostExecute already runs on the UI thread, where runOnUiThread runs the
                    // Runnable immediately.
                    AttractionDetailActivity.this.runOnUiThread( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if ( mWeiboDetailsModel != null
                                    && mWeiboDetailsModel
                                            .getWeiboDetailsViewModels() != null )
                            {
                                // A new list copies the model's items, so later appends and
                                // prepends change this list and not the model's own list.
                                weiboDetailsViewModels = new ArrayList<WeiboDetailsViewModel>();
                                weiboDetailsViewModels
                                        .addAll( mWeiboDetailsModel
                                                .getWeiboDetailsViewModels() );
                                if ( attractionHotView != null )
                                {
                                    // Mode 0 here is the same mode pull-down uses for new items.
                                    attractionHotView.setListViewAdapter(
                                            mWeiboDetailsModel, 0, false,
                                            mPullListView );

                                    if ( mPullListView != null )
                                    {
                                        mPullListView
                                                .onPullDownRefreshComplete();
                                        mPullListView
                                                .onPullUpRefreshComplete();
                                    }
                                }
                            }
                            // Checked independently of the branch above: a non-null but empty list
                            // still creates an empty weiboDetailsViewModels and also triggers this
                            // message, which dismisses the dialog. Later pulls then only end the
                            // refresh.
                            if ( mWeiboDetailsModel == null
                                    || mWeiboDetailsModel
                                            .getWeiboDetailsViewModels() == null
                                    || mWeiboDetailsModel
                                            .getWeiboDetailsViewModels().size() == 0 )
                            {
                                Message message = new Message();
                                message.what = MESSAGE;
                                message.obj = "暂时没有实景热议信息";
                                handler.sendMessage( message );
                            }
                        }
                    } );

                    super.onPostExecute( mWeiboDetailsModel );
                }

            }.execute();
        }
        else
        {
            Message message = Message.obtain();
            message.what = MESSAGE;
            message.obj = "无网络连接，请检查网络。";
            handler.sendMessage( message );
        }
    }

    /**
     * 获取下一页数据
     * 
     */
    public void setPullUp()
    {
        if ( weiboDetailsViewModels != null
                && weiboDetailsViewModels.size() > 0 )
        {
            // Converts the id through its string form, so any numeric id type is accepted; a value
            // that does not parse as a long throws NumberFormatException.
            final Long weiBoID = Long.valueOf( String
                    .valueOf( weiboDetailsViewModels.get(
                            weiboDetailsViewModels.size() - 1 ).getId() ) );
            final String CreateTime = String
                    .valueOf( weiboDetailsViewModels.get(
                            weiboDetailsViewModels.size() - 1 )
                            .getCreatedTime() );

            Log.i( "PullUp", "WeiBoID;" + weiBoID + "----" + "创建时间："
                    + CreateTime );

            // The anchor values are captured as finals before the task starts, so the worker reads
            // no list state.
            new AsyncTask<Void, Void, WeiboDetailsModel>()
            {
                @Override
                protected WeiboDetailsModel doInBackground( Void... params )
                {
                    return attractionLab.getAttractionHotData( AttractionID,
                            weiBoID, Short.valueOf( "0" ),
                            CreateTime );
                }

                @Override
                protected void onPostExecute(
                        final WeiboDetailsModel mWeiboDetailsModel )
                {
                    AttractionDetailActivity.this.runOnUiThread( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Every branch ends with both refresh-complete calls, so the indicator
                            // resets even when nothing new arrives.
                            if ( attractionHotView != null )
                            {
                                if ( mWeiboDetailsModel != null
                                        && mWeiboDetailsModel
                                                .getWeiboDetailsViewModels() != null
                                        && mWeiboDetailsModel
                                                .getWeiboDetailsViewModels()
                                                .size() > 0 )
                                {
                                    // Appending moves the last item, so the next pull-up anchors
                                    // on the newest tail; the adapter is told to use mode 1.
                                    weiboDetailsViewModels
                                            .addAll( mWeiboDetailsModel
                                                    .getWeiboDetailsViewModels() );
                                    // 在数据尾部补齐数据
                                    attractionHotView.setListViewAdapter(
                                            mWeiboDetailsModel, 1, false,
                                            mPullListView );
                                    if ( mPullListView != null )
                                    {
                                        mPullListView
                                                .onPullDownRefreshComplete();
                                        mPullListView
                                                .onPullUpRefreshComplete();
                                    }

                                }
                                else
                                {
                                    if ( mPullListView != null )
                                    {
                                        mPullListView
                                                .onPullDownRefreshComplete();
                                        mPullListView
                                                .onPullUpRefreshComplete();
                                    }
                                }

                            }
                            else
                            {
                                if ( mPullListView != null )
                                {
                                    mPullListView.onPullDownRefreshComplete();
                                    mPullListView.onPullUpRefreshComplete();
                                }
                            }
                        }
                    } );

                    super.onPostExecute( mWeiboDetailsModel );
                }

            }.execute();
        }
        else
        {
            // Nothing is loaded yet, so there is no anchor; the refresh is just closed.
            if ( mPullListView != null )
            {
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        }
    }

    /**
     * Builds the main-looper handler that every background path reports to.
     */
    public void setHandler()
    {
        handler = new Handler(Looper.getMainLooper())
        {

            @Override
            public void handleMessage( Message msg )
            {
                super.handleMessage( msg );

                switch ( msg.what )
                {
                // Shows obj as text, then ends the refresh and dismisses the dialog, so any
                // MESSAGE ends the loading state.
                case MESSAGE:
                    Toast.makeText( context, String.valueOf( msg.obj ),
                            Toast.LENGTH_SHORT ).show();

                    if ( mPullListView != null )
                    {
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                    }

                    if ( customProgressDialog != null )
                    {
                        customProgressDialog.dismiss();
                    }

                    break;
                // Fills the introduction and tips pages from the same model, then rebuilds the
                // title.
                case INTRODUCTION:
                    if ( attractionIntroductionView != null )
                    {
                        if ( msg.obj != null )
                        {
                            advw  = ( AttractionDetailViewModel ) msg.obj;
                            if ( advw  != null )
                            {
                                attractionIntroductionView
                                        .setAttractionIntroductionView( advw  );
                                attractionTipsView
                                        .setTipsData( advw  );

                                // Example: name "Park" and grade 3 give "Park AAA"; the span runs
                                // from index 4 to 8 and colours " AAA" orange.
                                String title = attractionName+" "+setLevel( advw  .getGrade() );
                                SpannableString ss = new SpannableString(title);
    		                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
    		                    		attractionName.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		                    backNagivagateFragment.setTitle(ss);
                            }
                        }
                    }
                    break;
                // Passes msg.arg1 through as the adapter mode, the same parameter the pull
                // handlers set to 0 or 1.
                case INTRODUCTIONHOT:
                    if ( attractionHotView != null )
                    {
                        attractionHotView.setListViewAdapter(
                                (WeiboDetailsModel) msg.obj, msg.arg1, false,
                                mPullListView );
                    }
                    break;
                // Example: with 3 images the dialog is dismissed on the third message; because the
                // test is equality, later messages do not dismiss it again.
                case MESSAGE_TYPE_PICTURE_STATUS:
                    countPictures++;
                    if ( countPictures == advw  
                            .getImgs().size() )
                    {
                        if ( customProgressDialog != null )
                        {
                            customProgressDialog.dismiss();
                        }
                    }
                    break;
                // Sent by pull-down when no newer posts come back; it ends the refresh and
                // dismisses the dialog.
                case REFRESH:
                    if ( mPullListView != null )
                    {
                        mPullListView.onPullDownRefreshComplete();
                        mPullListView.onPullUpRefreshComplete();
                    }

                    if ( customProgressDialog != null )
                    {
                        customProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
                }
            }

        };

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * 获取最新数据
     * 
     */
    public void setPullDown()
    {
        if ( weiboDetailsViewModels != null
                && weiboDetailsViewModels.size() > 0 )
        {
            new AsyncTask<Void, Void, WeiboDetailsModel>()
            {
                @Override
                protected WeiboDetailsModel doInBackground( Void... params )
                {
                    // 往前补数据，每次参照第四条数据去查
                    int anchor = Math.min( 3, weiboDetailsViewModels.size() - 1 );
                    String createTime = String
                            .valueOf( weiboDetailsViewModels.get( anchor )
                                    .getCreatedTime() );

                    // Example: with 10 stored posts the anchor is index 3; with 2 posts it is
                    // index 1. The anchor is read from the shared list on the worker thread.
                    return attractionLab.getAttractionHotData( AttractionID,
                            Long.valueOf( String.valueOf( weiboDetailsViewModels
                                    .get( anchor ).getId() ) ),
                            Short.valueOf( "1" ), createTime );
                }

                @Override
                protected void onPostExecute(
                        final WeiboDetailsModel mWeiboDetailsModel )
                {
                    AttractionDetailActivity.this.runOnUiThread( new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            // New items are inserted at index 0 to keep newest first; a null or
                            // empty result sends REFRESH instead.
                            if ( mWeiboDetailsModel != null
                                    && mWeiboDetailsModel
                                            .getWeiboDetailsViewModels() != null
                                    && mWeiboDetailsModel
                                            .getWeiboDetailsViewModels().size() > 0 )
                            {
                                if ( attractionHotView != null )
                                {
                                    // 在数据头部补充数据
                                    weiboDetailsViewModels.addAll( 0,
                                            mWeiboDetailsModel
                                                    .getWeiboDetailsViewModels() );

                                    attractionHotView.setListViewAdapter(
                                            mWeiboDetailsModel, 0, false,
                                            mPullListView );

                                    if ( mPullListView != null )
                                    {
                                        mPullListView
                                                .onPullDownRefreshComplete();
                                        mPullListView
                                                .onPullUpRefreshComplete();
                                    }
                                }
                                else
                                {
                                    if ( mPullListView != null )
                                    {
                                        mPullListView
                                                .onPullDownRefreshComplete();
                                        mPullListView
                                                .onPullUpRefreshComplete();
                                    }
                                }
                            }
                            else
                            {
                                // REFRESH ends the refresh animation and dismisses the dialog, so
                                // an empty pull-down still clears the loading state.
                                Message message = new Message();
                                message.what = REFRESH;
                                handler.sendMessage( message );
                            }

                        }
                    } );
                    super.onPostExecute( mWeiboDetailsModel );
                }
            }.execute();
        }
        else
        {
            // The list is missing or empty, so only the refresh is closed.
            if ( mPullListView != null )
            {
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        }
    }

    /**
     * Builds one "A" per grade level: 5 gives "AAAAA", and 0 or a negative value gives the empty
     * string.
     */
    private String setLevel( int levelNumber )
    {
        String temp = "";
        for ( int i = 0; i <levelNumber; i++ )
        {
            temp = temp + "A";
        }
        return temp;
    }

}
