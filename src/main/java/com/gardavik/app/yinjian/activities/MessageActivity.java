/*
 * Lists the chat partners stored locally in the chat_list table and opens a chat with one when it
 * is tapped. onCreate reads every DbChatListBean row through the xUtils DbManager built from the
 * application's DaoConfig, and falls back to an empty list. It then hands that same list to the
 * inner MessageAdapter and to the item click listener, so a row's position indexes its avatar, its
 * nickname and the uid sent to ChatActivity.
 */
package com.gardavik.app.yinjian.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.application.MyApplication;
import com.gardavik.app.yinjian.bean.DbChatListBean;
import com.gardavik.app.yinjian.utils.ViewHolder;
import com.gardavik.app.yinjian.view.CircleImageView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import butterknife.ButterKnife;

/**
 * 消息：本地保存的聊天对象（头像、昵称），点击进入聊天
 */
public class MessageActivity extends BaseActivity {

    TextView tv_back_title;
    ListView listView;

    private List<DbChatListBean> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        tv_back_title.setText("消息");
        // The cast requires the application object to be a MyApplication, whose getDaoConfig
        // supplies the database name and version.
        DbManager db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        try {
            list = db.selector(DbChatListBean.class).findAll();
        } catch (DbException e) {
            // A query error only prints the stack trace and leaves list null, which the check
            // below then turns into an empty list.
            e.printStackTrace();
        }
        if (list == null) {//还没有聊天记录时表不存在
            list = new ArrayList<>();
        }
        // When the list is empty, the ListView hides itself and shows tv_message_empty instead.
        listView.setEmptyView(findViewById(R.id.tv_message_empty));
        listView.setAdapter(new MessageAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
                // The stored uid string goes unchanged into the userId extra for ChatActivity.
                intent.putExtra("userId", list.get(position).getUid());
                startActivity(intent);
            }
        });
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private class MessageAdapter extends BaseAdapter {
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
            // A row is inflated only when no recycled view is offered; ViewHolder.get then finds
            // the avatar and name views in either case.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, parent, false);
            }
            CircleImageView header = ViewHolder.get(convertView, R.id.civ_item_message_header);
            TextView name = ViewHolder.get(convertView, R.id.tv_item_message_name);
            ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), header);
            name.setText(list.get(position).getNickname());
            return convertView;
        }
    }
}
