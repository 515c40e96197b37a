package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.SessionViewModel;
import com.talvator.elephant.itinerary.ui.view.util.CoverUrlUtil;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.List;

/**
 * Binds one row per group chat session: cover, title, companion count, last message, time and
 * unread badge.
 */
public class GroupSessionAdapter extends ArrayAdapter<SessionViewModel>{
	private static final String TAG = "GroupSessionAdapter";
    private Context   context         = null;
	/**
	 * Holds the item of the row being bound. getView sets it and setView reads it, so it must be
	 * assigned before setView runs.
	 */
	private SessionViewModel  sessionViewModel = null;
	private DisplayImageOptions options       = null;
	
	public GroupSessionAdapter(Context context, int resource, List<SessionViewModel> objects) {
		super(context, resource, objects);
		
		this.context = context;
		
		this.options   = DisplayOptionFatory.creatOptions();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		sessionViewModel = this.getItem(position);
		
		final ViewHolder viewHolder;
        if (convertView == null) {
        	// The context must be an Activity, or this cast throws.
        	convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.talvator_fragment_session_item, null);
        	viewHolder   = new ViewHolder();
        	
        	initView(convertView,viewHolder);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        setView(viewHolder);
        
        return convertView ;
	}

	private void setView(ViewHolder viewHolder) {
		// Any exception while binding is only logged, and only when it has a message. The row is
		// then returned partly bound.
		try {
			viewHolder.talvatorSessionTitleView.setText(sessionViewModel.getItineraryName());
			
			// With zero companions the count is INVISIBLE, so it still keeps its space in the
			// layout.
			if(sessionViewModel.getCompanionNum() == 0) {
				viewHolder.talvatorSessionFriendNumView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.talvatorSessionFriendNumView.setVisibility(View.VISIBLE);
				// Three companions shows "(3同伴)".
				viewHolder.talvatorSessionFriendNumView.setText("("+String.valueOf(sessionViewModel.getCompanionNum())+"同伴)");
			}
			
			// The digest needs both values; otherwise the text already in the view is left as it
			// is.
			if(sessionViewModel.getLastPublishMessage() != null && sessionViewModel.getEmMessage() != null) {
				viewHolder.talvatorSessionLastMessageView.setText(getMessageDigest(sessionViewModel.getEmMessage(),context));
			}
			
			if(sessionViewModel.getLastPublishTime() != null) {
				viewHolder.talvatorSessionLastPublishTimeView.setText(sessionViewModel.getLastPublishTime());
			}
			
			if(sessionViewModel.getUnreadMessageNum() == 0) {
				viewHolder.talvatorSessionUnreadMessageNumView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.talvatorSessionUnreadMessageNumView.setVisibility(View.VISIBLE);
				String messageNum = String.valueOf(sessionViewModel.getUnreadMessageNum());
				int count = messageNum.toCharArray().length;
				// The badge is square and grows with the digit count. For example, 12 unread gives
				// (2*12+5) = 29dp, which is 58px at density 2.0 after truncation.
				int width = (int)((count * 12 + 5) * context.getResources().getDisplayMetrics().density);
				viewHolder.talvatorSessionUnreadMessageNumView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				viewHolder.talvatorSessionUnreadMessageNumView.setGravity(Gravity.CENTER);
				viewHolder.talvatorSessionUnreadMessageNumView.setText(messageNum);
			}
			
			if(sessionViewModel.getItineraryId() != null) {
				ImageLoader.getInstance().displayImage(CoverUrlUtil.TourismSmallCover(sessionViewModel.getItineraryId()), viewHolder.talvatorSessionCoverView, this.options);
			}
		}
		catch(Exception e) {
			if(e.getMessage() != null){
				Log.d(TAG,e.getMessage());
			}
		}
	}

	private void initView(View v, ViewHolder viewHolder) {
		viewHolder.talvatorSessionCoverView            = (ImageView)v.findViewById(R.id.talvator_session_cover);
		
		viewHolder.talvatorSessionTitleView            = (TextView)v.findViewById(R.id.talvator_session_title);
		viewHolder.talvatorSessionFriendNumView        = (TextView)v.findViewById(R.id.talvator_session_friend_num);
		viewHolder.talvatorSessionLastMessageView      = (TextView)v.findViewById(R.id.talvator_session_last_message);  
		viewHolder.talvatorSessionLastPublishTimeView   = (TextView)v.findViewById(R.id.talvator_session_message_publish_time);
		viewHolder.talvatorSessionUnreadMessageNumView = (TextView)v.findViewById(R.id.talvator_session_message_num);
	}
	
	String getStrng(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 获取消息摘要，对不同的消息类型为不同的代表内容
     * @param message
     * @param context
     * @return
     */
    public String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        // Each message type maps to a short label string; only text messages show their own
        // content.
        switch (message.getType()) {
        case LOCATION: // 位置消息
            // A received location formats the sender into the label; a sent one uses the prefix
            // string alone.
            if (message.direct == EMMessage.Direct.RECEIVE) {
                digest = getStrng(context, R.string.location_recv);
                digest = String.format(digest, message.getFrom());
                break;
            } else {
                digest = getStrng(context, R.string.location_prefix);
            }
            break;
        case IMAGE: // 图片消息
            ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
            digest = getStrng(context, R.string.picture);
            break;
        case VOICE:// 语音消息
            digest = getStrng(context, R.string.voice);
            break;
        case VIDEO: // 视频消息
            digest = getStrng(context, R.string.video);
            break;
        case TXT: // 文本消息
            // Text messages flagged "is_voice_call" get the voice-call label in front of their
            // text. A missing flag counts as false.
            if (!message.getBooleanAttribute("is_voice_call", false)) {
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = txtBody.getMessage();
            } else {
                TextMessageBody txtBody = (TextMessageBody) message.getBody();
                digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
            }
            break;
        case FILE: // 普通文件消息
            digest = getStrng(context, R.string.file);
            break;
        // Unknown message types yield an empty digest.
        default:
            System.err.println("error, unknow type");
            return "";
        }

        return digest;
    }
	
	public static class ViewHolder {
		ImageView talvatorSessionCoverView            = null;
		
		TextView  talvatorSessionTitleView            = null;
		TextView  talvatorSessionFriendNumView        = null;
		TextView  talvatorSessionLastMessageView      = null;
		TextView  talvatorSessionLastPublishTimeView   = null;
		TextView  talvatorSessionUnreadMessageNumView = null;
	}
}
