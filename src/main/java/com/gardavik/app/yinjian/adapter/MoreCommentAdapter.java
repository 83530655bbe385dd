/*
 * Binds comment entries to list rows, showing the commenter's name, time, text, the title of the
 * bought service and a five-star score. On each bind, getView gathers the row's five star views
 * into the shared ivs field and then passes the parsed score to getCommentStart, which colors
 * them. Those two steps must stay in that order, because getCommentStart reads whatever ivs holds
 * when it runs.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetCommentBean;
import com.gardavik.app.yinjian.utils.ViewHolder;
import com.gardavik.app.yinjian.view.CircleImageView;

import java.util.List;

public class MoreCommentAdapter extends BaseAdapter {

    private Context context;
    private List<GetCommentBean.MsgBean> list;
    /**
     * Holds the star views of the row being bound and is replaced on every getView. Its contents
     * are valid only between the assignment and the getCommentStart call.
     */
    private ImageView[] ivs;


    public MoreCommentAdapter(Context context, List<GetCommentBean.MsgBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused; all text and all five stars are rewritten below, so none of
        // the previous entry's values carry over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_comment, null);
        }
        CircleImageView view = ViewHolder.get(convertView, R.id.civ_more_comment_header);

        TextView tvName = ViewHolder.get(convertView, R.id.tv_more_comment_name);
        tvName.setText(list.get(position).getName());

        TextView tvTime = ViewHolder.get(convertView, R.id.tv_more_comment_time);
        tvTime.setText(list.get(position).getCre_time());

        TextView tvContent = ViewHolder.get(convertView, R.id.tv_more_comment_content);
        tvContent.setText(list.get(position).getContent());

        TextView tvTitle = ViewHolder.get(convertView, R.id.tv_more_comment_buy_title);
        tvTitle.setText(list.get(position).getTitle());

        //start
        ImageView ivStart1 = ViewHolder.get(convertView, R.id.iv_more_start1);
        ImageView ivStart2 = ViewHolder.get(convertView, R.id.iv_more_start2);
        ImageView ivStart3 = ViewHolder.get(convertView, R.id.iv_more_start3);
        ImageView ivStart4 = ViewHolder.get(convertView, R.id.iv_more_start4);
        ImageView ivStart5 = ViewHolder.get(convertView, R.id.iv_more_start5);

        // The array order sets which star lights first: start1 is index 0.
        ivs = new ImageView[]{ivStart1, ivStart2, ivStart3, ivStart4, ivStart5};

        // The score string is parsed as an int; an empty score lights no star.
        getCommentStart(TextUtils.isEmpty(list.get(position).getScore()) ? 0 : new Integer(list.get(position).getScore()));
        return convertView;
    }


    /**
     * Star i (0-based) is lit when i < num. So num 2 lights stars 0 and 1, num 5 or more lights
     * all five, and 0 or less lights none.
     */
    private void getCommentStart(int num) {
        for (int i = 0; i < ivs.length; i++) {
            if (i < num) {
                ivs[i].setImageResource(R.drawable.huangxingjixng);
            } else {
                ivs[i].setImageResource(R.drawable.huixingxing);
            }
        }
    }

}
