/*
 * Keeps a list of draft titles as one shared-preference string under "DRAFT_BOX", joined by "@",
 * and stores each draft's JSON under its own title as a separate preference key. saveKey appends a
 * title after rejecting "@" and duplicates, getKey splits the list back apart, and delKey removes
 * one entry together with its JSON. All three read the list through getDraftBox, and problems
 * reach the user as short toasts rather than return values.
 */
package com.telvora.joyonetone.tools.draft;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telvora.joyonetone.base.TApplication;
import com.telvora.joyonetone.tools.sp.SPCache;

import java.util.ArrayList;
import java.util.List;

public class DraftUtil {

    private DraftUtil(){
    }

    private static void showToast(String text){
        Toast.makeText(TApplication.getContext(),text,Toast.LENGTH_SHORT).show();
    }

    public static void saveKey(String key, String json){

        // "@" is the list separator, so a title containing it would later split into false
        // entries.
        if(key.contains("@")){
            showToast("帖子标题不能包含特殊字符@,请修改");
            return ;
        }

        // With an empty box the new title becomes the whole list and no separator is written.
        if(TextUtils.isEmpty(getDraftBox())){
            SPCache.putString("DRAFT_BOX",key);
            SPCache.putString(key,json);
            Log.e("保存结果","保存成功0");
        }else{
            String draft_key = getDraftBox();
            // A multi-entry list is split and compared entry by entry, so "ab" does not clash with
            // a saved "a".
            if(draft_key.contains("@")){
                String[] keys = draft_key.split("@");
                for(String value : keys){
                    if(value.equals(key)){
                        showToast("您的草稿箱中有相同的标题的帖子,请修改当前标题");
                        return ;
                    }
                }
                draft_key = getDraftBox() + "@" + key;
            }else{
                if(draft_key.equals(key)){
                    showToast("您的草稿箱中有相同的标题的帖子,请修改当前标题");
                    return ;
                }
                draft_key = getDraftBox() + "@" + key;
            }
            SPCache.putString("DRAFT_BOX",draft_key);
            SPCache.putString(key,json);
        }

    }

    public static List<String> getKey(){
        List<String> keys = new ArrayList<>();
        String draft_key = getDraftBox();
        if(!TextUtils.isEmpty(draft_key)){
            if(draft_key.contains("@")){
                for(String key : draft_key.split("@")){
                    keys.add(key);
                }
            }else {
                keys.add(draft_key);
            }
        }
        return keys;
    }

    public static void delKey(String key){
        String draft_key = getDraftBox();
        if(TextUtils.isEmpty(draft_key)){
            showToast("草稿箱中暂时没有帖子");
        }else {
            if(draft_key.contains("@")){
                for(String value_key : draft_key.split("@")){
                    if(value_key.equals(key)){
                        // The JSON is stored under the title itself, so removing the title key
                        // drops the draft body.
                        SPCache.remove(key);
                        // wrap in separators so the first, middle and last entry are matched alike
                        String new_draft_key = ("@"+draft_key+"@").replace("@"+key+"@","@");
                        // Stripping the outer separators turns "@a@c@" into "a@c"; Math.max keeps
                        // the end index no lower than the start, so substring cannot throw on a
                        // one-character string.
                        new_draft_key = new_draft_key.substring(1,Math.max(1,new_draft_key.length()-1));
                        SPCache.putString("DRAFT_BOX",new_draft_key);
                        return ;
                    }
                }
                // Reached only when no entry of a multi-entry list matched.
                showToast("草稿箱中没有这个帖子,请检查。");
            }else if(draft_key.equals(key)){
                SPCache.putString("DRAFT_BOX","");
                SPCache.remove(key);
            }
        }
    }

    public  static String getDraftBox(){
        String draft_box = SPCache.getString("DRAFT_BOX","");
        // Maps a null result to "", so callers can use contains and split without a null check.
        if(TextUtils.isEmpty(draft_box)){
            draft_box = "";
        }
        return draft_box;
    }
}
