/*
 * Shows a three-tab community screen: a row of text labels with underline views, a search bar and
 * a content frame. The three child fragments are created once in onCreate and reused, so each tab
 * switch swaps the same instances into the community_content frame. onCreateView wires the labels
 * to onClick, which passes the tapped view to switchFragment, and adds the essence fragment as the
 * first content. Transactions go through the host activity's support fragment manager, so the host
 * has to be a MainActivity.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.activity.CommunitySreachActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;

public class MainDrivingCommunityFragment extends Fragment implements View.OnClickListener{
    private FrameLayout frameLayout;
    private CommunityEssenceFragment communityEssenceFragment;
    private CommunityHeatPostFragment communityHeatPostFragment;
    private CommunityCategoriesFragment communityCategoriesFragment;
    private TextView essence_line,hotpost_line,section_line;
    private TextView essence_text,hotpost_text,section_text;
    private LinearLayout linearLayout;
    /**
     * Host activity, cast in onCreate; a host of any other type throws ClassCastException there,
     * and the field stays null until onCreate has run.
     */
    private MainActivity context;
    /**
     * Returns a fresh instance with no arguments; all state is built in the lifecycle methods.
     */
    public static MainDrivingCommunityFragment getInstance(){
        return new MainDrivingCommunityFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=(MainActivity)getActivity();
        // Built once per fragment instance, so every tab switch reuses the same child fragment
        // instead of creating a new one.
        communityEssenceFragment=new CommunityEssenceFragment();
        communityHeatPostFragment =new CommunityHeatPostFragment();
        communityCategoriesFragment=new CommunityCategoriesFragment();
    }

    @Override
    public View  onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view =inflater.inflate(R.layout.drivingcommunity_fragment,container,false);
        essence_text=(TextView)view.findViewById(R.id.essence_text);
        essence_text.setOnClickListener(this);
        hotpost_text=(TextView)view.findViewById(R.id.hotpost_text);
        hotpost_text.setOnClickListener(this);
        section_text=(TextView)view.findViewById(R.id.section_text);
        section_text.setOnClickListener(this);
        essence_line=(TextView)view.findViewById(R.id.essence_line);
        hotpost_line=(TextView)view.findViewById(R.id.hotpost_line);
        section_line=(TextView)view.findViewById(R.id.section_line);
        linearLayout=(LinearLayout)view.findViewById(R.id.sreachtext);
        // Tapping the search bar opens the search activity and leaves the tab state as it is.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunitySreachActivity.class);
                startActivity(intent);
            }
        });
        frameLayout=(FrameLayout)view.findViewById(R.id.community_content);
        // Each call to onCreateView adds the essence fragment into the frame, so the essence tab
        // is shown first; the label colours and underlines are left as the layout defines them.
        FragmentTransaction ft=context.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.community_content, communityEssenceFragment);
        ft.commit();
        return view;
    }

    @Override
    public void onClick(View v) {
       switchFragment(v);
    }
    /**
     * Replaces whatever fragment is in community_content with the tapped tab's fragment. It then
     * shows only that tab's underline and colours its label shade_color, while the other two
     * labels go black_font. A view with any other id leaves the frame and the tab row unchanged.
     */
    private void  switchFragment(View v){
        FragmentTransaction fragmentT=context.getSupportFragmentManager().beginTransaction();
        if(v.getId()==R.id.essence_text){
            fragmentT.replace(R.id.community_content, communityEssenceFragment);
            fragmentT.commit();
            essence_line.setVisibility(View.VISIBLE);
            section_line.setVisibility(View.GONE);
            hotpost_line.setVisibility(View.GONE);
            essence_text.setTextColor(getResources().getColor(R.color.shade_color));
            hotpost_text.setTextColor(getResources().getColor(R.color.black_font));
            section_text.setTextColor(getResources().getColor(R.color.black_font));
        }else if(v.getId()==R.id.hotpost_text){
            fragmentT.replace(R.id.community_content,communityHeatPostFragment);
            fragmentT.commit();
            essence_line.setVisibility(View.GONE);
            section_line.setVisibility(View.GONE);
            hotpost_line.setVisibility(View.VISIBLE);
            essence_text.setTextColor(getResources().getColor(R.color.black_font));
            hotpost_text.setTextColor(getResources().getColor(R.color.shade_color));
            section_text.setTextColor(getResources().getColor(R.color.black_font));
        }else if(v.getId()==R.id.section_text){
            fragmentT.replace(R.id.community_content,communityCategoriesFragment);
            fragmentT.commit();
            essence_line.setVisibility(View.GONE);
            section_line.setVisibility(View.VISIBLE);
            hotpost_line.setVisibility(View.GONE);
            essence_text.setTextColor(getResources().getColor(R.color.black_font));
            hotpost_text.setTextColor(getResources().getColor(R.color.black_font));
            section_text.setTextColor(getResources().getColor(R.color.shade_color));
        }
    }
}
