/*
 * Shows search results of one category (searchType) with number, name, stars, distance, address, a
 * phone icon and a map button. Tapping a row opens a detail screen chosen by searchType, or by the
 * item's own type when searchType is -1. The adapter is itself the click listener for the map
 * button and the phone icon and tells them apart by view class. The map button hands a one-item
 * list to SearchResultActivity through ActivityTransmitData. The phone icon looks up a number on a
 * background AsyncTask and then shows either a dialog offering to call or a notice that no number
 * exists. The context is cast to Activity to start those screens, so it has to be one.
 */
package com.talvator.elephant.itinerary.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.TalvatorSearchLab;
import com.talvator.elephant.itinerary.business.impl.TalvatorSearchImpl;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.SearchResultActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热点搜按适配器
 *
 */
public class SearchResultListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    /**
     * getCount calls size() on it directly, so it must not be null whenever the list asks for its
     * count.
     */
    public List<SearchResultModel> resultModels;

    private HashMap<Integer, View> lmap = new HashMap<Integer, View>();

    private Context context;
    /**
     * -1 marks a mixed list where each item's own type picks its detail screen. For 0 and 3 the
     * phone icon is hidden. The value is also sent to the phone lookup and chooses the label in
     * the dialogs.
     */
    public int searchType;

    private TalvatorSearchLab talvatorSearchLab;
    private CustomProgressDialog customProgressDialog;
    private Handler handler;

    public SearchResultListAdapter(Context context,List<SearchResultModel> resultModelList,int SearchType,Handler handler) {
        this.context = context;
        this.resultModels = resultModelList;
        this.mInflater = LayoutInflater.from(context);
        this.searchType=SearchType;
        this.talvatorSearchLab = new TalvatorSearchImpl();
        // One progress dialog is created per adapter and reused for every phone lookup. It is
        // shown before the task starts and dismissed in onPostExecute.
        this.customProgressDialog = CustomProgressDialog.createDialog(context);
        this.handler = handler;
    }

    public int getCount() {
        return resultModels.size();
    }
    public Object getItem(int position) {
        return resultModels.get(position);
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With an empty list nothing is bound and convertView is returned as passed in.
        if (resultModels != null && resultModels.size() > 0) {
            final SearchResultModel searchResultModel=resultModels.get(position);
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.talvator_search_result_listitem,null);

                holder.number= (TextView) convertView.findViewById(R.id.number);
                holder.search_title = (TextView) convertView.findViewById(R.id.search_title);
                holder.search_start = (TextView) convertView.findViewById(R.id.search_start);
                holder.search_distance = (TextView) convertView.findViewById(R.id.search_distance);
                holder.search_address=(TextView) convertView.findViewById(R.id.search_address);

                holder.imageView = (ImageView) convertView.findViewById(R.id.search_phone);
                holder.search_map = (Button) convertView.findViewById(R.id.search_map);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The tags carry the current model so onClick knows which row's control was tapped.
            // They are reset on every bind because rows are recycled.
            holder.imageView.setTag(searchResultModel);
            holder.imageView.setOnClickListener(this);
            holder.search_map.setTag(searchResultModel);
            holder.search_map.setOnClickListener(this);

            // The number comes from the model's itemId, not from the list position.
            holder.number.setText(String.valueOf(searchResultModel.getItemId())+".");
            holder.search_title.setText(searchResultModel.getName());

            // A star value of 0 hides the rating; otherwise setLevel turns it into that many star
            // characters.
            if(searchResultModel.getStart()!= 0){
                holder.search_start.setVisibility(View.VISIBLE);
                holder.search_start.setText(setLevel(searchResultModel.getStart()));
            }else{
                holder.search_start.setVisibility(View.GONE);
            }

            holder.search_distance.setText("距离当前"+searchResultModel.getDistanceToString());
            holder.search_address.setText(String.valueOf(searchResultModel.getAddress()));

            if(searchType==0|| searchType==3){
                holder.imageView.setVisibility(View.GONE);
            }else{
                holder.imageView.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In a mixed list the item's type string is parsed to choose the screen; a
                    // non-numeric type makes Integer.valueOf throw.
                    if(searchType==-1){
                        setClick(Integer.valueOf(searchResultModel.getType()),searchResultModel);
                    }else{
                        setClick(searchType,searchResultModel);
                    }
                    Log.i("convertView", searchType+"");
                }
            });

        }

        return convertView;

    }

    /**
     * Type 0 opens the attraction detail screen, 1 the hotel detail screen, 2 the delicacy detail
     * screen; any other type does nothing.
     */
    private void setClick(int type,SearchResultModel searchModel){
        switch(type){
            case 0:
                Intent intentattrac = new Intent(this.context,TalvatorAttractionDetailActivity.class);
                intentattrac.putExtra("attractionID", searchModel.getId());
                intentattrac.putExtra("attractionName", searchModel.getName());
                this.context.startActivity(intentattrac);
                break;
            case 1:
                Intent intenthotel = new Intent(this.context,TalvatorHotelDetailActivity.class);
                intenthotel.putExtra("hotelID", searchModel.getId());
                intenthotel.putExtra("hotelName", searchModel.getName());
                this.context.startActivity(intenthotel);
                break;
            case 2:
                Intent intentdeli = new Intent(this.context,NewDelicacyDetailActivity.class);
                intentdeli.putExtra("delicacy_id", searchModel.getId());
                intentdeli.putExtra("delicacy_name", searchModel.getName());
                this.context.startActivity(intentdeli);
                break;
        }

    }

    /**
     * Handles both the map button and the phone icon. A control with no tag is ignored.
     */
    public void onClick(View v){
        if(v instanceof Button){
            if(v.getTag()==null)return;
            final SearchResultModel resultModel=(SearchResultModel) v.getTag();
            final List<SearchResultModel> searchResultModels = new ArrayList<SearchResultModel>();
            searchResultModels.add(resultModel);
            Intent intent = new Intent(context,SearchResultActivity.class);
            // The one-item list goes through the ActivityTransmitData singleton under
            // "search_result_data" rather than in the intent. Only the type travels as an extra,
            // and the result comes back to the Activity with request code 1235.
            ActivityTransmitData.getInstance().putData("search_result_data", searchResultModels);
            intent.putExtra("type", searchType);
            ((Activity)this.context).startActivityForResult(intent, 1235);
        }else if(v instanceof ImageView){

            if(v.getTag()==null)return;
            //电话
            final SearchResultModel resultModel=(SearchResultModel) v.getTag();
            // The dialog stays up while the lookup runs off the UI thread; onPostExecute dismisses
            // it on the UI thread before any dialog is shown.
            customProgressDialog.show();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    // The model's id string is parsed to an int here, and the adapter's
                    // searchType, not the item's type, is sent with it.
                    return talvatorSearchLab.getPhone(context, searchType, Integer.valueOf(resultModel.getId()));
                }

                @Override
                protected void onPostExecute(String phone) {
                    super.onPostExecute(phone);
                    if(customProgressDialog!=null){
                        customProgressDialog.dismiss();
                    }
                    // A null or empty phone leads to the notice dialog; anything else leads to the
                    // call prompt.
                    if(phone!=null&&phone.length()>0){
                        final TalvatorDialogModel talvatorDialogModel=new TalvatorDialogModel("行动派提示","是否拨打"+
                                getSearchType()+"电话:"+phone+" ?");
                        final TalvatorDialog talvatorDialog=new TalvatorDialog(context,talvatorDialogModel);
                        talvatorDialog.setSubmitButton("是",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL dials at once without showing the dialer, which
                                // Android allows only with the CALL_PHONE permission.
                                Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse("tel:"+phone)); //直接拨打电话
                                ((Activity)context).startActivity(intent);

                                talvatorDialog.cancel();
                            }
                        });
                        talvatorDialog.setCancelButton("否",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                talvatorDialog.cancel();
                            }
                        });
                        talvatorDialog.show();
                    }else{
                        final TalvatorDialogModel talvatorDialogModel=new TalvatorDialogModel("行动派提示","暂时没有该"+
                                getSearchType()+"电话");
                        final TalvatorDialog talvatorDialog=new TalvatorDialog(context,talvatorDialogModel);
                        talvatorDialog.setSubmitButton("确定",new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                talvatorDialog.cancel();
                            }
                        });
                        talvatorDialog.show();
                    }
                }
            }.execute();
        }
    }

    /**
     * The label comes from the adapter's searchType, so a mixed list (-1) or any code outside 0..3
     * puts an empty label into the dialog text.
     */
    private String getSearchType(){
        String type="";
        switch(searchType){
            case 0:
                type="景点";
                break;
            case 1:
                type="酒店";
                break;
            case 2:
                type="美食";
                break;
            case 3:
                type="加油站";
                break;

        }
        return type;
    }

    /**
     * Builds a string of level star characters; for example, 3 gives three stars, and 0 or a
     * negative level gives an empty string.
     */
    public String setLevel(int level){
        String l="";
        for(int i=0;i<level;i++){
            l+="★";
        }
        return l;
    }

    /**
     * Child views of one result row, kept in the row's tag so a recycled row is not searched
     * again.
     */
    class ViewHolder {
        TextView  number;
        TextView  search_title;
        TextView  search_start;
        TextView  search_distance;
        TextView  search_address;
        ImageView imageView;
        Button  search_map;
    }
}
