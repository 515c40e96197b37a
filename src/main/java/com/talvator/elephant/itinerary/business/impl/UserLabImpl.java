/*
 * Resolves account ids to nicknames using three layers: a process-wide static map, a content
 * provider table at SqliteConfigurationSetting.CONTENT_URI with name/value columns, and a server
 * request. Lookups read the provider first and ask the server only for accounts missing there.
 * Server answers are written back to the provider, and every result is copied into the static map
 * that getNickeNameCache reads. The ContentResolver and HttpHandle are created lazily from the
 * Context of the first lookup and reused afterwards.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.UserLab;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.params.UserNickNameParamsModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLabImpl implements UserLab {
    protected String  NICK_NAME_ACCOUNT="nick_name_account";
    /**
     * Static, so one cache is shared by every instance for as long as the class stays loaded. Only
     * the lookup methods fill it.
     */
    private static Map<String,String> nickNameMap=new HashMap<String, String>();

    @Override
    public boolean setUserPhoto(String picUrl) {
        return false;
    }

    @Override
    public boolean setNickName(String nickName) {
        return false;
    }

    @Override
    public boolean logOut() {
        return false;
    }

    @Override
    public UserModel login() {
        return null;
    }

    /**
     * Builds a new model with a fixed nickname and icon URL on each call. Nothing is read from
     * storage or the network.
     */
    @Override
    public UserModel getUser() {
        UserModel userModel=new UserModel();
        userModel.setNickName("demo_user");
        userModel.setUserIco("http://b.hiphotos.baidu.com/image/w%3D230/sign=6c2b4b889058d109c4e3aeb1e159ccd0/9345d688d43f879415bd60d8d01b0ef41ad53a81.jpg");
        return userModel;
    }

    //昵称只在sqlite 里面存一份，内存存一份
    @Override
    public Map<String, String> getNickName(List<String> accounts,Context context) {
        // Null or empty input returns null rather than an empty map.
        if(accounts == null||accounts.size()==0)
            return null;
        if(resolver==null) {
            resolver = context.getContentResolver();
        }
        Map<String,String> nameMap=new HashMap<String, String>();
        List<String> unAccounts=new ArrayList<String>();
        for(String account:accounts){
                Cursor cr = resolver.query(SqliteConfigurationSetting.CONTENT_URI, new String[]{"value"}, "name=?", new String[]{account}, null);
                // An account missing from the provider keeps "" in the result until the server
                // answers. If the server omits it too, the empty string is what the caller gets.
                String nickName="";
                if (cr.moveToNext()) {
                    nickName = cr.getString(cr.getColumnIndex("value"));
                }else{
                    unAccounts.add(account);
                }
                cr.close();
                nameMap.put(account,nickName);

        }
        // One batched server call covers all misses, and putAll lets server names replace the ""
        // entries. With accounts [a, b] where only a is stored, the server is asked for [b] only.
        Map<String,String> newNameMap=getNickNameFromServer(unAccounts,context);
        nameMap.putAll(newNameMap);
        if(nickNameMap==null){
            nickNameMap=new HashMap<String, String>();
        }
        // Copies every result, empty strings included, into the shared cache.
        nickNameMap.putAll(nameMap);
        return nameMap;
    }

    /**
     * Unlike getNickName, a missing account can end up as null, because the server map may lack
     * it. That null is also stored in the cache.
     */
    @Override
    public String getSingleNickName(String account,Context context) {
        String nickName="";
        if(resolver==null) {
            resolver = context.getContentResolver();
        }

        Cursor cr = resolver.query(SqliteConfigurationSetting.CONTENT_URI, new String[]{"value"}, "name=?", new String[]{account}, null);

        if (cr.moveToNext()) {
            nickName = cr.getString(cr.getColumnIndex("value"));
        }else{

            List<String> unAccounts=new ArrayList<String>();
            unAccounts.add(account);
            Map<String,String> newNameMap=getNickNameFromServer(unAccounts,context);
            nickName=newNameMap.get(account);

        }
        cr.close();
        nickNameMap.put(account,nickName);
        return nickName;

    }

    /**
     * Reads only the in-memory map and never the provider or server. It returns null for any
     * account not yet looked up in this process.
     */
    public static String getNickeNameCache(String account){
        if(nickNameMap==null){
            nickNameMap=new HashMap<String, String>();
        }
        return nickNameMap.get(account);
    }

    /**
     * Depends on resolver having been set by the calling lookup, because savaNickName writes
     * through it. The accounts are sent as one JSON string. A null data field becomes an empty
     * map, and a caught exception returns the empty map created up front.
     */
    private Map<String,String> getNickNameFromServer(List<String> accounts,Context context){
        if(httpHandle==null){
                httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(),context);
        }
        UserNickNameParamsModel paramsModel=new UserNickNameParamsModel();
        paramsModel.setUserIds(JsonConverter.serialize(accounts));
        Map<String,String> stringMap=new HashMap<String, String>();
        try{
            GenericsResultModel<Map<String,String>> resultModel=(GenericsResultModel<Map<String, String>>) httpHandle.request(paramsModel,new TypeToken<GenericsResultModel<Map<String,String>>>(){}.getType());
            stringMap=resultModel.getData();
            if(stringMap==null){
                stringMap=new HashMap<String, String>();
            }
            savaNickName(stringMap);
        }catch (IOException e){
            e.printStackTrace();
        }catch (HttpException h){
            h.printStackTrace();
        }catch (LoginValidationException l){
            l.printStackTrace();
        }

        return stringMap;
    }
    /**
     * Inserts one new row per account without first checking for an existing row.
     */
    private void savaNickName(Map<String,String> vavlueMap){
        if(vavlueMap!=null){
            for(String account:vavlueMap.keySet()){
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", account);
                contentValues.put("value", vavlueMap.get(account));

                resolver.insert(SqliteConfigurationSetting.CONTENT_URI,contentValues);
            }
        }

    }

    /**
     * Both fields are created on first use, by getNickNameFromServer and by the lookup methods.
     */
    private HttpHandle httpHandle;
    private ContentResolver resolver;
}
