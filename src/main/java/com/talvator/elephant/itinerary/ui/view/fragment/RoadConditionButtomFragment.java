/*
 * Shows a bottom bar of radio buttons for the road-condition screen and turns button checks into
 * calls on the host activity. The back button finishes the activity. Any other newly checked
 * button is styled as selected and the previously checked one as plain. switchButton swaps their
 * icons and calls the host's ConditionBottomClick method for the selected one. onAttach requires
 * the host activity to implement ConditionBottomClick, so bottomClick is set before any check can
 * happen. prePosition holds the highlighted button, and beforFragment holds the list or map button
 * that onActivityResult or setChecked(0) returns to.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvator.elephant.itinerary.R;

/**
 * 路况页面底部Fragment
 */
public class RoadConditionButtomFragment extends Fragment {
    private Activity context;
    private RadioGroup radioGroup;
	/**
	 * View id of the button currently styled as selected; a new check with the same id does
	 * nothing.
	 */
	private int prePosition;
	private RadioButton preButton=null;
	/**
	 * View id of the list or map button to restore; only switchButton writes it, and only for
	 * those two ids.
	 */
	private int beforFragment;
	private ConditionBottomClick bottomClick;
	/**
	 * 设置fragment点击事件
	 */
	public interface ConditionBottomClick{
       public void clickList();
       public void clickMap();
       public void clickComment();
	}
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.talvator_fragment_road_condition_bottom, container, false);
         radioGroup = (RadioGroup) view.findViewById(R.id.road_condition_bottom_button);
         // This only marks the map button as selected; it does not check it, so no callback fires
         // here.
         radioGroup.findViewById(R.id.road_condition_map).setSelected(true);
         // Starts as the list id, so the first check of map or comment restyles the list button as
         // plain.
         prePosition=R.id.road_condition_list;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			private RadioButton curButton=null;
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int position) {
            if(position==R.id.road_condition_back)
            {
            	getActivity().finish();
            }
            else if(position!=prePosition)
            {
            	curButton=(RadioButton) radioGroup.findViewById(position);          	
            	if(curButton!=null){            					
            			curButton.setTextColor(context.getResources().getColor(R.color.white_font));	
            			curButton.setBackgroundColor(context.getResources().getColor(R.color.navigation_select));
            			// The new button is styled before the previous one. When both are list or
            			// map, beforFragment ends on the previous id: going from list to map sets
            			// it to map here, then back to list when the list button is restyled
            			// below.
            			switchButton(position, curButton, true);           	
            	}
            	// Restyling is skipped when prePosition holds R.id.detail_Back.
            	if(prePosition!=R.id.detail_Back){
            		preButton=(RadioButton)radioGroup.findViewById(prePosition);
                    preButton.setBackgroundColor(context.getResources().getColor(R.color.navigation_toolbar));
                    preButton.setTextColor(context.getResources().getColor(R.color.gray_font));
                    switchButton(prePosition, preButton, false);
            	}
                prePosition=position;
            } 
        
			}
         
        });
		return view;
	}
	/**
	 * Sets the top icon for the given button id: the select drawable plus the matching host
	 * callback when flag is true, or the plain drawable otherwise. Ids not listed leave the button
	 * unchanged.
	 */
	private void switchButton(int position,RadioButton button,boolean flag)
	{
		switch(position)
		{
			case R.id.road_condition_list:
				if(flag)
				{	
					button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.condition_list_select), null,null);
				    bottomClick.clickList();
				}
				else
					button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.condition_list), null,null);
				beforFragment=R.id.road_condition_list;
				break;
			case R.id.road_condition_map:
				if(flag)
					{
						button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.condition_map_select), null,null);
						bottomClick.clickMap();
					}
				else
					{
					   button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.condition_map), null,null);
					}
				beforFragment=R.id.road_condition_map;
				break;
				
			// The comment case never updates beforFragment, so returning from the comment view
			// goes back to the earlier list or map button.
			case R.id.road_condition_comment:
				if(flag)
					{
						button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.condition_comment_select), null,null);
						bottomClick.clickComment();
					}
				else
					button.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.condition_comment), null,null);
				break;
		}
	}
	/**
	 * Checks the remembered list or map button again. If it was not already checked, this fires
	 * the check listener and its host callback. prePosition is then forced to the same id.
	 */
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		((RadioButton)radioGroup.findViewById(beforFragment)).setChecked(true);
		prePosition=beforFragment;
		
	}
	@Override  
    public void onAttach(Activity activity) {  
        super.onAttach(activity);  
        //在Fragment所在的activity中添加listener监听,如果调用此方法的activity不包含复写自Listener接口的方法则会抛出ClassCastException异常  
        try{  
        	bottomClick = (ConditionBottomClick)activity;  
        }catch(ClassCastException cast){  
            throw new ClassCastException(activity.toString()+" must implement NagivationRoadBookListener");  
        }  
    }
	/**
	 * 重置FragmentButtom
	 * @param flag
	 */
   public void setChecked(int flag){
	   // A flag of 0 restores the beforFragment button; any other value is taken as a button view
	   // id. Checking it fires the group's listener just as a tap would.
	   RadioButton curButton=null;
	   if(flag==0){
		//显示上次界面
		   curButton = (RadioButton) radioGroup.findViewById(beforFragment);
	   }
	   else{
		   curButton=(RadioButton) radioGroup.findViewById(flag);
	   }
	   
	   curButton.setChecked(true);  
   }
}
