/*
 * Builds a mixed list for a personal page from ContentMessage items, where each item's type picks
 * one of three row layouts: a service need, an about-me text or a comment. getItemViewType returns
 * that type, so the list view recycles rows only within a type. getView either inflates a row
 * through createViewByMessage and stores a holder in its tag, or reads that holder back from a
 * recycled row. Tapping a need row opens ServiceDetailActivity for its service and passes along
 * the isOrderflag given to the constructor.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.ServiceDetailActivity;
import com.gardavik.app.yinjian.bean.ContentMessage;

import java.util.List;

public class PersonalAdapter extends BaseAdapter {
    private List<ContentMessage> myList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed on unchanged as the "isOrderflag" extra whenever a need row is tapped.
     */
    private Boolean isOrderflag;

    //需求
    public static final int PERSONAL_NEED = 0;
    //关于我
    public static final int PERSONAL_ABOUT_ME = 1;
    //评论
    public static final int PERSONAL_COMMENT = 2;

    /**
     * myList is stored by reference, and the type of each item in it must be 0, 1 or 2.
     */
    public PersonalAdapter(Context context, List<ContentMessage> myList, Boolean isOrderflag) {
        this.myList = myList;
        this.context = context;
        this.isOrderflag=isOrderflag;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentMessage message = myList.get(position);
        int type = getItemViewType(position);
        ViewHolderPersonalNeed holderPersonalNeed = null;
        ViewHolderPersonalAboutMe holderPersonalAboutMe = null;
        if (convertView == null) {
            convertView = createViewByMessage(message, position);
            // Only the holder for this row's type is set and the others stay null, so the binding
            // switch below must see the same type.
            switch (type) {
                case PERSONAL_NEED:
                    holderPersonalNeed = new ViewHolderPersonalNeed();
                    holderPersonalNeed.tvPrice = ((TextView) convertView.findViewById(R.id.tv_personal_need_price));
                    holderPersonalNeed.tvMode = ((TextView) convertView.findViewById(R.id.tv_personal_need_mode));
                    holderPersonalNeed.tvTitle = ((TextView) convertView.findViewById(R.id.tv_personal_need_title));
                    holderPersonalNeed.tvContent = ((TextView) convertView.findViewById(R.id.tv_personal_need_content));
                    holderPersonalNeed.llNeed = ((LinearLayout) convertView.findViewById(R.id.ll_personal_need));
                    convertView.setTag(holderPersonalNeed);
                    break;
                case PERSONAL_ABOUT_ME:
                    holderPersonalAboutMe = new ViewHolderPersonalAboutMe();
                    holderPersonalAboutMe.tvAboutMe = (TextView) convertView.findViewById(R.id.tv_personal_about_me);
                    convertView.setTag(holderPersonalAboutMe);
                    break;
                case PERSONAL_COMMENT:
                    // Comment rows carry an empty holder and get no data bound below.
                    ViewHolderPersonalComment holderPersonalComment = new ViewHolderPersonalComment();
                    convertView.setTag(holderPersonalComment);
                    break;
            }
        } else {
            switch (type) {
                case PERSONAL_NEED:
                    holderPersonalNeed = (ViewHolderPersonalNeed) convertView.getTag();
                    break;
                case PERSONAL_ABOUT_ME:
                    holderPersonalAboutMe = (ViewHolderPersonalAboutMe) convertView.getTag();
                    break;
                case PERSONAL_COMMENT:
                    ViewHolderPersonalComment tag = (ViewHolderPersonalComment) convertView.getTag();
                    break;
            }
        }
        // message.getType() is the same value getItemViewType returned, so the holder fetched
        // above is the one used here.
        switch (message.getType()) {
            case PERSONAL_NEED:
                holderPersonalNeed.tvContent.setText(message.getServices().getIntroduce());
                holderPersonalNeed.tvPrice.setText("¥ " + message.getServices().getPrice() + "元/" + message.getServices().getPricetype());
                // Mode "0" shows online service; any other value, including "1", shows offline
                // service.
                if (message.getServices().getServicemode().equals("0")) {
                    holderPersonalNeed.tvMode.setText("线上服务");
                } else {
                    holderPersonalNeed.tvMode.setText("线下服务");
                }
                holderPersonalNeed.tvTitle.setText(message.getServices().getTitle());
                // The listener is replaced on each bind and captures this row's message, so a
                // recycled row opens the service it shows now.
                holderPersonalNeed.llNeed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ServiceDetailActivity.class);
                        intent.putExtra("serviceId", message.getServices().getId());
                        intent.putExtra("isOrderflag", isOrderflag);
                        context.startActivity(intent);
                    }
                });
                break;
            case PERSONAL_ABOUT_ME:
                holderPersonalAboutMe.tvAboutMe.setText(message.getValue());
                break;
            case PERSONAL_COMMENT:
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        ContentMessage message = myList.get(position);
        int type = message.getType();
        // Logs the type at error level each time it is asked for, and getView asks once per bind.
        Log.e("TYPE:", type + "");
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns; types are 0, 1 and 2, so the count is 3.
        return 3;
    }


    /**
     * Inflates the layout that matches the message type; a type other than 0 to 2 matches no case
     * and returns null.
     */
    private View createViewByMessage(ContentMessage message, int position) {
        View view = null;
        switch (message.getType()) {
            case PERSONAL_NEED:
                view = inflater.inflate(R.layout.item_personal_need, null);
                break;
            case PERSONAL_ABOUT_ME:
                view = inflater.inflate(R.layout.item_personal_about_me, null);
                break;
            case PERSONAL_COMMENT:
                view = inflater.inflate(R.layout.item_personal_comment, null);

                break;
        }
        return view;
    }

    /**
     * Keeps the need row's views so that a recycled row skips findViewById.
     */
    class ViewHolderPersonalNeed {
        TextView tvPrice;
        TextView tvMode;
        TextView tvTitle;
        TextView tvContent;
        LinearLayout llNeed;
    }

    class ViewHolderPersonalAboutMe {
        TextView tvAboutMe;
    }

    class ViewHolderPersonalComment {

    }
}
