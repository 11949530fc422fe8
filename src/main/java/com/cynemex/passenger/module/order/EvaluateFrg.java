/*
 * Shows the order-rating screen, where a star rating, optional text and selectable comment tags
 * are sent to the server for the order whose id arrives in the CONFIG argument. onCreateView
 * builds the views, then reads the arguments, then requests the tag list. The tag reply is cached
 * and bound into the view holder's tag adapter. The submit button gathers the rating, the trimmed
 * text and the selected tag ids into one POST. onRequestResult tells the two replies apart by
 * their request tags and closes the fragment once the comment is accepted.
 */
package com.cynemex.passenger.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.HttpMethod;
import com.cynemex.base.request.RequestOptions;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.EmojiUtils;
import com.cynemex.passenger.R;
import com.cynemex.passenger.helper.CommentTagStore;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.HeaderClickListener;
import com.cynemex.taxicommon.config.ApiUrls;
import com.cynemex.taxicommon.data.bean.CommentListBean;
import com.cynemex.taxicommon.view.HeaderView;

public class EvaluateFrg extends BaseFrg implements RatingBar.OnRatingBarChangeListener, HeaderClickListener {
    HeaderView header;
    EvaluateViews viewHolder;
    /**
     * Order id read from the CONFIG argument; submitComment sends it unchanged as orderId.
     */
    String configData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_evaluate, null);
        // Views must exist before loadArguments runs, because it writes the initial score into
        // viewHolder's rating bar.
        initViews();
        loadArguments();
        loadCommentTags();
        return rootView;
    }

    private void initViews() {
        // 标题栏
        header = (HeaderView) rootView.findViewById(R.id.layHeader);
        header.setTitle(R.string.str_order_evaluate);
        header.setOnHeaderClickListener(this);
        // 内容视图
        viewHolder = new EvaluateViews(rootView, activity);
        // 绑定监听
        viewHolder.ratingBar.setOnRatingBarChangeListener(this);
        viewHolder.submitButton.setOnClickListener(this);
    }

    /**
     * 读取Arguments
     */
    private void loadArguments() {
        configData = getArguments().getString("CONFIG");
        float score = getArguments().getFloat("PARAMS");
        viewHolder.setInitialScore(score);
    }

    /**
     * 改变评论等级
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            // A user drag below one star is raised to one, so a user-chosen score is at least 1.
            // The setRating call is programmatic, so the listener fires again with fromUser false
            // and does nothing.
            if (rating < 1) {
                viewHolder.ratingBar.setRating(1);
                rating = 1;
            }
            viewHolder.updateScoreText(rating);
            viewHolder.updateSubmitButton();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while isLoading reports true, so a second submit cannot start during
        // a pending request.
        if (isLoading()) return;
        switch (v.getId()) {
            case R.id.tvSumbitEvaluate:
                submitComment();
                break;
        }
    }

    /**
     * 获取评论标签
     */
    private void loadCommentTags() {
        String isDriver = AppUserUtils.getUserRole();
        request("get_commenttag",
                ApiUrls.getCommentTagUrl(),
                HttpMethod.POST,
                CommentListBean.class,
                new RequestParams.Builder().put("isDriver", isDriver).build());
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        String textComment = viewHolder.commentInput.getEditableText().toString().trim();
        // Text containing emoji is refused with a message before any request is built.
        if (EmojiUtils.containsEmoji(textComment)) {
            showMessage(R.string.qx_unsupport_emoji);
            return;
        }

        String orderId = configData;

        // Blank text and an empty tag selection are sent as null rather than as empty strings.
        String comment = TextUtils.isEmpty(textComment) ? null : textComment;

        String tagIds = viewHolder.tagAdapter.getSelectedIds();
        String commentId = TextUtils.isEmpty(tagIds) ? null : tagIds;

        String isDriver = AppUserUtils.getUserRole();

        // The float rating is sent in its string form; for example, four stars becomes "4.0".
        float score = viewHolder.ratingBar.getRating();

        request("submit_comment",
                ApiUrls.getSubmitCommentUrl(),
                HttpMethod.POST,
                CommentListBean.class,
                new RequestParams.Builder()
                        .put("orderId", orderId)
                        .put("comment", comment)
                        .put("commentId", commentId)
                        .put("score", String.valueOf(score))
                        .put("isDriver", isDriver)
                        .build(),
                true
        );
    }

    @Override
    public void onRequestResult(BaseResponse response, RequestOptions requestOptions) {
        super.onRequestResult(response, requestOptions);
        // Replies are routed by the tag passed to request: "get_commenttag" comes from
        // loadCommentTags and "submit_comment" from submitComment.
        if ("get_commenttag".equals(response.getRequestTag())) {
            CommentListBean result = (CommentListBean) response;
            // The tags are stored through CommentTagStore before they are bound to the list.
            CommentTagStore.saveTags(getContext(), result);
            viewHolder.bindCommentTags(result);
        } else if ("submit_comment".equals(response.getRequestTag())) {
            showToast("评价成功");
            finishFragment();
        }
    }

    @Override
    public int getLayoutType() {
        return 16;
    }
}
