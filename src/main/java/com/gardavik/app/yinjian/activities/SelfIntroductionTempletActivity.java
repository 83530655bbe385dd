/*
 * Shows a fill-in-the-blank self-introduction sentence in a TextView, where five bracketed
 * placeholders are clickable spans on a white background. Tapping a placeholder opens DialogUtil's
 * edit dialog, titled with that slot's original label. The entered text replaces the matching
 * entry in greenText2, and showChangeText then rebuilds the whole sentence from greenText2.
 * greenText keeps the original labels for dialog titles, while greenText2 holds the current value
 * of each slot. The header's ll_back_register button returns the current plain text as the
 * "message" extra with RESULT_OK.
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

/**
 * 自我介绍模板
 */
@ContentView(R.layout.activity_self_introduction_templet)
public class SelfIntroductionTempletActivity  extends BaseActivity{
    @ViewInject(R.id.tv_back_title)
    private TextView tv_back_title;
    @ViewInject(R.id.tv_back_tihuan)
    private ImageView tv_back_tihuan;
    @ViewInject(R.id.ll_back_register)
    private LinearLayout ll_back_register;
    @ViewInject(R.id.tv_back_register)
    private TextView tv_back_register;
    @ViewInject(R.id.et_self_introduce_templet)
    private TextView textView;
    /**
     * Original placeholder labels, in sentence order (name, company, position, field, work).
     * Nothing writes to this array, so it always supplies the dialog titles.
     */
    String[] greenText = {"【姓名】", "【公司名称】", "【职位】", "【某领域】", "【负责的具体工作和项目】"};
    /**
     * Current value of each slot, in the same order as greenText. It starts equal to greenText and
     * is overwritten in place by TextClick.sureTodo. It must keep exactly five entries, because
     * showChangeText reads fixed indexes 0 to 4.
     */
    String[] greenText2 = {"【姓名】", "【公司名称】", "【职位】", "【某领域】", "【负责的具体工作和项目】"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_back_title.setText("自我介绍模板");
        // Shows the header's right-hand action, labelled to replace the original text; its click
        // is handled in onClick under ll_back_register.
        ll_back_register.setVisibility(View.VISIBLE);
        tv_back_register.setVisibility(View.VISIBLE);
        tv_back_register.setText("替换原文");
        tv_back_tihuan.setVisibility(View.VISIBLE);
        SpannableString name = new SpannableString(greenText[0]);
        SpannableString company = new SpannableString(greenText[1]);
        SpannableString zhiwei = new SpannableString(greenText[2]);
        SpannableString linyu = new SpannableString(greenText[3]);
        SpannableString todo = new SpannableString(greenText[4]);
        // On the first build, each span's lookup text and dialog title are both the original
        // label.
        ClickableSpan clickableSpan1 = new TextClick(greenText[0], greenText[0]);
        ClickableSpan clickableSpan2 = new TextClick(greenText[1], greenText[1]);
        ClickableSpan clickableSpan3 = new TextClick(greenText[2], greenText[2]);
        ClickableSpan clickableSpan4 = new TextClick(greenText[3], greenText[3]);
        ClickableSpan clickableSpan5 = new TextClick(greenText[4], greenText[4]);
        // The span covers index 0 to the full length, so the whole placeholder, brackets included,
        // is tappable.
        name.setSpan(clickableSpan1, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        name.setSpan(new BackgroundColorSpan(Color.WHITE), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        company.setSpan(clickableSpan2, 0, company.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        company.setSpan(new BackgroundColorSpan(Color.WHITE), 0, company.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        zhiwei.setSpan(clickableSpan3, 0, zhiwei.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        zhiwei.setSpan(new BackgroundColorSpan(Color.WHITE), 0, zhiwei.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        linyu.setSpan(clickableSpan4, 0, linyu.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        linyu.setSpan(new BackgroundColorSpan(Color.WHITE), 0, linyu.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        todo.setSpan(clickableSpan5, 0, todo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        todo.setSpan(new BackgroundColorSpan(Color.WHITE), 0, todo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText followed by appends in a fixed order interleaves the sentence fragments with the
        // five spans; showChangeText repeats exactly this order.
        textView.setText("我是");
        textView.append(name);
        textView.append("，现在担任");
        textView.append(company);
        textView.append("的");
        textView.append(zhiwei);
        textView.append("，我在");
        textView.append(linyu);
        textView.append("具备多年的从业经验，这期间我");
        textView.append(todo);
        textView.append("，对得到的经验和收获深有体会，我认为想要分享的内容，希望我的分享能对你有所帮助");
        //使文字中的点击事件生效
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //长按消失
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Event(value = {R.id.ll_back,R.id.ll_back_register})
    private void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_back_register:
                intent=new Intent();
                // toString() drops the spans, so the caller gets plain text; slots that were never
                // edited still contain their bracketed labels.
                intent.putExtra("message",textView.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
    /**
     * text is the value this span looks up in greenText2 to find its slot; title is the label
     * shown as the dialog title.
     */
    private class TextClick extends ClickableSpan {
        String title;
        String text;
        public TextClick(String text, String title) {
            this.text=text;
            this.title=title;
        }
        @Override
        public void onClick(View widget) {
            DialogUtil.getInstance().showEditDialog(SelfIntroductionTempletActivity.this, title, new DialogUtil.SureInterfance2() {
                @Override
                public void sureTodo(String content) {
                    // Linear search that replaces the first entry equal to text and stops. If two
                    // slots hold the same string, the earliest one is replaced. If nothing
                    // matches, no entry changes, but the sentence is still rebuilt.
                    for(int i=0;i<greenText2.length;i++){
                        if(text.equals(greenText2[i])){
                            greenText2[i]=content;
                            break;
                        }
                    }
                    // Each span captured its strings when it was built, so the whole sentence must
                    // be rebuilt to get spans that carry the new values.
                    showChangeText();
                }
            });
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so only the colour is applied and the default link underline is
            // not drawn.
            ds.setColor(getResources().getColor(R.color.color_5cc8cc_blue_text));
        }
    }

    /**
     * Same layout as initView, except that span text comes from greenText2 (the current values)
     * while titles still come from greenText.
     */
    private void showChangeText() {
        SpannableString name = new SpannableString(greenText2[0]);
        SpannableString company = new SpannableString(greenText2[1]);
        SpannableString zhiwei = new SpannableString(greenText2[2]);
        SpannableString linyu = new SpannableString(greenText2[3]);
        SpannableString todo = new SpannableString(greenText2[4]);
        // Example: after the name slot is set to "Li", this span's text is "Li" and its title is
        // "【姓名】". The next tap searches greenText2 for "Li" and shows the original label.
        ClickableSpan clickableSpan1 = new TextClick(greenText2[0], greenText[0]);
        ClickableSpan clickableSpan2 = new TextClick(greenText2[1], greenText[1]);
        ClickableSpan clickableSpan3 = new TextClick(greenText2[2], greenText[2]);
        ClickableSpan clickableSpan4 = new TextClick(greenText2[3], greenText[3]);
        ClickableSpan clickableSpan5 = new TextClick(greenText2[4], greenText[4]);

        name.setSpan(clickableSpan1, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        name.setSpan(new BackgroundColorSpan(Color.WHITE), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        company.setSpan(clickableSpan2, 0, company.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        company.setSpan(new BackgroundColorSpan(Color.WHITE), 0, company.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        zhiwei.setSpan(clickableSpan3, 0, zhiwei.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        zhiwei.setSpan(new BackgroundColorSpan(Color.WHITE), 0, zhiwei.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        linyu.setSpan(clickableSpan4, 0, linyu.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        linyu.setSpan(new BackgroundColorSpan(Color.WHITE), 0, linyu.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        todo.setSpan(clickableSpan5, 0, todo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的背景颜色
        todo.setSpan(new BackgroundColorSpan(Color.WHITE), 0, todo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText("我是");
        textView.append(name);
        textView.append("，现在担任");
        textView.append(company);
        textView.append("的");
        textView.append(zhiwei);
        textView.append("，我在");
        textView.append(linyu);
        textView.append("具备多年的从业经验，这期间我");
        textView.append(todo);
        textView.append("，对得到的经验和收获深有体会，我认为想要分享的内容，希望我的分享能对你有所帮助");
        //使文字中的点击事件生效
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //长按消失
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
}
