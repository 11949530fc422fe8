/*
 * Lets the passenger write a short note of at most 20 characters, either typed or built by tapping
 * preset phrases in a grid, and hands it back to the calling activity. The text comes in and goes
 * out under the PARAMS extra: start puts it in, initViews prefills the input, and topRightClick
 * returns the trimmed text with RESULT_OK. A TextWatcher cuts overlong input and keeps the
 * remaining-character counter current. Grid taps insert phrases at the cursor, and that text then
 * passes through the same truncation.
 */
package com.cynemex.passenger.module.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.BaseAty;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.EmojiUtils;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passengercommon.data.bean.WordBean;
import com.cynemex.passengercommon.data.entity.WordInfo;

import java.util.ArrayList;
import java.util.List;

import szaz.taxi.passenger.R;

public class WordAty extends BaseAty implements AdapterView.OnItemClickListener {
    private static final String EMPTY = "";
    /**
     * Cap on note length, used both for truncation and for the countdown shown in tvCount.
     */
    private final static int MAX_CHARS = 20;
    private WordAdapter wordAdapter;
    private EditText noteInput;
    private TextView countText;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_word);
        initViews();
        loadWords();
    }

    private void initViews() {
        ImageView imgLeft = (ImageView) findViewById(R.id.imgTopLeft);
        imgLeft.setImageResource(R.drawable.sel_topleft);
        noteInput = (EditText) findViewById(R.id.noteValue);
        countText = (TextView) findViewById(R.id.tvCount);
        //字数输入提示
        String params = getIntent().getStringExtra("PARAMS");
        if (!TextUtils.isEmpty(params)) {
            noteInput.setText(params);
            noteInput.setSelection(params.length());
            // A prefill of 8 characters shows 12 remaining; with no prefill the counter keeps its
            // layout text until the first edit.
            int leftCount = MAX_CHARS - params.length();
            countText.setText(String.valueOf(leftCount));
        }
        noteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > MAX_CHARS) {
                    ToastUtil.getInstance().showShort("最多输入" + MAX_CHARS + "个字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String temp = s.toString();
                CharSequence tempStr = temp;
                // Typing up to 22 characters with the cursor at 22 keeps the first 20, clamps the
                // cursor to 20 and shows 0 left. setText re-enters this watcher, but the second
                // pass sees only 20 characters and just refreshes the counter.
                if (tempStr.length() > MAX_CHARS) {
                    int selectEndIndex = noteInput.getSelectionStart();
                    if (selectEndIndex > MAX_CHARS) {
                        selectEndIndex = MAX_CHARS;
                    }
                    tempStr = tempStr.subSequence(0, MAX_CHARS);
                    noteInput.setText(tempStr);
                    noteInput.setSelection(selectEndIndex);
                }
                int count = MAX_CHARS - tempStr.length();
                countText.setText(String.valueOf(count));
            }
        });
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter is given an empty list that it then refills through setItems.
        wordAdapter = new WordAdapter(this, new ArrayList<WordInfo>());
        gridView.setAdapter(wordAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Builds the phrases from the quick_words string array, using each array index as the item id;
     * an odd count gets a null padding cell from the adapter.
     */
    private void loadWords() {
        String[] words = getResources().getStringArray(R.array.quick_words);
        List<WordInfo> wordInfos = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            WordInfo info = new WordInfo();
            info.setId(String.valueOf(i));
            info.setLeaveMsg(words[i]);
            wordInfos.add(info);
        }

        wordAdapter.setItems(wordInfos);
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onSuccess(BaseResponse result, RequestConfig config) {
        super.onSuccess(result, config);
        List<WordInfo> items = ((WordBean) result).getData();
        wordAdapter.setItems(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WordInfo item = wordAdapter.getItem(position);
        // The padding cell added for odd counts is null, so taps on it are logged and ignored.
        if (item == null) {
            LogUtils2.log(EMPTY, "获取到的item为空");
            return;
        }
        int index = noteInput.getSelectionStart();
        String inputText = item.getLeaveMsg();
        String content = index == 0 ? inputText : EMPTY + inputText;

        Editable editable = noteInput.getEditableText();
        // A cursor inside the text inserts there: with "abcdef" and the cursor at 3, the phrase
        // lands after "abc". A cursor at the end (6), or -1 when there is no selection, appends
        // instead.
        if (index >= 0 && index < editable.length()) {
            editable.insert(index, content);
        } else {
            editable.append(content);
        }
    }

    @Override
    public void topLeftClick(View view) {
        closePage();
    }

    @Override
    public void topRightClick(View view) {
        // Drops the tap when isRepeatClick reports a repeat.
        if (this.isRepeatClick()) {
            return;
        }

        String inputcontent = noteInput.getText().toString().trim();
        // Text containing emoji is rejected with a toast, and the page stays open.
        boolean isMessy = EmojiUtils.containsEmoji(inputcontent);
        if (isMessy) {
            this.showToastMessage(com.cynemex.base.R.string.qx_unsupport_emoji);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("PARAMS", inputcontent);
        this.setResult(RESULT_OK, intent);
        closePage();
    }

    /**
     * Hides the soft keyboard before finishing so it does not stay up over the previous screen.
     */
    private void closePage() {
        KeyboardUtils.hideKeyboard(noteInput);
        this.finish();
    }

    /**
     * Requires an Activity context, since it is cast to start for a result; the caller's
     * onActivityResult sees request code 106 and reads the note from PARAMS.
     */
    public static void start(Context context, String content) {
        final int REQUEST_CODE = 106;
        Intent intent = new Intent(context, WordAty.class);
        intent.putExtra("PARAMS", content);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

}
