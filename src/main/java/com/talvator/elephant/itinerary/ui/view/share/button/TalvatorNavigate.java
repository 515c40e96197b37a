/*
 * Opens an external map app at a destination through an intent: URI, and falls back to the in-app
 * location screen when that fails. The point and name go into the URI's location and title
 * parameters exactly as given.
 */
package com.talvator.elephant.itinerary.ui.view.share.button;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;

public class TalvatorNavigate {
	public static void navigateChoose(Activity context, String destinationPoint,String spaceName) {
		try {
			// 加载位置
			Intent intent = Intent
					.getIntent("intent://map/marker?"
							+ "coordtype=&"
							+ "zoom=&"
							+ "location="+destinationPoint+"&"
							+ "title="+spaceName+"&"
							+ "content=&"
							+ "src=talvator|talvator#"
							+ "Intent;" + "scheme=bdapp;"
							+ "package=com.baidu.BaiduMap;" 
							+ "end");
			context.startActivity(intent); // 启动调用
		} catch (Exception e) {
			// 如果没有安装地图应用，弹出提示
			if (e instanceof ActivityNotFoundException) {
				TalvatorToast.makeTalvatorToastCenter(context, "没有安装地图应用",Toast.LENGTH_SHORT);
			}
			//导引页
			Intent intent = new Intent(context, TalvatorJourneyLoactionActivity.class);
			// Passes the same name and point to the fallback screen under the "address_name" and
			// "point" extras.
			intent.putExtra("address_name", spaceName);
			intent.putExtra("point", destinationPoint);
			context.startActivity(intent);
		}
	}
}
