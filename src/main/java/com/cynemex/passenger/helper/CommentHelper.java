/*
 * Persists and loads a comment list bean, and shows two one-tap popups. Saving turns the bean into
 * JSON with fastjson and stores it in the app-wide preferences under commentKey. Loading reads
 * that stored object first and parses the bundled asset comment.json only when nothing is stored,
 * so once saveComment has run the asset is no longer read. Each popup helper builds a dialog from
 * a layout, centers it, and dismisses it when the view returned by fadeOutStep is clicked.
 */
package com.cynemex.passenger.helper;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.passenger.dialog.SingleButtonDialog;
import com.cynemex.passenger.dialog.TipDialog;
import com.cynemex.passengercommon.data.bean.CommentListBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import szaz.taxi.passenger.R;

public class CommentHelper {
    private static final String logTag = "CommentUtils";
    /**
     * Preference key shared by saveComment and loadComments; changing it orphans any list already
     * saved.
     */
    public static final String commentKey = "CommentTag";


    /**
     * 使用fastjson转为json字符串后保存到本地SP
     * @param commentBean
     */
    public static void saveComment(Context context, CommentListBean commentBean) {
        String resultJson = JSON.toJSONString(commentBean);
        AppPrefs.getInstance().putString(commentKey, resultJson);
    }


    /**
     * 从json文件中读取评论列表，出现异常时返回空字符串
     */
    private static String readCommentJson(Context context) {
        // readLine strips line terminators, so each line is joined back with CRLF; the result
        // keeps the line breaks but not the asset's own terminators.
        StringBuffer sb = new StringBuffer();
        String s = "";
        try {
            InputStream in = context.getAssets().open("comment.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            while ((s = br.readLine()) != null) {
                sb.append(s + "\r\n");
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.error(logTag, "CommentUtils --- initJsonData出现异常！");
            return "";
        }
        return sb.toString();
    }

    /**
     * 加载评价列表
     *      Json文件中的评论列表优先级低
     */
    public static CommentListBean loadComments(Context context) {
        CommentListBean commentListBean;
        // The assignment inside the condition both fetches the stored bean and tests it; a null
        // result means nothing has been saved yet, which sends control to the asset fallback.
        if ((commentListBean = (CommentListBean) AppPrefs.getInstance().getObject(commentKey, CommentListBean.class)) != null) {
            LogUtils2.debug(logTag, "CommentUtils --- 从本地SP中获取列表");
        } else {
            LogUtils2.debug(logTag, "CommentUtils --- 从json文件中获取列表");
            String resultJson = readCommentJson(context);
            commentListBean = JSON.parseObject(resultJson, CommentListBean.class);
        }
        return commentListBean;
    }


    public static void showLinePopup(Activity activity) {
        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(activity, R.layout.line_pop_layout);
        singleButtonDialog.showVerticalCenter(activity);
        singleButtonDialog.fadeOutStep().setOnClickListener(view -> singleButtonDialog.dismiss());
    }

    public static void showVoicePopup(Activity activity) {
        TipDialog tipDialog = new TipDialog(activity, R.layout.voice_pop_layout);
        tipDialog.showVerticalCenter(activity);
        tipDialog.fadeOutStep().setOnClickListener(view -> tipDialog.dismiss());
    }
}
