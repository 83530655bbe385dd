/*
 * Shows a fixed sentence template for a service introduction in which five bracketed segments can
 * be tapped, lets the user replace each segment through an edit dialog, and returns the finished
 * text to the caller. greenText keeps the original segment labels, which are used as dialog
 * titles, while greenText2 holds the current text of each segment and is rewritten by each
 * confirmed edit. initView builds the first rendering from greenText. Every later edit goes
 * through TextClick, which updates greenText2 and calls showChangeText to rebuild the whole
 * sentence. Tapping the register bar sends the current text back under the "message" extra with
 * RESULT_OK.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.utils.DialogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_self_introduction_templet)
public class ServiceIntroductionTempletActivity extends BaseActivity {
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.ll_back_register)
    private LinearLayout ll_back_register;
    @ViewInject(R.id.tv_back_register)
    private TextView tv_back_register;
    @ViewInject(R.id.tv_back_tihuan)
    private ImageView tv_back_tihuan;

    @ViewInject(R.id.et_self_introduce_templet)
    private TextView textView;
    /**
     * Original labels, never changed after creation; index by index they give the dialog title for
     * each segment and follow the slot order of the sentence.
     */
    String[] greenText = {"【服务相关行业现状背景】", "【服务适用人群】", "【学员容易遇到的问题】", "【服务具备的领域成就或特有优势】", "【将所要分享的内容或提供的服务概括为3-5个要点】"};
    /**
     * Current text of the five segments, starting equal to greenText; a confirmed edit overwrites
     * one entry, and showChangeText renders from this array.
     */
    String[] greenText2 = {"【服务相关行业现状背景】", "【服务适用人群】", "【学员容易遇到的问题】", "【服务具备的领域成就或特有优势】", "【将所要分享的内容或提供的服务概括为3-5个要点】"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("服务介绍模板");
        ll_back_register.setVisibility(View.VISIBLE);
        tv_back_register.setVisibility(View.VISIBLE);
        tv_back_register.setText("替换原文");
        tv_back_tihuan.setVisibility(View.VISIBLE);
        // Each segment becomes its own SpannableString so that a click span and a white background
        // span can cover exactly its characters, from 0 to its length.
        SpannableString span1 = new SpannableString(greenText[0]);
        SpannableString span2 = new SpannableString(greenText[1]);
        SpannableString span3 = new SpannableString(greenText[2]);
        SpannableString span4 = new SpannableString(greenText[3]);
        SpannableString span5 = new SpannableString(greenText[4]);
        // Here the current text and the title are the same label, because no segment has been
        // edited yet.
        ClickableSpan click1 = new TextClick(greenText[0], greenText[0]);
        ClickableSpan click2 = new TextClick(greenText[1], greenText[1]);
        ClickableSpan click3 = new TextClick(greenText[2], greenText[2]);
        ClickableSpan click4 = new TextClick(greenText[3], greenText[3]);
        ClickableSpan click5 = new TextClick(greenText[4], greenText[4]);
        span1.setSpan(click1, 0, span1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span1.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span2.setSpan(click2, 0, span2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span2.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span3.setSpan(click3, 0, span3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span3.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span4.setSpan(click4, 0, span4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span4.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span5.setSpan(click5, 0, span5.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span5.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span5.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText resets the view and each append adds either a plain connector or a segment span,
        // so greenText[0] lands in the first slot and greenText[4] lands just before the closing
        // full stop. The connector strings match those in showChangeText; if the two differed, the
        // surrounding sentence would change after the first edit.
        textView.setText("在");
        textView.append(span1);
        textView.append("的情况下，");
        textView.append(span2);
        textView.append("很容易遇到");
        textView.append(span3);
        textView.append("，我的");
        textView.append(span4);
        textView.append("可以帮你解决以上问题，我将为你提供");
        textView.append(span5);
        textView.append("。");
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, and
        // tapping a segment would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true marks the long press as handled, so no further long-press handling runs
        // for this view.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

    }

    @Event({R.id.ll_back, R.id.ll_back_register})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_back_register:
                Intent intent = new Intent();
                // toString drops the span styling, so the caller receives the plain sentence with
                // whatever text the segments hold at this moment.
                intent.putExtra("message", textView.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Click span for one segment: text is the segment's current content and is used to find its
     * entry in greenText2, and title is the original label shown on the dialog.
     */
    private class TextClick extends ClickableSpan {
        String title;
        String text;

        public TextClick(String text, String title) {
            this.text = text;
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            DialogUtil.getInstance().showEditDialog(ServiceIntroductionTempletActivity.this, title, new DialogUtil.SureInterfance2() {
                @Override
                public void sureTodo(String msg) {
                    // The entry is found by matching the current text, not by index, and only the
                    // first equal entry is replaced. Example: if segments 1 and 3 both read "X"
                    // and segment 3 is confirmed with "Y", greenText2[0] becomes "Y" and segment 3
                    // still reads "X".
                    for (int i = 0; i < greenText2.length; i++) {
                        if (text.equals(greenText2[i])) {
                            greenText2[i] = msg;
                            break;
                        }
                    }
                    // The sentence is rebuilt from scratch after each confirmed edit, which also
                    // creates new TextClick spans that carry the new current text.
                    showChangeText();
                }
            });

        }

        /**
         * super is not called, so only the text colour is set and the default link underline is
         * never applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_5cc8cc_blue_text));
        }
    }

    /**
     * Builds the same sentence as initView, but each span takes its text from greenText2 while its
     * click span keeps the label from greenText as the dialog title. Example: after segment 2
     * becomes "X", span2 shows "X", tapping it opens a dialog titled greenText[1], and a confirmed
     * edit searches greenText2 for "X".
     */
    private void showChangeText() {
        SpannableString span1 = new SpannableString(greenText2[0]);
        SpannableString span2 = new SpannableString(greenText2[1]);
        SpannableString span3 = new SpannableString(greenText2[2]);
        SpannableString span4 = new SpannableString(greenText2[3]);
        SpannableString span5 = new SpannableString(greenText2[4]);
        ClickableSpan click1 = new TextClick(greenText2[0], greenText[0]);
        ClickableSpan click2 = new TextClick(greenText2[1], greenText[1]);
        ClickableSpan click3 = new TextClick(greenText2[2], greenText[2]);
        ClickableSpan click4 = new TextClick(greenText2[3], greenText[3]);
        ClickableSpan click5 = new TextClick(greenText2[4], greenText[4]);
        span1.setSpan(click1, 0, span1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span1.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span2.setSpan(click2, 0, span2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span2.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span3.setSpan(click3, 0, span3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span3.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span4.setSpan(click4, 0, span4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span4.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span5.setSpan(click5, 0, span5.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span5.setSpan(new BackgroundColorSpan(Color.WHITE), 0, span5.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText("在");
        textView.append(span1);
        textView.append("的情况下，");
        textView.append(span2);
        textView.append("很容易遇到");
        textView.append(span3);
        textView.append("，我的");
        textView.append(span4);
        textView.append("可以帮你解决以上问题，我将为你提供");
        textView.append(span5);
        textView.append("。");
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }
}
