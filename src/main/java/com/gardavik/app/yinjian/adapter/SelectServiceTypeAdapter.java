/*
 * Lists the service categories from a GetCategoryBean for selection, followed by one trailing
 * catch-all row. Each category row shows the category name, its children's names joined together,
 * and an icon picked from its position. The extra row gets fixed text and a fourth icon.
 */
package com.gardavik.app.yinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.bean.GetCategoryBean;
import com.gardavik.app.yinjian.utils.ViewHolder;

import java.util.List;

public class SelectServiceTypeAdapter extends BaseAdapter {
    private Context context;
    private GetCategoryBean mGetCategoryBean;

    public SelectServiceTypeAdapter(Context context, GetCategoryBean getCategoryBean) {
        this.context = context;
        this.mGetCategoryBean = getCategoryBean;
    }

    /**
     * One more than getMsg().size(); with 5 categories the adapter reports 6 rows, and position 5
     * is the catch-all row.
     */
    @Override
    public int getCount() {
        return mGetCategoryBean.getMsg().size() + 1;
    }

    /**
     * Works only for positions below getMsg().size(); the catch-all position has no entry in
     * getMsg().
     */
    @Override
    public Object getItem(int position) {
        return mGetCategoryBean.getMsg().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_service_type, null);
        }
        ImageView iv = ViewHolder.get(convertView, R.id.iv_item_select_service_type);
        TextView title = ViewHolder.get(convertView, R.id.tv_item_select_service_type);
        TextView childrenType = ViewHolder.get(convertView, R.id.tv_item_select_service_children_type);
        // The last position, one past getMsg(), is the fixed row: it takes the fixed text of case 3
        // below, not data from getMsg(). Categories past the third repeat the three colours.
        int size = mGetCategoryBean.getMsg().size();
        // Category rows bind their name and children here; the trailing row skips this step and
        // gets its text in case 3.
        if (position < size) {
            title.setText(mGetCategoryBean.getMsg().get(position).getName());
            List<GetCategoryBean.MsgBean.ChildBean> child = mGetCategoryBean.getMsg().get(position).getChild();
            if (child != null && !child.isEmpty()) {
                // Joins child names with "、", so A, B, C becomes "A、B、C". A null or empty child
                // list leaves the previous text in place.
                String str = child.get(0).getName();
                for (int i = 1; i < child.size(); i++) {
                    str += "、" + child.get(i).getName();
                }
                childrenType.setText(str);
            }
        }
        // With 5 categories, positions 0 to 4 give 0, 1, 2, 0, 1, and position 5 gives 3, the
        // catch-all icon and text.
        switch (position < size ? position % 3 : 3) {
            case 0:
                iv.setImageResource(R.drawable.xuanzehongse);

                break;
            case 1:
                iv.setImageResource(R.drawable.xuanzelvse);
                break;
            case 2:
                iv.setImageResource(R.drawable.xuanzelanse);
                break;
            case 3:
                iv.setImageResource(R.drawable.xuanzehuangse);
                title.setText("大杂烩");
                childrenType.setText("上面没有适合分类？那把你的服务发到这里吧");
                break;
        }
        return convertView;
    }
}
