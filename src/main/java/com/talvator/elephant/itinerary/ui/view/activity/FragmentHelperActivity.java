/*
 * Base activity that manages fragments through the support FragmentManager. onCreate fetches the
 * manager and opens a shared pending transaction. addFragment, addSingleFragment and the replace
 * methods fill that transaction, and commit() applies it. The newFMaddFragment and removeFragment
 * methods instead open and commit their own transaction at once. The class also reports resume and
 * pause to analytics and the chat manager, and drops the saved fragment state on save.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Set;

public abstract class FragmentHelperActivity extends FragmentActivity {
    private FragmentManager fm;
    /**
     * Pending transaction shared by addFragment, addSingleFragment, the replace methods and
     * commit(); init creates it, so those methods need onCreate to have run.
     */
    private FragmentTransaction ft;
    /**
     * Null until registerFragments is called; only the values are used, each supplying a container
     * id and a fragment.
     */
    private Map<String, BaseFragment> baseFragments;
    private int mainLayoutXml;

    public void addFragment()
    {
        if (baseFragments!=null)
        {
            Set<Map.Entry<String, BaseFragment>> entries = baseFragments.entrySet();
            for (Map.Entry<String, BaseFragment> entry:entries)
            {
                BaseFragment baseFragment = entry.getValue();
                Fragment fragment = baseFragment.getFragment();
                // Entries whose getFragment returns null are skipped.
                if (fragment!=null)
                {
                    ft.add(baseFragment.getFragmentid(),fragment);
                }
            }
            // One commit for all added fragments, made even when every entry was skipped.
            commit();
        }
    }

    /**
     * Only queues the add; nothing is shown until the caller calls commit().
     */
    public void addSingleFragment(int id,Fragment fragment){
        if(ft==null){
            ft=fm.beginTransaction();
        }
        ft.add(id,fragment);
    }

    public void newFMaddFragment(int id,Fragment fragment){
        FragmentTransaction ft=fm.beginTransaction();
        ft.add(id,fragment);
        ft.commit();
    }

    public void newFMaddFragment(int id,Fragment fragment,String tag){
        FragmentTransaction ft=fm.beginTransaction();
        ft.add(id,fragment,tag);
        ft.commit();
    }

    public Fragment findFragmentbyTag(String Tag){
        return fm.findFragmentByTag(Tag);
    }

    public void removeFragment(Fragment fragment){
        FragmentTransaction ft=fm.beginTransaction();
        ft.remove(fragment).commit();
    }

    public void popFragment(){
        fm.popBackStack();
    }

    public void replaceFragment(int id,Fragment fragment){
        // If that exact instance already sits in the container, nothing is done, which avoids a
        // redundant back stack entry.
        if(fm.findFragmentById(id)!=fragment){
            ft=fm.beginTransaction();
            ft.replace(id,fragment);
            // A back stack entry lets popFragment or the back key restore the previous fragment.
            ft.addToBackStack(null);
            commit();
        }
    }

    public void replaceFragment(int id,Fragment fragment,String tag){
        if(fm.findFragmentById(id)!=fragment){
            ft=fm.beginTransaction();
            ft.replace(id,fragment,tag);
            ft.addToBackStack(null);
            commit();
        }
    }

    public void replaceFragment(int id,Fragment fragment,boolean addTobackStack){
        if(fm.findFragmentById(id)!=fragment){
            ft=fm.beginTransaction();
            ft.replace(id,fragment);
            if(addTobackStack){
                ft.addToBackStack(null);
            }
            commit();
        }
    }

    //当重新进入碎片时此方法允许重新加入碎片
    public void replaceFragmentCost(int id,Fragment fragment,boolean addTobackStack){
        // Unlike replaceFragment there is no identity check, so a fragment can be put back into
        // its container.
        ft=fm.beginTransaction();
        ft.replace(id,fragment);
        if(addTobackStack){
            ft.addToBackStack(null);
        }
        commit();
    }

    public void commit(){
        ft.commit();
    }

    private void init() {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 注册当前页面所使用到的碎片
     * @param baseFragments
     */
    public void registerFragments(Map<String, BaseFragment> baseFragments) {
        this.baseFragments = baseFragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        EMChatManager.getInstance().activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState!=null)
        {
            // FragmentActivity saves its fragments under this key; removing it means a recreated
            // activity starts with no restored fragments.
            String FRAGMENTS_TAG = "android:support:fragments";
            outState.remove(FRAGMENTS_TAG);
        }
    }

    /**
     * 返回按钮的点击事件，结束当前页面
     * @param view
     */
    public void onBackClick(View view) {
        // Finishes the whole activity regardless of the fragment back stack, unlike popFragment.
        finish();
    }

}
