/*
 * Dialog that lists companion search results with a result count and an add button on each row.
 * onCreate inflates the layout and precomputes two size choices for the list. setData, called
 * after the dialog is shown, installs an adapter and picks the fixed-height size once the result
 * count reaches maxSize. Tapping a row's add button hands that model to the CompanionActivity
 * hosting the dialog and closes it, unless the person is already a companion.
 */
package com.talvator.elephant.itinerary.ui.view.share.button.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.CompanionInfoModel;
import com.talvator.elephant.itinerary.ui.view.activity.CompanionActivity;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.List;

/**
 * 添加同伴的列表dialog
 */
public class CompanionListDialog extends Dialog {
    private ListView listView;
    /**
     * Stored only by the one-argument constructor; onCreate, the adapter and the add callback all
     * rely on it, and the callback casts it to CompanionActivity.
     */
    private Context context;
    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams maxParams;
    private int maxSize ;
    private TextView number;

    protected CompanionListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CompanionListDialog(Context context) {
        super(context, R.style.talvator_dialog);
        this.context = context;
    }

    public CompanionListDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_companion_list);
        listView = (ListView) findViewById(R.id.list_view);
        number = (TextView) findViewById(R.id.result_number);
        this.setCanceledOnTouchOutside(true);
        // Threshold count derived from screen height: 0.7 times the height in pixels, divided by
        // 80 and by the density, then truncated. For example, 1920 px at density 3 gives 1344 / 80
        // / 3 = 5.6, so 5.
        maxSize = (int) (0.7 * AppConstant.getHeight_px(context) / 80/AppConstant.getDensity(context));
        // Used for long lists: 80% of screen width and a fixed 70% of screen height, so extra rows
        // scroll inside it; params below wraps content for shorter lists.
        maxParams = new LinearLayout.LayoutParams((int) (AppConstant.getWidth_px(context) * 0.8),
                (int) (AppConstant.getHeight_px(context) * 0.7));
        params = new LinearLayout.LayoutParams((int) (AppConstant.getWidth_px(context) * 0.8),
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 添加数据
     * @param models
     */
    public void setData(List<CompanionInfoModel> models) {
        // A null list leaves the dialog unchanged; an empty list shows a count of 0.
        if (models!=null){
           listView.setAdapter(new ListAdater(models));
            number.setText("共"+models.size()+"条结果");
            if (models.size()>=maxSize){
                listView.setLayoutParams(maxParams);
            }  else {
                listView.setLayoutParams(params);
            }
        }
    }

    private class ListAdater extends BaseAdapter {

        List<CompanionInfoModel> models;
        DisplayImageOptions options = DisplayOptionFatory.creatHeadOptions();
        public ListAdater(List<CompanionInfoModel> models) {
            this.models = models;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null; rows read models by position directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                view = View.inflate(context, R.layout.dialog_lcompanion_list_item, null);
                holder = new Holder();
                holder.imageView = (ImageView) view.findViewById(R.id.head_portrait);
                holder.account = (TextView) view.findViewById(R.id.account_name);
                holder.nickName = (TextView) view.findViewById(R.id.nick_name);
                holder.addBtn = (Button) view.findViewById(R.id.add_companion_btn);
                // One shared listener serves every row, which is identified by the position stored
                // in the button's tag.
                holder.addBtn.setOnClickListener(addListener);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.account.setText(models.get(i).getUserName());
            holder.nickName.setText(models.get(i).getNickName());
            // Rewritten on every bind so that a recycled row's button points to its current
            // position, not the one it was created for.
            holder.addBtn.setTag(i);
            if (models.get(i).isCompany()) {
                holder.addBtn.setText("已经是同伴");
                holder.addBtn.setBackgroundResource(R.drawable.gray_background);
            } else {
                holder.addBtn.setText("添加同伴");
                holder.addBtn.setBackgroundResource(R.drawable.button_background_orange);
            }
            ImageLoader.getInstance().displayImage(models.get(i).getIco(), holder.imageView,options);
            return view;
        }

        /**
         * 添加同伴时回调方法
         */
        private View.OnClickListener addListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Already-added companions are ignored and the dialog stays open; otherwise the
                // model goes to the host activity and the dialog closes.
                CompanionInfoModel model = models.get((Integer) view.getTag());
                if (!model.isCompany()){
                    ((CompanionActivity)context).addCompanion(model);
                    CompanionListDialog.this.dismiss();
                }
            }
        };

        class Holder {
            ImageView imageView;
            TextView account;
            TextView nickName;
            Button addBtn;

        }

    }
}
